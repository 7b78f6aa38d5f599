/*
 * Metadata callback installed by HelpshiftManager.setMetadataWithDelegate; call returns whatever
 * HelpshiftManager.metadata holds at the moment it runs, so it reflects any later setMetadata or
 * setMetadataWithDelegate call.
 */
package com.torrora.android.sdk.helpshift;

import com.helpshift.support.Metadata;
import com.helpshift.support.MetadataCallable;

import java.util.HashMap;

public class ArrayMetadataCallback implements MetadataCallable{
    public final String keys[];
    public final HashMap values;
    public final HelpshiftManager owner;

    public ArrayMetadataCallback(HelpshiftManager owner, String[] keys, HashMap<String, Object> values){
        this.owner = owner;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public Metadata call() {
        return HelpshiftManager.metadata;
    }
}
