package app.support.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Where the page's web-mobile files are kept on the device. The index asset lists one file a line
 * as "path=name" (path below web-mobile/, name of the stored copy). Bundled: the name as an asset
 * of the app. Cached: a copy of that name saved earlier in the app's cache folder (web-mobile/
 * under getCacheDir()); only copies that exist are mapped. The image asset is bundled under its
 * own name.
 */
public class ResourceCache {

    public static final ResourceCache INSTANCE = new ResourceCache();

    private final HashMap<String, String> cachedResources = new HashMap<>();
    private final HashMap<String, String> bundledResources = new HashMap<>();

    /**
     * Each call adds to the maps. A path listed again overwrites its entry, and nothing is
     * removed.
     */
    public static void load(Context context, String imageAsset, String indexAsset) {
        // The image maps to its own name, so it resolves as a bundled asset.
        INSTANCE.bundledResources.put(imageAsset, imageAsset);
        File cacheDir = new File(context.getCacheDir(), "web-mobile");
        try (InputStream in = context.getAssets().open(indexAsset);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int eq = line.indexOf('=');
                // Lines without "=", or with nothing before it, are skipped.
                if (eq <= 0) {
                    continue;
                }
                // Split at the first "=" and trimmed, so " js/a.js = x1.js " maps "js/a.js" to
                // "x1.js".
                String path = line.substring(0, eq).trim();
                String name = line.substring(eq + 1).trim();
                // Every listed path is bundled, so cachedResources only ever holds paths that
                // bundledResources also has.
                INSTANCE.bundledResources.put(path, name);
                File cached = new File(cacheDir, name);
                if (cached.isFile()) {
                    // Stored as an absolute path, which BitmapLoader.openStream opens as a file.
                    INSTANCE.cachedResources.put(path, cached.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            // A missing index leaves only the image, plus any lines read before an error.
            e.printStackTrace();
        }
    }

    public HashMap<String, String> getCachedResources() {
        // Returns the live map, not a copy.
        return cachedResources;
    }

    public HashMap<String, String> getBundledResources() {
        return bundledResources;
    }
}
