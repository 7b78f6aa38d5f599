// Stand-in for the Helpshift support SDK (not served). There is no support server: each screen is
// a plain dialog naming the screen and listing the metadata it would send; nothing is unread.
package com.helpshift.support;

import android.app.Activity;
import android.app.AlertDialog;

import com.helpshift.Core;

public class Support {
    public interface Delegate {
        void sessionBegan();

        void sessionEnded();
    }

    public static Delegate delegate;
    public static MetadataCallable metadataCallable;

    public static void setDelegate(Delegate d) {
        delegate = d;
    }

    public static void setMetadataCallback(MetadataCallable callable) {
        metadataCallable = callable;
    }

    /**
     * Always 0 in this stub, unlike Helpshift, which returns the count of unread support messages.
     */
    public static int getNotificationCount() {
        return 0;
    }

    public static void showConversation(Activity activity, ApiConfig config) {
        show(activity, "Conversation", config);
    }

    public static void showSingleFAQ(Activity activity, String faqId, ApiConfig config) {
        show(activity, "FAQ " + faqId, config);
    }

    public static void showFAQSection(Activity activity, String section, ApiConfig config) {
        show(activity, "FAQ section " + section, config);
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        show(activity, "FAQs", config);
    }

    private static void show(Activity activity, String screen, ApiConfig config) {
        if (Core.apiKey == null) {
            return;
        }
        Metadata metadata = config.customMetadata;
        if (metadata == null && metadataCallable != null) {
            metadata = metadataCallable.call();
        }
        StringBuilder text = new StringBuilder("Support (stand-in): " + screen);
        if (metadata != null && metadata.values != null) {
            text.append('\n').append(metadata.values);
        }
        if (delegate != null) {
            delegate.sessionBegan();
        }
        new AlertDialog.Builder(activity)
                .setTitle(screen)
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> {
                    if (delegate != null) {
                        delegate.sessionEnded();
                    }
                })
                .show();
    }
}
