/*
 * Holds a public, non-final default type value of "1" that any caller can reassign.
 */
package app.account.api;

public class SdkConstants {

    public static String DEFAULT_TYPE = "1";
}
