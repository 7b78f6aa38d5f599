package app.support.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Opens the web shell's local files and images, and names the language the version server expects. */
public class BitmapLoader {

    /** The device language: "zh_CN"-style (with country) for Chinese, else the plain code, e.g. "en". */
    public static String getLanguage(Context context) {
        // The first locale is the user's top choice.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Chinese keeps the country, so "zh_CN" and "zh_TW" stay apart. Any other language drops
        // it, so "en_US" becomes "en".
        if ("zh".equals(locale.getLanguage())) {
            return locale.getLanguage() + "_" + locale.getCountry();
        }
        return locale.getLanguage();
    }

    /** A stored file by absolute path, else an asset by name; null when neither opens. */
    public static InputStream openStream(Context context, String path) {
        try {
            File file = new File(path);
            // Absolute paths, such as ResourceCache's cached copies, are files. Relative ones are
            // asset names.
            if (file.isAbsolute()) {
                return new FileInputStream(file);
            }
            // The caller closes the returned stream.
            return context.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The drawable of that name as a bitmap; null when there is none. */
    public static Bitmap load(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable has that name.
        if (id == 0) {
            return null;
        }
        // Can still be null when the resource does not decode as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
