/*
 * Runs the hot-update library end to end under Robolectric against a local UpdateResultServer. It
 * configures Update with fixed app and bundle versions and points API_HOST at that server. It then
 * presets the "update" preferences, writes three small bundle files and prints what each
 * UpdateUtil check returns for version beans built with Gson. Last, it drives a LogProxy
 * collection through begin, pause, continue and end, writes a LogUtil log, and gives the server
 * time to receive a report before stopping it.
 */
package com.zalvidex.www.hotupdate.example;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.constants.fileName.FilePathNames;
import com.zalvidex.www.hotupdate.net.response.VersionInfoBean;
import com.zalvidex.www.hotupdate.util.log.LogProxy;
import com.zalvidex.www.hotupdate.util.log.LogUtil;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateResultServer;

/** An app using the hot-update library, against the update server's replacement on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port; getPort gives the real one, and the API_HOST
        // URL below is built from it.
        UpdateResultServer server = new UpdateResultServer(0);
        Application app = RuntimeEnvironment.getApplication();
        Update.init(app);
        Update.withConfiguration(ConfigKeys.IS_DEBUG, true);
        Update.withConfiguration(ConfigKeys.APP_ID, "demo-app");
        Update.withConfiguration(ConfigKeys.INIT_APK_VERSION, "1.2.0");
        Update.withConfiguration(ConfigKeys.INIT_BUNDLE_VERSION, "1.0.0");
        Update.withConfiguration(ConfigKeys.API_HOST, "http://127.0.0.1:" + server.getPort() + "/");
        // commit writes synchronously, so these values are stored before any later call reads the
        // preferences.
        app.getSharedPreferences("update", Context.MODE_PRIVATE).edit()
                .putString("baseVersion", "1.0.0").putString("loadBundlePath", "index")
                .putString("indexVersion", "1.1.0").putString("lastVersion", "1.0.5")
                .putString("account", "user-1").putString("phone", "13800000000").commit();
        for (String path : new String[] {FilePathNames.currentZipFile, FilePathNames.baseZipFile, FilePathNames.indexBundleFile}) {
            // Files.write does not create folders, so it would throw here if the parent were
            // missing.
            new File(path).getParentFile().mkdirs();
            Files.write(new File(path).toPath(), "abc".getBytes());
        }
        Gson gson = new Gson();
        // Each fixture file holds the bytes of "abc", and both zip checks compare against this
        // digest. Gson's fromJson is lenient, which lets the JSON below use unquoted names and
        // single quotes.
        String abcMd5 = "900150983cd24fb0d6963f7d28e17f72";

        System.out.println("checkCurrentBundleZip: " + UpdateUtil.checkCurrentBundleZip(gson.fromJson(
                "{currentBundleZipMd5:'" + abcMd5 + "'}", VersionInfoBean.MiniPatchInfoBean.class)));
        System.out.println("checkBaseZipIsFinish: " + UpdateUtil.checkBaseZipIsFinish(gson.fromJson(
                "{originBundleZipMd5:'" + abcMd5 + "'}", VersionInfoBean.CurrentVersionOriginBundleBean.class)));
        VersionInfoBean.LatestVersionInfoBean latest = gson.fromJson(
                "{appMinVersion:'1.1.0',appVersion:'1.3.0'}", VersionInfoBean.LatestVersionInfoBean.class);
        // The labels name the versions each check is set up with, for example a minimum of 1.1.0
        // against the configured installed version 1.2.0.
        System.out.println("forceUpdateNative (min 1.1.0, installed 1.2.0): " + UpdateUtil.forceUpdateNative(latest));
        System.out.println("needUpdateNative (latest 1.3.0): " + UpdateUtil.needUpdateNative(latest));
        System.out.println("needUpdateJs (index 1.1.0, patch 1.2.0): " + UpdateUtil.needUpdateJs(gson.fromJson(
                "{jsRelyAppMinVersion:'1.0.0',jsVersion:'1.2.0'}", VersionInfoBean.PatchDetailBean.class)));
        System.out.println("getIndexJsVersion: " + UpdateUtil.getIndexJsVersion());
        System.out.println("getLastJsVersion: " + UpdateUtil.getLastJsVersion());
        System.out.println("checkInlineBundle: " + UpdateUtil.checkInlineBundle());
        System.out.println("getBundleUrl: " + UpdateUtil.getBundleUrl());

        List<String> unzip = Collections.singletonList("unzip");
        LogProxy proxy = LogProxy.getInstance().addLogCollect("unzip");
        proxy.beginStatistics(unzip);
        proxy.addContentByName("unzip", "unzip started");
        // The middle line is added while "unzip" is paused, and the printed content list shows
        // whether LogProxy kept it.
        proxy.pauseStatistics(unzip);
        proxy.addContentByName("unzip", "dropped while paused");
        proxy.continueStatistics(unzip);
        proxy.addContentByName("unzip", "unzip finished");
        proxy.endStatistics(unzip);
        System.out.println("LogProxy \"unzip\": " + proxy.getLogCollectionByName("unzip").getContentList());

        LogUtil.beginLog();
        LogUtil.writeLog("bundle 1.1.0 verified");
        LogUtil.writeLog("loading index bundle");
        LogUtil.endLog(false, "success");
        // Waits up to 10 seconds for a report to reach the server's queue; poll returns null on
        // timeout, and the result is not checked, so the run ends either way.
        server.reports.poll(10, TimeUnit.SECONDS);
        server.stop();
    }
}
