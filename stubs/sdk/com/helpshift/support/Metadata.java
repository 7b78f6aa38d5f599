// Stand-in for the Helpshift support SDK (not served): custom metadata (values and tags).
package com.helpshift.support;

import java.util.HashMap;

public class Metadata {
    public final HashMap<String, Object> values;
    public final String[] tags;

    public Metadata(HashMap<String, Object> values, String[] tags) {
        this.values = values;
        this.tags = tags;
    }
}
