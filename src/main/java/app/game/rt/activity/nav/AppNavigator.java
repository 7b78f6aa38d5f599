package app.game.rt.activity.nav;

import com.brinelia.gamecomb.sdk.RtActivity;
import com.torrora.android.sdk.wallet.WalletLauncher;

/** Navigation of the web shell: back before the page has finished loading, and outside links. */
public class AppNavigator {

    /** Nothing to go back to before the page is shown: back closes the shell. */
    public static void handleBack(RtActivity activity) {
        // Finishes the activity instead of passing back to the page.
        activity.finish();
    }

    /** The page's link opens in the device's viewer. */
    public static void openUrl(RtActivity activity, String url) {
        // The URL is handed to WalletLauncher as given.
        WalletLauncher.openUrl(activity, url);
    }
}
