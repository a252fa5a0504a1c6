/*
 * Exposes app and device information to JavaScript as the native module registered under the name
 * "AppInfo". It can set up the push and sharing SDKs, detect a VPN from network interface names,
 * report the app name and version and the OS version, and open this app's system settings page.
 * Every method reads the application context stored by the constructor, and each call answers
 * once, through either a callback or a promise.
 */
package com.quadetor.module.appDevice;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.igexin.sdk.PushManager;
import com.quadetor.util.AppUtil;
import com.quadetor.util.DeviceUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.net.NetworkInterface;
import java.util.Collections;

public class AppDeviceModule extends ReactContextBaseJavaModule {
  /**
   * Set once by the constructor; the settings method still checks it for null before starting an
   * activity.
   */
  private ReactApplicationContext mContext = null;
  /**
   * Error code the settings promise is rejected with when no context is available.
   */
  private static final String CONTEXT_NULL="CONTEXT_NULL";
  public AppDeviceModule(ReactApplicationContext context) {
    super(context);
    mContext=context;
  }

  /**
   * The callback is invoked once the SDKs are set up, so JS learns that setup finished.
   */
  @ReactMethod
  public void initializeSDK(Callback callback){
    /** 初始化U-Share SDK */
    UMConfigure.init(mContext,"YOUR_UMENG_APP_KEY","store",UMConfigure.DEVICE_TYPE_PHONE,"");
    /*设置微信AppID、appSecret;微信登录、微信分享*/
    PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    PlatformConfig.setWXFileProvider("com.quadetor.fileprovider");
    //初始化推送功能
    PushManager.getInstance().initialize(mContext);
    callback.invoke();
  }
  //检测是否连接vpn
  @ReactMethod
  public  void getVpnState(Callback callback) {
    // The loop does not stop at the first match, so every interface is checked before the flag is
    // read.
    Boolean isVPN=false;
    try {
      for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        // Only these two exact names count; an interface named, for example, tun1 leaves the flag
        // false.
        if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())){
          Log.i("TAG", "isDeviceInVPN  current device is in VPN.");
          isVPN=true;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      // Returning here means the callback is invoked exactly once, with an error string instead of
      // a result.
      callback.invoke("getVpnState error");
      return;
    }
    // JavaScript receives strings rather than booleans, so callers must compare against "true".
    if(isVPN){
      callback.invoke("true");
    }else {
      callback.invoke("getVpnState false");
    }
  }

  @ReactMethod
  public void getAppInfo(Promise promise) {
    // This resolves with the keys appName, appVersion and phoneVersion, and there is no path that
    // rejects.
    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("appName", AppUtil.getAppName(mContext));
    writableMap.putString("appVersion", AppUtil.getAppVersionName(mContext));
    writableMap.putString("phoneVersion", DeviceUtil.getOSVersionName());
    promise.resolve(writableMap);
  }

  /**
   * Opens this app's details page in system settings and resolves true; failures are logged and
   * rejected.
   */
  @ReactMethod
  public void gotoSettingPage(Promise promise) {
    try {
      if(mContext != null){
        Intent intent = new Intent();
        // The activity is started from the application context rather than from an Activity, which
        // requires the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI selects this app's details page instead of the general settings list.
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        mContext.startActivity(intent);
        promise.resolve(true);
      }else {
        Log.i("gotoSettingPage","上下文为空，跳转系统权限设置页面失败");
        promise.reject(CONTEXT_NULL, "上下文为空，跳转系统权限设置页面失败");
      }
    } catch (Exception e) {
      Log.i("gotoSettingPage","跳转至系统设置页面失败");
      promise.reject("gotoSettingPage", "跳转至系统设置页面失败");
    }
  }
  @Override
  public String getName() {
    // JavaScript looks the module up under this name, not under the class name.
    return "AppInfo";
  }
}
