// Stand-in for the Helpshift support SDK (not served): checks the install settings and keeps the key.
package com.helpshift;

import android.app.Application;

import com.helpshift.exceptions.InstallException;

public class Core {
    public static All provider;
    public static String apiKey;

    public static void init(All all) {
        provider = all;
    }

    public static void install(Application app, String key, String dom, String id, InstallConfig config) throws InstallException {
        if (provider == null) {
            throw new InstallException("Core.init must be called before install");
        }
        if (key == null || key.isEmpty() || dom == null || dom.isEmpty() || id == null || id.isEmpty()) {
            throw new InstallException("apiKey, domain and appId are required");
        }
        apiKey = key;
    }
}
