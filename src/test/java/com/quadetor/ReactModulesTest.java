/*
 * Checks each method the three native modules expose to JS, driven through ReactHost under
 * Robolectric. Results from callbacks, promises and device events all land in the received list,
 * so tests assert on its contents and order. Dialogs are read through ShadowDialog's latest dialog
 * and toasts through ShadowToast. Delayed work is released by idling or advancing the main looper.
 */
package com.quadetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.Promise;
import com.quadetor.module.callNative.CallNativePackage;
import com.quadetor.views.loading.LoadingDialog;
import com.umeng.socialize.PlatformConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {
    /**
     * JUnit creates a new instance per test method, so this list starts empty in each test.
     */
    private final List<Object> received = new ArrayList<>();
    /**
     * Device events are stored as "event data", e.g. "onScanningResult {result=code}".
     */
    private final ReactHost host = new ReactHost((event, data) -> received.add(event + " " + data));
    /**
     * A callback's arguments are stored as one list, so a call with the single argument "x" adds
     * ["x"].
     */
    private final Callback callback = args -> received.add(Arrays.asList(args));
    private final Promise promise = new Promise() {
        public void resolve(Object value) { received.add(value); }
        // A rejection is stored as "code message", which fails any assertion that expects a
        // resolved value.
        public void reject(String code, String message) { received.add(code + " " + message); }
    };

    @After
    public void closeLoading() throws Exception {
        // Hides any loading dialog a test left open and allows up to 2 s for it to close.
        host.call("CommonModule", "hideLoading");
        ReactHost.waitFor(() -> !loadingShowing(), 2000);
    }

    private static boolean loadingShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counts only a showing dialog that contains the loadingText view. The image browser or a
        // closed loading dialog therefore reads as false.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.loadingText) != null;
    }

    private static String loadingText() {
        // Assumes the latest dialog is the loading dialog; otherwise findViewById returns null and
        // this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loadingText)).getText().toString();
    }

    @Test
    public void packageHandsReactNativeTheThreeModules() {
        // Compares the names in registration order, which ReactHost's LinkedHashMap keeps.
        assertEquals(Arrays.asList("AppInfo", "CommonModule", "SecretKeyProvider"), new ArrayList<>(host.modules.keySet()));
        assertTrue(new CallNativePackage().createViewManagers(host.context).isEmpty());
    }

    @Test
    public void initializeSdkConfiguresWeChatAndTellsJs() throws Exception {
        host.call("AppInfo", "initializeSDK", callback);
        // The callback fires synchronously with no arguments, which is stored as one empty list.
        assertEquals(Collections.singletonList(Collections.emptyList()), received);
        // Checks the side effect on the SDK's static configuration.
        assertEquals("com.quadetor.fileprovider", PlatformConfig.weixinFileProvider);
    }

    @Test
    public void getVpnStateAnswersByTunnelInterfaces() throws Exception {
        // Builds the expected answer from the JVM's own network interfaces, where any interface
        // named tun0 or ppp0 counts.
        boolean vpn = false;
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            vpn |= intf.getName().equals("tun0") || intf.getName().equals("ppp0");
        }
        host.call("AppInfo", "getVpnState", callback);
        // The expected answer is "true" when such an interface exists and "getVpnState false"
        // otherwise, each as a single callback argument.
        assertEquals(Collections.singletonList(Collections.singletonList(vpn ? "true" : "getVpnState false")), received);
    }

    @Test
    public void getAppInfoResolvesNameAndVersions() throws Exception {
        host.call("AppInfo", "getAppInfo", promise);
        // The promise resolves with a map keyed by appName, appVersion and phoneVersion.
        Map<?, ?> info = (Map<?, ?>) received.get(0);
        // These are the label and versionName expected for the app under test.
        assertEquals("RN Native Modules", info.get("appName"));
        assertEquals("1.0.0", info.get("appVersion"));
        assertEquals(Build.VERSION.RELEASE, info.get("phoneVersion"));
    }

    @Test
    public void gotoSettingPageOpensThisAppsDetails() throws Exception {
        host.call("AppInfo", "gotoSettingPage", promise);
        // The shadow application captures the started intent instead of opening any screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        // The data URI names this app's package, so the details screen is the app's own.
        assertEquals("package:com.quadetor", intent.getDataString());
        // Checked with a bit mask, since other flags may be set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The promise resolves with true once the settings intent is started.
        assertEquals(Collections.singletonList(true), received);
    }

    @Test
    public void loadingWithoutSecondsStaysUntilHidden() throws Exception {
        // Seconds 0 means no automatic hide. The dialog is already showing when call returns.
        host.call("CommonModule", "showLoading", 0, "Loading");
        assertTrue(loadingShowing());
        assertEquals("Loading", loadingText());
        // After 400 ms of real time, waitFor with timeout 0 idles the looper once and checks once,
        // proving that no delayed hide fired.
        Thread.sleep(400);
        assertTrue(ReactHost.waitFor(ReactModulesTest::loadingShowing, 0));
        host.call("CommonModule", "hideLoading");
        // The hide may be posted rather than immediate, so the test waits up to 2 s.
        assertTrue(ReactHost.waitFor(() -> !loadingShowing(), 2000));
    }

    @Test
    public void loadingHidesItselfAfterTheGivenSeconds() throws Exception {
        // With 1 second, the dialog is still up after 500 ms and must be gone within 3 s of real
        // time.
        host.call("CommonModule", "showLoading", 1, "Wait");
        Thread.sleep(500);
        assertTrue(ReactHost.waitFor(ReactModulesTest::loadingShowing, 0));
        assertTrue(ReactHost.waitFor(() -> !loadingShowing(), 3000));
    }

    @Test
    public void loadingWithHugeSecondsSchedulesItsHideWithoutWrapping() throws Exception {
        // 3,000,000 s is 3,000,000,000 ms, above Integer.MAX_VALUE (2,147,483,647). Computed as an
        // int, it would wrap to -1,294,967,296 and the hide would run at once. The dialog must
        // still be showing.
        host.call("CommonModule", "showLoading", 3_000_000, "Long");
        assertTrue(loadingShowing());
    }

    @Test
    public void showRightAfterHideKeepsTheDialog() throws Exception {
        // A show that follows a hide straight away must win. Once the hide's posted work has run,
        // the dialog must still be showing, with the second text.
        host.call("CommonModule", "showLoading", 0, "First");
        host.call("CommonModule", "hideLoading");
        host.call("CommonModule", "showLoading", 0, "Second");
        Thread.sleep(400);
        assertTrue(ReactHost.waitFor(ReactModulesTest::loadingShowing, 0));
        assertEquals("Second", loadingText());
    }

    @Test
    public void loadingClosedByBackShowsAgainInTheNextActivity() throws Exception {
        host.call("CommonModule", "showLoading", 0, "First");
        // cancel() closes the dialog the way the back key would.
        ShadowDialog.getLatestDialog().cancel();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // A second activity becomes current, as when the app moves to a new screen.
        host.context.onHostResume(next);
        host.call("CommonModule", "showLoading", 0, "Second");
        // The new dialog must belong to the now-current activity, not to the first one.
        assertEquals(next, ((LoadingDialog) ShadowDialog.getLatestDialog()).getActivity());
        assertTrue(loadingShowing());
    }

    @Test
    public void showPicsOpensTheBrowserAtDefaultIndex() throws Exception {
        List<String> pics = new ArrayList<>();
        // Writes two square PNGs, 10 and 30 pixels wide, into the activity's cache directory.
        for (int size : new int[] {10, 30}) {
            File file = new File(host.activity.getCacheDir(), size + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pics.add(file.getPath());
        }
        // Index 1 asks the browser to open on the second path.
        host.call("CommonModule", "showPics", new JavaOnlyArray(pics), 1);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The browser's first content child is taken to be the image view.
        ImageView imageView = (ImageView) content.getChildAt(0);
        // The image loads asynchronously, so the test polls up to 5 s for a drawable.
        assertTrue(ReactHost.waitFor(() -> imageView.getDrawable() != null, 5000));
        // A width of 30 proves that the second file was shown.
        assertEquals(30, imageView.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void callbackTestToastsThenCallsBackTwiceAfter2000Ms() throws Exception {
        host.call("CommonModule", "callbackTest", "hi", true, callback);
        // The toast appears at once, with the sent text appended.
        assertEquals("android收到数据：hi", ShadowToast.getTextOfLatestToast());
        // Advancing the looper clock by 1999 ms delivers nothing. The next 1 ms reaches 2000 ms
        // and delivers both invocations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        List<String> answer = Collections.singletonList("这是android返回给React Native的数据");
        // The callback fires twice, each time with the same one-string answer.
        assertEquals(Arrays.asList(answer, answer), received);
    }

    @Test
    public void promiseTestToastsThenResolvesAfter2000Ms() throws Exception {
        // With false as the second argument, the promise still resolves once.
        host.call("CommonModule", "promiseTest", "hi", false, promise);
        assertEquals("android收到数据：hi", ShadowToast.getTextOfLatestToast());
        // Exactly 2000 ms of looper time releases the resolve.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Collections.singletonList("这是android返回给React Native的数据"), received);
    }

    @Test
    public void deviceEventEmitterTestEmitsScanningResult() throws Exception {
        // The scanned code comes back as a device event named onScanningResult with data
        // {result=code}, not through a callback.
        host.call("CommonModule", "deviceEventEmitterTest", "code");
        assertEquals(Collections.singletonList("onScanningResult {result=code}"), received);
    }

    @Test
    public void getPasswordKeyResolvesKeyAndIv() throws Exception {
        // The promise resolves with a two-entry map, key and iv, holding the strings the module
        // returns.
        host.call("SecretKeyProvider", "getPasswordKey", promise);
        Map<?, ?> secret = (Map<?, ?>) received.get(0);
        assertEquals("YOUR_PASSWORD_KEY", secret.get("key"));
        assertEquals("YOUR_PASSWORD_IV", secret.get("iv"));
    }
}
