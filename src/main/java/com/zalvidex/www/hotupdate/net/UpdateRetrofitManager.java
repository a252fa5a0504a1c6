/*
 * Posts the update-result report to the update server through Retrofit. One lazily built instance
 * holds the generated UpdateApi. Gson turns a ResultReq into the request body and the reply into
 * an UpdateResultRes, and RxJava2 wraps the call in an Observable.
 */
package com.zalvidex.www.hotupdate.net;

import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.net.request.ResultReq;
import com.zalvidex.www.hotupdate.net.response.UpdateResultRes;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 与更新服务器通信，地址取自 ConfigKeys.API_HOST；请求在 io 线程执行，Android 不允许在主线程访问网络
 */
public class UpdateRetrofitManager {

    /**
     * The relative path is resolved against the base URL, which Retrofit requires to end in "/".
     */
    interface UpdateApi {
        @POST("update/result")
        Observable<UpdateResultRes> sendUpdateResult(@Body ResultReq resultReq);
    }

    private static UpdateRetrofitManager instance;
    private final UpdateApi updateApi;

    /**
     * API_HOST is read only here, so it must be configured before the first instance() call. Later
     * changes do not reach the existing instance, and a missing or malformed value makes baseUrl
     * throw.
     */
    private UpdateRetrofitManager() {
        updateApi = new Retrofit.Builder()
                .baseUrl((String) Update.getConfiguration(ConfigKeys.API_HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(UpdateApi.class);
    }

    /**
     * synchronized lets concurrent first calls end up sharing a single instance.
     */
    public static synchronized UpdateRetrofitManager instance() {
        if (instance == null) {
            instance = new UpdateRetrofitManager();
        }
        return instance;
    }

    public Observable<UpdateResultRes> sendUpdateResult(ResultReq resultReq) {
        // The Observable is cold: the POST is made only when something subscribes, and then on the
        // io scheduler.
        return updateApi.sendUpdateResult(resultReq);
    }
}
