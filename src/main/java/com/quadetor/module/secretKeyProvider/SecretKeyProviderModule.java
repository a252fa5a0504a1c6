/*
 * Gives JavaScript, through the module named "SecretKeyProvider", a key string and an iv string
 * held in two fields. getPasswordKey resolves its promise with a map that carries them under "key"
 * and "iv".
 */
package com.quadetor.module.secretKeyProvider;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class SecretKeyProviderModule extends ReactContextBaseJavaModule {

  /**
   * This is returned unchanged on every call, and nothing in this class modifies it.
   */
  String key = "YOUR_PASSWORD_KEY";
  String iv = "YOUR_PASSWORD_IV";


  public SecretKeyProviderModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "SecretKeyProvider";
  }

  @ReactMethod
  public void getPasswordKey(Promise promise) {
    WritableMap secretKeyMap = new WritableNativeMap();
    secretKeyMap.putString("key",key);
    secretKeyMap.putString("iv",iv);
    promise.resolve(secretKeyMap);
  }
}
