package com.valvitra.neteye_ds;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;

import v380device.V380CameraStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests: surefire runs it only when named):
 * it starts the app's web server stand-in (stubs/appserver) and a V380 camera stand-in
 * (stubs/v380device: number 12345678, user admin, password v380pass) and points the app at them, then
 * Robolectric makes the Application from the manifest, then starts the launcher activity, or
 * the one named by -Dactivity=CLASS with -Dextras=key=value,key=value. It prints the texts on the
 * screen (and in a dialog on top of it) and writes target/screen.png (and target/dialog.png);
 * -Dclick=TEXT,TEXT then clicks what shows those texts (TEXT=VALUE types VALUE into the field that
 * shows TEXT or has it as its hint), follows an activity that a click starts, and shows the
 * screen again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The app's web server (a stand-in on this machine); the app is pointed at it.
        System.out.println("App server: " + appserver.AppServer.sharedBaseUrl());
        // A V380 camera (a stand-in on this machine); the app's V380 device address points at it.
        V380CameraStandIn camera = new V380CameraStandIn(8800, 12345678, "admin", "v380pass");
        System.out.println("V380 camera: number 12345678, user admin, password v380pass, at " + camera.host + ":8800");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // -Dwifi=SSID: the phone is on the Wi-Fi network SSID.
        if (!System.getProperty("wifi", "").isEmpty()) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("\"" + System.getProperty("wifi") + "\"");
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        if (!name.isEmpty()) {
            intent = new Intent().setClassName(app, name);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                System.out.println("No launcher activity in the build yet.");
                return;
            }
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity: " + cls.getName());

        show(activity);
        // -Djs=NAME.method(arg|arg);…: the page calls the activity's JavaScript bridge NAME, each
        // call on a thread of its own as a WebView makes it; the latest toast is printed, then the
        // screen.
        for (String call : System.getProperty("js", "").split(";")) {
            if (!call.isEmpty()) {
                pageCall(activity, call);
            }
        }
        // -Dclick=TEXT,TEXT: click, one after another, the view that shows each text (in the
        // dialog on top first), as a person would, or type into it (TEXT=VALUE), then show the
        // screen again.
        for (String step : System.getProperty("click", "").split(",")) {
            int eq = step.indexOf('=');
            String label = eq > 0 ? step.substring(0, eq) : step;
            // TEXT#N: the Nth view that shows TEXT.
            int nth = 1;
            if (label.matches(".+#[0-9]+")) {
                nth = Integer.parseInt(label.substring(label.lastIndexOf('#') + 1));
                label = label.substring(0, label.lastIndexOf('#'));
            }
            if (label.isEmpty()) {
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View target = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), label, new int[]{nth}) : null;
            if (target == null) {
                target = find(activity.getWindow().getDecorView(), label, new int[]{nth});
            }
            if (target == null) {
                System.out.println("Nothing shows \"" + label + "\"");
            } else if (eq > 0) {
                System.out.println("Type \"" + step.substring(eq + 1) + "\" into \"" + label + "\"");
                ((TextView) target).setText(step.substring(eq + 1));
            } else {
                System.out.println("Click \"" + label + "\"");
                // The touch reaches the row or button that holds the text.
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                activity = settle(activity);
            }
        }
        if (!System.getProperty("click", "").isEmpty()) {
            show(activity);
        }
    }

    static void pageCall(Activity activity, String call) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView))
                .getJavascriptInterface(call.substring(0, call.indexOf('.')));
        String name = call.substring(call.indexOf('.') + 1, call.indexOf('('));
        String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
        Object[] args = inner.isEmpty() ? new Object[0] : inner.split("\\|", -1);
        for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                System.out.println("Page calls " + call);
                // On a thread of its own, as a WebView calls it; what it throws there ends the run.
                com.valvitra.ui.WebActivityTest.fromPage(() -> {
                    try {
                        method.invoke(bridge, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                });
            }
        }
        System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        show(activity);
    }

    static void show(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = screen;
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            top = dialog.getWindow().getDecorView();
            printTexts(top);
        }
        write(screen, new File("target/screen.png"));
        if (top != screen) {
            write(top, new File("target/dialog.png"));
        }
    }

    private static ShadowActivity.PermissionsRequest answered;
    private static final java.util.Deque<Activity> below = new java.util.ArrayDeque<>();

    /**
     * Runs the main looper for 2 s, as the click's work (on other threads too) goes on; an
     * activity that is started meanwhile is started as Android would and becomes the screen (one
     * that finishes shows the one below again), and permissions asked for are allowed, as a
     * person would in Android's dialog.
     */
    static Activity settle(Activity activity) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                System.out.println("Allow " + String.join(", ", asked.requestedPermissions));
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                below.push(activity);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                System.out.println("Activity: " + cls.getName());
                i = 0;
            }
            while (activity.isFinishing() && !below.isEmpty()) {
                activity = below.pop();
                System.out.println("Back to: " + activity.getClass().getName());
            }
            Thread.sleep(50);
        }
        return activity;
    }

    static View find(View view, String text, int[] nth) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.equals(String.valueOf(((TextView) view).getHint()))) && --nth[0] == 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, nth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static void write(View view, File file) throws Exception {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
