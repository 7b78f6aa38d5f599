package app.support.sdk.event;

/** The "handler" names of the page's location-scheme messages, and the splash video's source. */
public class JsHandlers {
    /**
     * Each value must match the page's handler string exactly.
     */
    public static final String PAY = "pay";
    public static final String TRACK_EVENT = "track_event";
    public static final String OPEN_URL = "open_url";
    public static final String PURCHASE_X2 = "purchase_x2";
    public static final String VIDEO_START = "video_start";
    /**
     * Not a handler name: the source value that marks the splash video.
     */
    public static final String SPLASH_SOURCE = "splash";
    public static final String CHANGE_ACCOUNT = "change_account";
    public static final String EXIT_APP = "exit_app";
    public static final String LOGOUT = "logout";
}
