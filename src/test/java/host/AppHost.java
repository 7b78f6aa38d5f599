package host;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brinelia.gamecomb.sdk.GameCombSDKJNIHelper;
import com.brinelia.gamecomb.sdk.MainActivity;
import com.brinelia.gamecomb.sdk.RtActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Android here is Robolectric. It starts the server stand-in, launches the
 * launcher activity (RtActivity, or MainActivity with -Dstart.main=true), does the system's part
 * (starting and binding the app's activities and services), applies one user action per line from
 * the file in -Dstart.actions, and prints what comes back after each action.
 *
 * Actions: tap ID|TEXT|WINDOW | click ID|TEXT|WINDOW | type ID TEXT | back | relaunch | page JSON | native METHOD ARG...
 * | grant PERMISSION|overlay | wait MS | # comment
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /**
     * The top activity is at the head (peek). launch pushes, and settle never removes the last
     * one, so top() always finds one after launchApp.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** The activity outside the app that is shown over it, or null. */
    private ShadowActivity.IntentForResult outside;
    private final List<Service> services = new ArrayList<>();
    /**
     * report prints a page only when its URL differs from this one. relaunch clears it.
     */
    private String lastPageUrl;
    private int toasts;
    /**
     * Bytes of the NATIVE_CALLS_LOG file already printed; report prints only what was appended
     * beyond them.
     */
    private long nativeOffset;

    @Test
    public void run() throws Exception {
        // The server and the service binds come first, so requests and binds the launcher activity
        // makes while it is created find them.
        StubServer.start();
        bindServices();
        // the device's media player: every video plays for 10 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        launchApp();
        System.out.println("> launch " + top().getClass().getSimpleName());
        report();
        // Without an actions file, the run ends after the launch report.
        String file = System.getProperty("start.actions");
        if (file == null || file.isEmpty()) {
            return;
        }
        // read line by line, so that actions typed while the app runs are taken as they come
        java.io.BufferedReader actions = Files.newBufferedReader(new File(file).toPath(), StandardCharsets.UTF_8);
        for (String line; (line = actions.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A failing action is printed and the run goes on; the report after it still runs.
            try {
                apply(line);
            } catch (Throwable t) {
                System.out.println("  ! " + t);
            }
            report();
        }
    }

    private void launchApp() {
        // Boolean.getBoolean is true only for the property value "true", in any case.
        boolean main = Boolean.getBoolean("start.main");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch(main ? MainActivity.class : RtActivity.class, launch);
    }

    private void apply(String line) throws Exception {
        // At most three parts, so the text of type keeps its spaces: "type name Hi there" gives
        // "type", "name", "Hi there". An action missing its argument throws, and run prints it.
        String[] parts = line.split(" ", 3);
        Activity top = top();
        switch (parts[0]) {
            case "tap":
                // a touch at the view's centre: it goes to the view, and up to the nearest parent that takes it
                View view = find(line.substring(4).trim());
                // find returns null when nothing can be touched; the loop is then skipped and
                // nothing is dispatched.
                int[] at = new int[2];
                if (view != null) {
                    view.getLocationInWindow(at);
                }
                for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
                    int[] origin = new int[2];
                    target.getLocationInWindow(origin);
                    // The centre in the target's own coordinates: a 40×20 view at (100, 200) in a
                    // parent at (80, 180) gives (40, 30) for the parent.
                    float x = at[0] - origin[0] + view.getWidth() / 2f;
                    float y = at[1] - origin[1] + view.getHeight() / 2f;
                    // UP follows only a DOWN the target took; a view that declines it passes the
                    // touch on to its parent.
                    if (target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))) {
                        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                        break;
                    }
                }
                break;
            case "click":
                // as an accessibility service clicks: performClick on the view or its nearest clickable parent, no touch
                View clicked = find(line.substring(6).trim());
                // The climb stops at the root, which is then clicked even when it is not
                // clickable.
                while (clicked != null && !clicked.isClickable() && clicked.getParent() instanceof View) {
                    clicked = (View) clicked.getParent();
                }
                if (clicked != null) {
                    clicked.performClick();
                }
                break;
            case "type":
                // A view that is not an EditText throws ClassCastException; with no text given,
                // the field is cleared.
                View input = find(parts[1]);
                if (input != null) {
                    ((EditText) input).setText(parts.length > 2 ? parts[2] : "");
                }
                break;
            case "back":
                if (outside != null) {
                    // the outside activity closes without a result, as the system answers its caller
                    if (outside.requestCode >= 0) {
                        // A negative request code means a plain startActivity, which gets no
                        // result.
                        shadowOf(top).receiveResult(outside.intent, Activity.RESULT_CANCELED, null);
                    }
                    outside = null;
                    // settle paused the app's top when the outside activity came up.
                    activities.peek().resume();
                    break;
                }
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "relaunch":
                // the app's activities close; its data, services and the servers stay; the launcher starts it again
                ActivityController<? extends Activity> shown = activities.pop();
                (outside == null ? shown.pause() : shown).stop().destroy();
                while (!activities.isEmpty()) {
                    activities.pop().stop().destroy();
                }
                outside = null;
                // Cleared so the relaunched activity's page is printed even when its URL is the
                // same.
                lastPageUrl = null;
                launchApp();
                break;
            case "page":
                // as the WebView delivers a navigation of the page to location-scheme://<json>
                WebView web = findWebView(top.getWindow().getDecorView());
                // URLEncoder writes a space as "+", which in a URL stays a plus; %20 keeps it a
                // space: {"a": 1} becomes %7B%22a%22%3A%201%7D.
                String url = "location-scheme://" + URLEncoder.encode(line.substring(5), "UTF-8").replace("+", "%20");
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
                break;
            case "native":
                // Words are split on single spaces, so no argument can hold one.
                callNative(line.substring(7).trim().split(" "));
                break;
            case "grant":
                // the user allows a permission in the system's settings
                if (parts[1].equals("overlay")) {
                    ShadowSettings.setCanDrawOverlays(true);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(parts[1]);
                }
                break;
            case "wait":
                // idleFor moves the main looper's clock ahead and runs what falls due; the report
                // after it settles further.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Long.parseLong(parts[1]), TimeUnit.MILLISECONDS);
                break;
            default:
                System.out.println("  ! unknown action " + parts[0]);
        }
    }

    private void callNative(String[] words) throws Exception {
        for (Method method : GameCombSDKJNIHelper.class.getMethods()) {
            // The first method with that name and argument count is called; getMethods gives no
            // order, so overloads of equal count are not told apart.
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String w = words[i + 1];
                    // Any parameter type other than int, long, double and boolean gets the word as
                    // a String.
                    args[i] = types[i] == int.class ? Integer.valueOf(w) : types[i] == long.class ? Long.valueOf(w)
                            : types[i] == double.class ? Double.valueOf(w) : types[i] == boolean.class ? Boolean.valueOf(w) : w;
                }
                // The receiver is null, so only static methods can be called.
                method.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }

    /** Lets background work and the main looper run, and starts what the app asked the system to start. */
    private void settle() throws Exception {
        // Thirty rounds of 50 ms give background threads about 1.5 s of real time; each round also
        // passes on what the app asked to start.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent service;
            // A started service goes to the one instance bindServices made for its class; a
            // service the manifest does not declare gets nothing.
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                for (Service s : services) {
                    if (service.getComponent() != null && s.getClass().getName().equals(service.getComponent().getClassName())) {
                        s.onStartCommand(service, 0, 0);
                    }
                }
            }
            // At most one activity start is taken per round.
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                // The same start is queued in the plain list too; it is taken off there so the two
                // lists stay in step.
                shadowOf(top()).getNextStartedActivity();
                ComponentName target = declared(next.intent);
                // Only the environment variable counts here, not the stub.signin.user property the
                // SDK stubs also read.
                String user = System.getenv("STUB_SIGNIN_USER");
                if (target != null) {
                    launch(Class.forName(target.getClassName()).asSubclass(Activity.class), next.intent);
                } else if (user != null && next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().endsWith(".SignInHubActivity")) {
                    // Google's sign-in service, which cannot run here, signs the user in at once, as its screen answers
                    shadowOf(top()).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                            GoogleSignInAccount.zaa("g-" + user, "g-token-" + user, user + "@example.com", user, null, null, null,
                                    0L, "g-" + user, new java.util.HashSet<>())));
                } else {
                    // Any other start stands for a screen outside the app until back; a second one
                    // replaces the first.
                    outside = next;
                    activities.peek().pause();
                }
            }
            // a finishing activity closes wherever it stands; the one below a closed top resumes
            for (ActivityController<? extends Activity> shown : new ArrayList<>(activities)) {
                // The last activity is never removed, so top() always has one; a finishing last
                // activity stays and report marks it finished.
                if (activities.size() > 1 && shown.get().isFinishing()) {
                    boolean wasTop = shown == activities.peek();
                    // Only the top was resumed and needs pausing; lower ones were paused when
                    // covered.
                    activities.remove(shown);
                    (wasTop ? shown.pause() : shown).stop().destroy();
                    if (wasTop) {
                        activities.peek().resume();
                    }
                }
            }
        }
    }

    /** The activity the intent starts when the app's manifest declares it, else null. */
    private ComponentName declared(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // An intent that resolves to another package counts as outside the app.
        ComponentName target = intent.resolveActivity(pm);
        try {
            return target != null && target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())
                    && pm.getActivityInfo(target, 0) != null ? target : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void launch(Class<? extends Activity> type, Intent intent) {
        if (!activities.isEmpty()) {
            activities.peek().pause();
        }
        // setup takes the activity through create, start and resume to visible.
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** The system's part of bindService: each service the manifest declares answers its binds. */
    private void bindServices() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_SERVICES);
        // null when the manifest declares no service.
        if (info.services == null) {
            return;
        }
        for (ServiceInfo declared : info.services) {
            Class<? extends Service> type = Class.forName(declared.name).asSubclass(Service.class);
            // Each service is created once, before any activity, and lives through relaunches.
            Service service = Robolectric.buildService(type).create().get();
            services.add(service);
            ComponentName name = new ComponentName(pkg, declared.name);
            // the service's own bind actions (its ACTION_* constants), each answered by its onBind
            for (java.lang.reflect.Field field : type.getFields()) {
                // Only public String fields named ACTION_* count, and they must be static, since
                // get is given no instance. onBind runs once per action, here.
                if (field.getName().startsWith("ACTION_") && field.getType() == String.class) {
                    Intent intent = new Intent((String) field.get(null)).setComponent(name);
                    shadowOf(RuntimeEnvironment.getApplication())
                            .setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
                }
            }
        }
    }

    private void report() throws Exception {
        // Settling first makes the report show the state after the action's background work.
        settle();
        Activity top = top();
        StringBuilder where = new StringBuilder("  activity " + top.getClass().getSimpleName()
                + (top.isFinishing() ? " (finished)" : ""));
        if (top instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                where.append(f.isVisible() ? " | fragment " + f.getClass().getSimpleName() : "");
            }
        }
        // While an outside activity is shown, the app's windows are not listed.
        System.out.println(outside != null ? "  activity outside the app: " + outside.intent : where);
        for (View window : windows()) {
            if (window.isShown() && outside == null) {
                List<String> texts = new ArrayList<>();
                collectTexts(window, texts);
                System.out.println("  window " + window.getClass().getSimpleName() + " " + texts);
            }
        }
        // Several toasts since the last report print only the latest text.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
        }
        WebView web = findWebView(top.getWindow().getDecorView());
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (url != null && !url.equals(lastPageUrl)) {
            System.out.println("  page " + url);
            lastPageUrl = url;
            // A javascript: URL runs script in the page rather than loading one, so it gets no
            // onPageFinished. The settle lets what onPageFinished starts show in the native and
            // server lines below.
            if (!url.startsWith("javascript:")) {
                // the WebView's part: a page it loads finishes loading
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
                settle();
            }
        }
        String log = System.getenv("NATIVE_CALLS_LOG");
        // A file no longer than the offset prints nothing. With 120 bytes printed and 180 in the
        // file, the last 60 are split into lines.
        if (log != null && new File(log).length() > nativeOffset) {
            byte[] all = Files.readAllBytes(new File(log).toPath());
            for (String call : new String(all, (int) nativeOffset, (int) (all.length - nativeOffset), StandardCharsets.UTF_8).split("\n")) {
                System.out.println("  native " + call);
            }
            nativeOffset = all.length;
        }
        // served counts the requests already printed.
        for (StubServer.Request request : StubServer.received().subList(served, StubServer.received().size())) {
            System.out.println("  server " + request.method + " " + request.path + " " + request.params);
        }
        served = StubServer.received().size();
    }

    private int served;

    /** The texts shown, and the views a user can tap that show none, by their id name. */
    private void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        // Listed as "id=text", or text alone without an id. A clickable view without text is
        // listed by id. Other views are left out, but their children are still walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((id.isEmpty() ? "" : id + "=") + ((TextView) view).getText());
        } else if (view.isClickable() && !id.isEmpty()) {
            texts.add(id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The view's id name; "" for none or an id given in code. */
    private String idName(View view) {
        try {
            // An id made in code has no resource entry and gives NotFoundException.
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return "";
        }
    }

    private WebView findWebView(View view) {
        // Depth first; the first WebView found is the one used.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app's windows (activities, dialogs, floating views), the top first, as a device stacks them. */
    private List<View> windows() {
        Context app = RuntimeEnvironment.getApplication();
        List<View> windows = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        // an activity's dialogs (windows with its token) stand above its own window, even when added before it
        List<View> added = new ArrayList<>(windows);
        // Sort key: 2 × the index of the last base window with the same token at or after this
        // one, plus 1 for a non-base window. A dialog added at 0 before its activity's window at 1
        // gets key 3 against 2, so it ends above. List.sort is stable, so ties keep added order.
        windows.sort(java.util.Comparator.comparingInt(window -> {
            android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            int at = added.indexOf(window);
            for (int i = at + 1; i < added.size(); i++) {
                android.view.WindowManager.LayoutParams other = (android.view.WindowManager.LayoutParams) added.get(i).getLayoutParams();
                if (params.token != null && other.token == params.token
                        && other.type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    at = i;
                }
            }
            return 2 * at + (params.type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1);
        }));
        // Ascending keys put the bottom first; reversed, the top comes first.
        java.util.Collections.reverse(windows);
        return windows;
    }

    /** The shown view with that id name, else with that text, else the window of that class; null if none can be touched. */
    private View find(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // An id name is looked up in the app first, then among android's ids. 0 means neither has
        // it, and views are then matched by text.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
        List<View> found = new ArrayList<>();
        boolean covered = false;
        for (View window : windows()) {
            int before = found.size();
            // A window whose simple class name is the name counts too.
            if (window.getClass().getSimpleName().equals(name)) {
                found.add(window);
            }
            collect(window, id, name, found);
            // Only views found in this window are candidates; the first shown one wins unless a
            // higher window covers it.
            for (View view : found.subList(before, found.size())) {
                if (view.isShown() && !covered) {
                    return view;
                }
            }
            // a shown window that is touch-modal (a dialog, an activity) takes the touches meant for the windows below it
            int flags = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags;
            // Set after this window's own views were tried, so a dialog's own buttons stay
            // reachable.
            covered |= window.isShown() && (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
        }
        // "not shown" when matches exist but each was hidden or covered.
        System.out.println("  ! " + (found.isEmpty() ? "no view: " : "not shown: ") + name);
        return null;
    }

    private void collect(View view, int id, String name, List<View> found) {
        // With an id, text is not compared; a text match is exact and whole.
        if (id != 0 ? view.getId() == id : view instanceof TextView && ((TextView) view).getText().toString().equals(name)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, name, found);
            }
        }
    }

    private Activity top() {
        return activities.peek().get();
    }
}
