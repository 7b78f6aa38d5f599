/*
 * Stores key-value settings in a named SharedPreferences file. When external storage is mounted
 * and write permission is granted, it also stores them in a JSON file in which each preference
 * name owns one nested object. The constructor loads that file and compares "update_time" stamps
 * to decide which copy reads come from. Writes go through an editor that only beginEdit creates,
 * so beginEdit must precede any put, removeKey or commitAll. commitAll stamps the time, commits
 * the editor and rewrites the whole JSON file, including other names' sections.
 */
package com.torrora.android.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.torrora.android.sdk.SdkConfig;
import com.torrora.android.sdk.utils.log.QGLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

// Keeps values in SharedPreferences and mirrors them into a JSON file on external storage
public class LocalPreferences {
    public Context context;
    /**
     * The whole parsed JSON file, keyed by preference name. It stays null when external storage is
     * not ready.
     */
    public JSONObject data;
    public File dataFile;
    public SharedPreferences.Editor editor;
    public boolean externalStorageReady = false;
    public String name;
    public SharedPreferences prefs;
    /**
     * The object under this instance's name inside data. All file-side puts, removals and reads
     * act on it.
     */
    public JSONObject section;
    /**
     * True until the file's stamp is found to be newer than the SharedPreferences stamp; after
     * that, getString prefers the file.
     */
    public boolean useSharedPrefs = true;

    public LocalPreferences(Context context, String name) {
        this.context = context;
        this.name = name;
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // This is 0 when SharedPreferences have never been committed, so any stamp in the file
        // counts as newer.
        long savedUpdateTime = this.prefs.getLong("update_time", 0);
        boolean writeAllowed;
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            writeAllowed = true;
        } else {
            writeAllowed = false;
        }
        String allowedMessage = "isAllowed" + writeAllowed;
        if (Environment.getExternalStorageState().equals("mounted") && writeAllowed) {
            // The flag must be set before readInfoFile is called, because that method returns null
            // while it is false.
            this.externalStorageReady = true;
            this.data = readInfoFile();
            if (this.data.has(name)) {
                try {
                    this.section = this.data.getJSONObject(name);
                    // The file wins when it was written after the SharedPreferences
                    if (this.section.has("update_time") && this.section.getLong("update_time") > savedUpdateTime) {
                        this.useSharedPrefs = false;
                    }
                } catch (JSONException ignored) {
                    this.section = new JSONObject();
                    try {
                        this.data.put(name, this.section);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                this.section = new JSONObject();
                try {
                    this.data.put(name, this.section);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean requiresScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public void beginEdit() {
        this.editor = this.prefs.edit();
    }

    public void commitAll() {
        File file;
        String path;
        // The stamp goes through putLong so that it lands in both the editor and section, the two
        // places the constructor compares.
        putLong("update_time", System.currentTimeMillis());
        this.editor.commit();
        if (this.externalStorageReady && this.section.length() != 0) {
            if (SdkConfig.useSharedPath) {
                path = "quickgame/linfo/com.torrora.sharepath";
            } else {
                path = "quickgame/linfo/" + this.context.getPackageName();
            }
            String pathMessage = "final_path=" + path;
            File directory = new File(Environment.getExternalStorageDirectory(), path);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // From API 29 the file goes to the app's external Documents folder, although the
            // folder above is still created.
            if (requiresScopedStorage()) {
                file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "info.qg");
            } else {
                file = new File(directory, "info.qg");
            }
            this.dataFile = file;
            try (FileOutputStream fileOutputStream = new FileOutputStream(this.dataFile)) {
                // Writes all of data, not only this section, using the platform default charset.
                fileOutputStream.write(this.data.toString().getBytes());
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putString(String key, String value) {
        String putMessage = "putString -- key:" + key + ",value:" + value;
        this.editor.putString(key, value);
        if (this.externalStorageReady) {
            // On commit the Editor applies removals before puts whatever the call order, so this
            // removal does not cancel the put above.
            removeKey(key);
            try {
                this.section.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void putLong(String key, long value) {
        this.editor.putLong(key, value);
        if (this.externalStorageReady) {
            removeKey(key);
            try {
                this.section.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeKey(String key) {
        this.editor.remove(key);
        if (this.externalStorageReady && this.section.has(key)) {
            this.section.remove(key);
        }
    }

    public String getString(String key, String defaultValue) {
        String getMessage = "getString -- key:" + key + ",value:" + defaultValue;
        // When SharedPreferences are current they answer every read, and the file is not
        // consulted.
        if (this.useSharedPrefs) {
            return this.prefs.getString(key, defaultValue);
        }
        if (!this.externalStorageReady) {
            return defaultValue;
        }
        // A key missing from the file falls back to SharedPreferences, and then to defaultValue.
        if (this.section.has(key)) {
            try {
                return this.section.getString(key);
            } catch (JSONException e) {
                QGLog.LogException(e);
                return defaultValue;
            }
        } else {
            return this.prefs.getString(key, defaultValue);
        }
    }

    public JSONObject readInfoFile() {
        File file;
        String path;
        JSONObject jsonObject;
        if (!this.externalStorageReady) {
            return null;
        }
        if (SdkConfig.useSharedPath) {
            path = "quickgame/linfo/com.torrora.sharepath";
        } else {
            path = "quickgame/linfo/" + this.context.getPackageName();
        }
        String pathMessage = "final_path=" + path;
        File directory = new File(Environment.getExternalStorageDirectory(), path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        if (requiresScopedStorage()) {
            file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "info.qg");
        } else {
            file = new File(directory, "info.qg");
        }
        this.dataFile = file;
        // A missing or zero-length file yields an empty object, so the constructor gets a non-null
        // result once storage is ready.
        if (!this.dataFile.exists() || this.dataFile.length() == 0) {
            return new JSONObject();
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(this.dataFile);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies up to 1024 bytes at a time until read returns -1, then parses the collected
            // bytes as JSON using the default charset.
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    bytes.write(buffer, 0, read);
                } else {
                    fileInputStream.close();
                    return new JSONObject(bytes.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
