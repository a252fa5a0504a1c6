/*
 * Calls every JS-facing method once and prints what comes back and what the screen would show,
 * without asserting anything. Callbacks and promises print as they fire, and screen() reports the
 * loading dialog after each step. Waits follow the tests: real time for dialogs and image loading,
 * looper idling for the 2000 ms answers. Only an exception makes the run fail.
 */
package com.quadetor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.Promise;
import com.quadetor.R;
import com.quadetor.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The JS side of the app, calling each native module method and printing what comes back. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeHostExample {

    private static Callback callback(String name) {
        // Prints every argument, so a callback with no arguments shows as [].
        return args -> System.out.println("JS " + name + " callback: " + Arrays.toString(args));
    }

    private static Promise promise(String name) {
        // Each promise prints one resolve or reject line, tagged with the method name.
        return new Promise() {
            public void resolve(Object value) { System.out.println("JS " + name + " promise resolved: " + value); }
            public void reject(String code, String message) {
                System.out.println("JS " + name + " promise rejected: " + code + " " + message);
            }
        };
    }

    private static void screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Prints "none" when there is no dialog or when the latest dialog lacks loadingText, such
        // as the image browser. Otherwise it prints showing with the text, or closed.
        TextView loadingText = dialog == null ? null : dialog.findViewById(R.id.loadingText);
        System.out.println("  screen: loading dialog " + (loadingText == null ? "none"
                : (dialog.isShowing() ? "showing \"" + loadingText.getText() + "\"" : "closed")));
    }

    @Test
    public void run() throws Exception {
        // Device events print with their name and data.
        ReactHost host = new ReactHost((event, data) ->
                System.out.println("JS DeviceEventEmitter listener " + event + ": " + data));
        System.out.println("JS NativeModules: " + host.modules.keySet());

        host.call("AppInfo", "initializeSDK", callback("initializeSDK"));
        host.call("AppInfo", "getVpnState", callback("getVpnState"));
        host.call("AppInfo", "getAppInfo", promise("getAppInfo"));
        host.call("AppInfo", "gotoSettingPage", promise("gotoSettingPage"));
        // gotoSettingPage starts an activity, and the shadow application hands back that intent
        // for printing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("  screen: started " + started.getAction() + " " + started.getData());

        // 0 seconds keeps the dialog up until hideLoading.
        host.call("CommonModule", "showLoading", 0, "Loading...");
        screen();
        host.call("CommonModule", "hideLoading");
        // The hide may be posted, so this waits up to 2 s of real time. The latest dialog here is
        // the loading one.
        ReactHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 2000);
        screen();
        // 1 second: the dialog should close by itself within the 3 s wait below.
        host.call("CommonModule", "showLoading", 1, "Auto-hides in 1 s");
        screen();
        ReactHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000);
        System.out.println("  after 1 s:");
        screen();

        File[] pics = {new File(host.activity.getCacheDir(), "a.png"), new File(host.activity.getCacheDir(), "b.png")};
        for (int i = 0; i < pics.length; i++) {
            try (FileOutputStream out = new FileOutputStream(pics[i])) {
                // Sizes are 10*(i+1), so a.png is 10x10 and b.png is 20x20.
                Bitmap.createBitmap(10 * (i + 1), 10 * (i + 1), Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Index 1 opens the browser on b.png.
        host.call("CommonModule", "showPics",
                new JavaOnlyArray(Arrays.asList(pics[0].getPath(), pics[1].getPath())), 1);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ImageView imageView = (ImageView) content.getChildAt(0);
        // Polls up to 5 s while the image loads.
        ReactHost.waitFor(() -> imageView.getDrawable() != null, 5000);
        System.out.println("  screen: image browser at index 1 showing a " + imageView.getDrawable().getIntrinsicWidth()
                + "x" + imageView.getDrawable().getIntrinsicHeight() + " image (b.png is 20x20) loaded by Glide");

        // Each of these methods toasts at once, so the toast is printed straight after the call.
        host.call("CommonModule", "callbackTest", "hello", true, callback("callbackTest"));
        System.out.println("  screen: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        host.call("CommonModule", "promiseTest", "hello", false, promise("promiseTest"));
        System.out.println("  screen: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        System.out.println("  2000 ms pass:");
        // Both answers were scheduled 2000 ms ahead. This one idle delivers the callbackTest
        // callback and the promiseTest resolve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        // Output arrives through the device-event listener, not a callback.
        host.call("CommonModule", "deviceEventEmitterTest", "scanned-code-42");
        // Prints the resolved key/iv map.
        host.call("SecretKeyProvider", "getPasswordKey", promise("getPasswordKey"));
    }
}
