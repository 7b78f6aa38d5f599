package com.torrora.android.sdk.account.ui;

import java.util.regex.Pattern;

/**
 * Input rules of the account forms: a login account has 6 to 32 characters (the panels cap the
 * field at 32 and enable submit from 6), a register account 6 to 32, a password 6 to 20. Only
 * letters, digits and the characters CharacterFilter lets through are allowed.
 */
public class InputValidator {

    /**
     * The hyphen is escaped so it is a literal, not a range. "abc12" (5 characters) fails,
     * "abc123" matches.
     */
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_@.\\-]{6,32}");
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9_@.\\-]{6,20}");

    /**
     * Null yields false instead of an exception.
     */
    public static boolean isValid(String text) {
        return text != null && ACCOUNT.matcher(text).matches();
    }

    /**
     * Login and register accounts share one rule, 6 to 32 characters.
     */
    public static boolean isValidLoginAccount(String account) {
        return isValid(account);
    }

    public static boolean isValidAccount(String account) {
        return isValid(account);
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
