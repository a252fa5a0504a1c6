/*
 * Registers three native modules with React Native and supplies no view managers. Each module is
 * exposed to JS under the name it reports.
 */
package com.quadetor.module.callNative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.quadetor.module.appDevice.AppDeviceModule;
import com.quadetor.module.secretKeyProvider.SecretKeyProviderModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hands React Native the modules seen from JS as "AppInfo", "CommonModule" and "SecretKeyProvider".
 */
public class CallNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Modules are created and handed over in this order. The tests expect the names AppInfo,
        // CommonModule and SecretKeyProvider in exactly this sequence.
        return Arrays.<NativeModule>asList(
                new AppDeviceModule(reactContext),
                new CommonModule(reactContext),
                new SecretKeyProviderModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom native views, so JS gets no components from this package.
        return Collections.emptyList();
    }
}
