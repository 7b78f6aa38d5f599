/*
 * Groups negative integer error codes as named shared constants.
 */
package app.account.impl;

public interface ErrorCodes {
    interface Codes {
        int ERROR_CODE_MINUS_15 = -15;
        int ERROR_CODE_MINUS_13 = -13;
        int ERROR_CODE_MINUS_12 = -12;
    }
}
