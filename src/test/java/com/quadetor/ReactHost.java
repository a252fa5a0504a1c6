/*
 * Stands in for React Native in tests: an activity becomes the current activity, device events go
 * to a supplied listener, and the package's modules are kept by JS name. call locates the target
 * method by reflection. waitFor alternates real-time pauses with main-looper runs, so work from
 * background threads and posted UI steps can finish.
 */
package com.quadetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.quadetor.module.callNative.CallNativePackage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays React Native's part under Robolectric: a started Activity as the current activity, the
 * package's modules on a ReactApplicationContext, and JS calls by module and method name.
 */
public class ReactHost {
    /**
     * setup() takes the activity through create, start and resume, so it can own dialogs.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final ReactApplicationContext context =
            new ReactApplicationContext(RuntimeEnvironment.getApplication());
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();

    public ReactHost(DeviceEventManagerModule.RCTDeviceEventEmitter eventListener) {
        // Makes the activity the context's current activity, which modules use to show dialogs or
        // start screens.
        context.onHostResume(activity);
        // Events a module emits through RCTDeviceEventEmitter reach this listener as (event name,
        // data).
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, eventListener);
        for (NativeModule module : new CallNativePackage().createNativeModules(context)) {
            // Keyed by getName. The LinkedHashMap keeps the package's order, and a repeated name
            // would replace the earlier module.
            modules.put(module.getName(), module);
        }
    }

    public void call(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = modules.get(moduleName);
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /** Lets real time pass, running what reaches the main looper, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // Each round idles the main looper before checking, so a timeout of 0 still runs queued
        // work once and checks once. After the deadline, the method returns the condition's
        // current value.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            // The short pause lets background threads, such as image decoding, progress between
            // rounds.
            Thread.sleep(20);
        }
    }
}
