package app.support.sdk.util;

import android.content.Context;

/** Looks up the app's resource ids by name at run time; 0 when there is no such resource. */
public class ResourceLookup {

    public static int getLayout(Context context, String name) {
        // The name must match the resource file name exactly; 0 when it does not.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
