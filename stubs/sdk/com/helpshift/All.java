// Stand-in for the Helpshift support SDK (not served): only the members HelpshiftManager calls.
package com.helpshift;

public class All {
    private static final All INSTANCE = new All();

    public static All getInstance() {
        return INSTANCE;
    }
}
