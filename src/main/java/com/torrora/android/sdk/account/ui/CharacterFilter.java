/*
 * Keeps only ASCII letters, digits and the symbols _ @ . - from typed or pasted text.
 */
package com.torrora.android.sdk.account.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops every character an account or password field does not accept (see InputValidator).
 */
public class CharacterFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "_@.-".indexOf(c) >= 0) {
                kept.append(c);
            } else {
                dropped = true;
            }
        }
        // Null tells Android to accept the input unchanged, so a copy is returned only when a
        // character was dropped: "ab#c" becomes "abc".
        return dropped ? kept.toString() : null;
    }
}
