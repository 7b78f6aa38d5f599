package app.share.response;

import android.os.Bundle;
import android.text.TextUtils;

import app.account.core.request.RequestBody;
import app.share.send.SendResponse;

/**
 * A message exchanged with the platform app as intent extras; its kind travels under
 * "_aweme_open_sdk_params_type" (1 auth request, 2 auth reply, 3 share request, 4 share reply).
 */
public abstract class BundleMessage {

    /**
     * Every subclass writes its type under this key through super.writeToBundle.
     */
    public static final String KEY_TYPE = "_aweme_open_sdk_params_type";

    public abstract int getType();

    public abstract boolean isValid();

    public void writeToBundle(Bundle bundle) {
        // Subclasses call this first, so the type key is always present.
        bundle.putInt(KEY_TYPE, getType());
    }

    /**
     * Share request: a link and/or an image with its title, description and extra info.
     */
    public static class ShareMessage extends RequestBody {

        public String shareType;
        public String targetUrl;
        public String imagePath;
        public String title;
        public String description;
        public String extInfo;

        public ShareMessage() {
        }

        /**
         * Reads a share request back from a bundle; the caller fields come through RequestBody.
         */
        public ShareMessage(Bundle bundle) {
            super(bundle);
            shareType = bundle.getString("_aweme_open_sdk_params_share_type");
            targetUrl = bundle.getString("_aweme_open_sdk_params_share_target_url");
            imagePath = bundle.getString("_aweme_open_sdk_params_share_image_path");
            title = bundle.getString("_aweme_open_sdk_params_share_title");
            description = bundle.getString("_aweme_open_sdk_params_share_description");
            extInfo = bundle.getString("_aweme_open_sdk_params_share_ext_info");
        }

        @Override
        public int getType() {
            // Type 3: share request.
            return 3;
        }

        /**
         * A share needs something to share: a link or an image.
         */
        @Override
        public boolean isValid() {
            // Title, description or shareType alone are not enough; a link or an image is.
            return !TextUtils.isEmpty(targetUrl) || !TextUtils.isEmpty(imagePath);
        }

        @Override
        public void writeToBundle(Bundle bundle) {
            super.writeToBundle(bundle);
            // Every field is written, null ones included.
            bundle.putString("_aweme_open_sdk_params_share_type", shareType);
            bundle.putString("_aweme_open_sdk_params_share_target_url", targetUrl);
            bundle.putString("_aweme_open_sdk_params_share_image_path", imagePath);
            bundle.putString("_aweme_open_sdk_params_share_title", title);
            bundle.putString("_aweme_open_sdk_params_share_description", description);
            bundle.putString("_aweme_open_sdk_params_share_ext_info", extInfo);
        }
    }

    /**
     * The platform app's reply to a share request.
     */
    public static class SendMessage extends SendResponse {

        /**
         * Error code, message and state are read by SendResponse; only the type differs.
         */
        public SendMessage(Bundle bundle) {
            super(bundle);
        }

        @Override
        public int getType() {
            // Type 4: share reply.
            return 4;
        }
    }
}
