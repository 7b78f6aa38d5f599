// Stand-in for the Helpshift support SDK (not served): custom metadata; the stand-in shows the values.
package com.helpshift.support;

import java.util.HashMap;

public class Metadata {
    public final HashMap<String, Object> values;

    /**
     * The tags are dropped in this stub, unlike Helpshift, which sends them with the issue.
     */
    public Metadata(HashMap<String, Object> values, String[] tags) {
        this.values = values;
    }
}
