package app.game.rt.activity.nav;

import com.brinelia.gamecomb.sdk.RtActivity;

/** Back navigation of the web shell while the game page has not finished loading. */
public class AppNavigator {

    /** Nothing to go back to before the page is shown: back closes the shell. */
    public static void handleBack(RtActivity activity) {
        activity.finish();
    }
}
