package host;

import android.app.Activity;
import android.app.Dialog;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
 * Actions: tap ID | type ID TEXT | back | page JSON | native METHOD ARG... | grant PERMISSION|overlay
 * | wait MS | # comment
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final List<Service> services = new ArrayList<>();
    private String lastPageUrl;
    private CharSequence lastToast;
    private long nativeOffset;

    @Test
    public void run() throws Exception {
        StubServer.start();
        bindServices();
        // the device's media player: every video plays for 10 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        boolean main = Boolean.getBoolean("start.main");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch(main ? MainActivity.class : RtActivity.class, launch);
        report("launch " + (main ? "MainActivity" : "RtActivity"));
        String file = System.getProperty("start.actions");
        if (file == null || file.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                apply(line);
            } catch (Throwable t) {
                System.out.println("  ! " + t);
            }
            report(line);
        }
    }

    private void apply(String line) throws Exception {
        String[] parts = line.split(" ", 3);
        Activity top = top();
        switch (parts[0]) {
            case "tap":
                View view = find(top, parts[1]);
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                break;
            case "type":
                ((EditText) find(top, parts[1])).setText(parts.length > 2 ? parts[2] : "");
                break;
            case "back":
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "page":
                // as the WebView delivers a navigation of the page to location-scheme://<json>
                WebView web = findWebView(top.getWindow().getDecorView());
                String url = "location-scheme://" + URLEncoder.encode(line.substring(5), "UTF-8").replace("+", "%20");
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
                break;
            case "native":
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
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Long.parseLong(parts[1]), TimeUnit.MILLISECONDS);
                break;
            default:
                System.out.println("  ! unknown action " + parts[0]);
        }
    }

    private void callNative(String[] words) throws Exception {
        for (Method method : GameCombSDKJNIHelper.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String w = words[i + 1];
                    args[i] = types[i] == int.class ? Integer.valueOf(w) : types[i] == long.class ? Long.valueOf(w)
                            : types[i] == double.class ? Double.valueOf(w) : types[i] == boolean.class ? Boolean.valueOf(w) : w;
                }
                method.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }

    /** Lets background work and the main looper run, and starts what the app asked the system to start. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                for (Service s : services) {
                    if (service.getComponent() != null && s.getClass().getName().equals(service.getComponent().getClassName())) {
                        s.onStartCommand(service, 0, 0);
                    }
                }
            }
            Intent next = shadowOf(top()).getNextStartedActivity();
            if (next != null) {
                ComponentName target = next.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
                if (target != null && target.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(Class.forName(target.getClassName()).asSubclass(Activity.class), next);
                } else {
                    System.out.println("  started outside the app: " + next);
                }
            }
            while (activities.size() > 1 && top().isFinishing()) {
                activities.pop().pause().stop().destroy();
                activities.peek().resume();
            }
        }
    }

    private void launch(Class<? extends Activity> type, Intent intent) {
        if (!activities.isEmpty()) {
            activities.peek().pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** The system's part of bindService: each service the manifest declares answers its binds. */
    private void bindServices() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo declared : info.services) {
            Class<? extends Service> type = Class.forName(declared.name).asSubclass(Service.class);
            Service service = Robolectric.buildService(type).create().get();
            services.add(service);
            ComponentName name = new ComponentName(pkg, declared.name);
            // the service's own bind actions (its ACTION_* constants), each answered by its onBind
            for (java.lang.reflect.Field field : type.getFields()) {
                if (field.getName().startsWith("ACTION_") && field.getType() == String.class) {
                    Intent intent = new Intent((String) field.get(null)).setComponent(name);
                    shadowOf(RuntimeEnvironment.getApplication())
                            .setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
                }
            }
        }
    }

    private void report(String action) throws Exception {
        settle();
        Activity top = top();
        System.out.println("> " + action);
        StringBuilder where = new StringBuilder("  activity " + top.getClass().getSimpleName()
                + (top.isFinishing() ? " (finished)" : ""));
        if (top instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                where.append(f.isVisible() ? " | fragment " + f.getClass().getSimpleName() : "");
            }
        }
        System.out.println(where);
        List<String> texts = new ArrayList<>();
        collectTexts(top.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("  views " + texts);
        List<String> windows = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(top.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            windows.add(window.getClass().getSimpleName());
        }
        System.out.println("  windows " + windows);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("  toast " + toast);
            lastToast = toast;
        }
        WebView web = findWebView(top.getWindow().getDecorView());
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (url != null && !url.equals(lastPageUrl)) {
            System.out.println("  page " + url);
            lastPageUrl = url;
            if (!url.startsWith("javascript:")) {
                // the WebView's part: a page it loads finishes loading
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
                settle();
            }
        }
        String log = System.getenv("NATIVE_CALLS_LOG");
        if (log != null && new File(log).length() > nativeOffset) {
            byte[] all = Files.readAllBytes(new File(log).toPath());
            for (String call : new String(all, (int) nativeOffset, (int) (all.length - nativeOffset), StandardCharsets.UTF_8).split("\n")) {
                System.out.println("  native " + call);
            }
            nativeOffset = all.length;
        }
        for (StubServer.Request request : StubServer.received().subList(served, StubServer.received().size())) {
            System.out.println("  server " + request.method + " " + request.path + " " + request.params);
        }
        served = StubServer.received().size();
    }

    private int served;

    private void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + "=" : "";
            texts.add(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private WebView findWebView(View view) {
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

    private View find(Activity top, String idName) {
        int id = top.getResources().getIdentifier(idName, "id", top.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = id == 0 || dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        view = view != null || id == 0 ? view : top.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    private Activity top() {
        return activities.peek().get();
    }
}
