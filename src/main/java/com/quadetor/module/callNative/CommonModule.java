/*
 * Gives JavaScript control over a shared loading dialog and a full-screen image viewer, and holds
 * demo methods that pass data back through callbacks, promises and device events. Any UI work is
 * posted to the current Activity's UI thread and is skipped when no Activity exists or it is
 * finishing. Showing and hiding both go through the process-wide LoadingDialogManager. showLoading
 * can also schedule an automatic hide on a Timer, which it cancels and replaces on every call.
 */
package com.quadetor.module.callNative;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.quadetor.views.loading.LoadingDialogManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CommonModule extends ReactContextBaseJavaModule {

    /**
     * This is the most recently scheduled automatic hide; it runs on the Timer's own thread.
     */
    private TimerTask dialogTask;
    /**
     * A cancelled Timer cannot schedule tasks again, so showLoading replaces this instance before
     * scheduling.
     */
    private Timer dialogTimer=new Timer();
    private ReactApplicationContext mContext;
    CommonModule(ReactApplicationContext context) {
        super(context);
        mContext=context;
    }

    @Override
    public String getName() {
        return "CommonModule";
    }

    @ReactMethod
    public void showLoading(final int second, final String loadingText){
        final Activity activity = this.getCurrentActivity();
        // Without a usable Activity nothing is shown, but the pending auto-hide timer below is
        // still reset.
        if (activity != null&&!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogManager.getInstance().showDialog(activity, loadingText);
                }
            });
        }
        // Cancelling drops an auto-hide left by an earlier call, so an old timeout cannot close a
        // newer dialog. Because this runs even when second is zero or negative, that dialog then
        // stays until hideLoading is called.
        dialogTimer.cancel();
        // For example, a second value of 3 schedules the hide 3000 ms later; zero or less
        // schedules nothing.
        if(second>0){
            dialogTask = new TimerTask() {
                @Override
                public void run() {
                    // hideDialog starts its own thread and posts the dismissal to the dialog's
                    // Activity, so calling it from the Timer thread is allowed.
                    LoadingDialogManager.getInstance().hideDialog();
                }
            };
            // A fresh Timer is needed because the one cancelled above would reject new tasks.
            dialogTimer=new Timer();
            // The delay is a long product, so large values of second don't wrap.
            dialogTimer.schedule(dialogTask, second*1000L);
        }
    }

    @ReactMethod
    public void hideLoading(){
        Activity activity = this.getCurrentActivity();
        if (activity != null&&!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogManager.getInstance().hideDialog();
                }
            });
        }
    }

    @ReactMethod
    public void showPics(final ReadableArray pics, final int defaultIndex){
        final Activity activity = this.getCurrentActivity();
        if (activity != null&&!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> list = new ArrayList<>();
                    // Each element is read by index as a string and copied into a plain list for
                    // the image browser.
                    for (int i = 0; i < pics.toArrayList().size(); i++) {
                        list.add(pics.getString(i));
                    }
                    // Each image is loaded at full size and decoded as RGB_565, which uses half
                    // the memory per pixel of ARGB_8888. Both the source and transformed results
                    // are kept in Glide's disk cache.
                    ImageEngine imageEngine = new ImageEngine() {
                        @Override
                        public void loadImage(Context context, String url, ImageView imageView, View progressView, View errorView) {
                            RequestOptions requestOptions = new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .format(DecodeFormat.PREFER_RGB_565);
                            // Glide is bound to the Activity, so loads follow that Activity's
                            // lifecycle.
                            Glide.with(activity)
                                    .setDefaultRequestOptions(requestOptions)
                                    .load(url)
                                    .into(imageView);
                        }
                    };
                    // The viewer opens at defaultIndex; for example, 2 shows the third picture
                    // first, and the user can swipe through the list from there.
                    MNImageBrowser
                            .with(activity)
                            .setCurrentPosition(defaultIndex)
                            .setImageEngine(imageEngine)
                            .setImageList(list)
                            .setFullScreenMode(true)
                            .show();
                }
            });
        }
    }

    /**
     * Shows a toast containing the received string and invokes the callback with a fixed message
     * 2000 ms later.
     */
    @ReactMethod
    public void callbackTest(String string, boolean double_run, final Callback callback) {
        //JS到Java:String
        Toast.makeText(mContext, "android收到数据：" + string, Toast.LENGTH_SHORT).show();
        //Java到JS 回调传值
        final boolean double_run_last = double_run;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //JS到Java:Callback
                callback.invoke("这是android返回给React Native的数据");
                if (double_run_last) {
                    //JS到Java:Callback 多次调用
                    callback.invoke("这是android返回给React Native的数据");
                }
            }
        }, 2000);
    }

    /**
     * Shows a toast containing the received string and resolves the promise with a fixed message
     * 2000 ms later.
     */
    @ReactMethod
    public void promiseTest(String string, boolean double_run, final Promise promise) {
        //JS到Java:String
        Toast.makeText(mContext, "android收到数据：" + string, Toast.LENGTH_SHORT).show();
        //Java到JS 回调传值
        final boolean double_run_last = double_run;
        //JS到Java:Promise
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //JS到Java:Promise
                promise.resolve("这是android返回给React Native的数据");
                if (double_run_last) {
                    //JS到Java:Promise 多次调用
                    promise.resolve("这是android返回给React Native的数据");
                }
            }
        }, 2000);
    }

    /**
     * Wraps the string under the key "result" and emits it as the "onScanningResult" event to
     * JavaScript listeners.
     */
    @ReactMethod
    public void deviceEventEmitterTest(String data) {
        WritableMap params = Arguments.createMap();
        params.putString("result", data);
        sendEvent(this.getReactApplicationContext(), "onScanningResult", params);
    }


    //Java to JS  通过原生事件发送消息给RN
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Listeners subscribed to this name on the JavaScript device event emitter receive the
        // params map.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
