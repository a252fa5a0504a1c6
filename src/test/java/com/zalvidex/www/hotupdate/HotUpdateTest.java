/*
 * Tests the hot-update helpers against the Robolectric app: file checksums, version comparisons,
 * choice of bundle, logging and the result report. Tests store state in the "update"
 * SharedPreferences file and in files at FilePathNames paths, then read decisions back from
 * UpdateUtil, LogUtil and LogProxy. setUp fixes the installed APK at 1.2.0 and the built-in bundle
 * at 1.0.0, the reference points for most expectations.
 */
package com.zalvidex.www.hotupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.constants.fileName.FilePathNames;
import com.zalvidex.www.hotupdate.net.response.VersionInfoBean;
import com.zalvidex.www.hotupdate.util.log.LogCollection;
import com.zalvidex.www.hotupdate.util.log.LogProxy;
import com.zalvidex.www.hotupdate.util.log.LogUtil;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import updateserver.UpdateResultServer;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    /** The MD5 of "abc". */
    private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

    @Before
    public void setUp() {
        // init runs before any use of FilePathNames, whose paths are fixed from the context when
        // that class first loads.
        Update.init(RuntimeEnvironment.getApplication());
        // Configuration is static, so IS_DEBUG and the versions that tests change are reset here
        // before each test.
        Update.withConfiguration(ConfigKeys.IS_DEBUG, false);
        Update.withConfiguration(ConfigKeys.APP_ID, "demo-app");
        Update.withConfiguration(ConfigKeys.INIT_APK_VERSION, "1.2.0");
        Update.withConfiguration(ConfigKeys.INIT_BUNDLE_VERSION, "1.0.0");
    }

    /**
     * Takes key/value pairs in turn, e.g. prefs("a","1","b","2"); an odd count would overrun the
     * array. Keys not named keep their earlier values. commit writes synchronously before
     * returning.
     */
    private static void prefs(String... keyValues) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("update", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    private static void writeAbc(String path) throws Exception {
        // Parent folders such as update/index may not exist yet.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), "abc".getBytes());
    }

    private static <T> T bean(String json, Class<T> type) {
        // Gson accepts the unquoted names and single quotes used in these snippets, e.g.
        // {appVersion:'1.2.1'}.
        return new Gson().fromJson(json, type);
    }

    @Test
    public void zipChecksCompareTheFilesMd5() throws Exception {
        // The current zip holds "abc". Its digest in upper case must match, while "00" must not.
        writeAbc(FilePathNames.currentZipFile);
        assertTrue(UpdateUtil.checkCurrentBundleZip(bean("{currentBundleZipMd5:'" + ABC_MD5.toUpperCase() + "'}",
                VersionInfoBean.MiniPatchInfoBean.class)));
        assertFalse(UpdateUtil.checkCurrentBundleZip(bean("{currentBundleZipMd5:'00'}",
                VersionInfoBean.MiniPatchInfoBean.class)));

        // The base zip check also depends on the stored baseVersion. With the same lower-case
        // digest, it passes at 1.0.0, equal to INIT_BUNDLE_VERSION, and fails at 0.9.0.
        writeAbc(FilePathNames.baseZipFile);
        VersionInfoBean.CurrentVersionOriginBundleBean base =
                bean("{originBundleZipMd5:'" + ABC_MD5 + "'}", VersionInfoBean.CurrentVersionOriginBundleBean.class);
        prefs("baseVersion", "1.0.0");
        assertTrue(UpdateUtil.checkBaseZipIsFinish(base));
        prefs("baseVersion", "0.9.0");
        assertFalse(UpdateUtil.checkBaseZipIsFinish(base));
    }

    @Test
    public void nativeUpdateComparesTheInstalledApkVersion() {
        Class<VersionInfoBean.LatestVersionInfoBean> type = VersionInfoBean.LatestVersionInfoBean.class;
        // An appMinVersion above the installed 1.2.0 (1.3.0) forces an update; one equal to it
        // (1.2.0) does not.
        assertTrue(UpdateUtil.forceUpdateNative(bean("{appMinVersion:'1.3.0'}", type)));
        assertFalse(UpdateUtil.forceUpdateNative(bean("{appMinVersion:'1.2.0'}", type)));
        // An update is offered for 1.2.1, above 1.2.0, but not for the older 1.1.0.
        assertTrue(UpdateUtil.needUpdateNative(bean("{appVersion:'1.2.1'}", type)));
        assertFalse(UpdateUtil.needUpdateNative(bean("{appVersion:'1.1.0'}", type)));
    }

    @Test
    public void needUpdateJsComparesTheLoadedBundlesVersion() {
        Class<VersionInfoBean.PatchDetailBean> type = VersionInfoBean.PatchDetailBean.class;
        // With path last, lastVersion 1.1.0 is the reference for the checks that follow, although
        // indexVersion is higher.
        prefs("loadBundlePath", "last", "lastVersion", "1.1.0", "indexVersion", "1.3.0");
        // 1.2.0 is newer than 1.1.0, so an update is wanted, while an equal 1.1.0 is not. A patch
        // that needs app 2.0.0, above the installed 1.2.0, is refused even though it is newer.
        assertTrue(UpdateUtil.needUpdateJs(bean("{jsRelyAppMinVersion:'1.0.0',jsVersion:'1.2.0'}", type)));
        assertFalse(UpdateUtil.needUpdateJs(bean("{jsRelyAppMinVersion:'1.0.0',jsVersion:'1.1.0'}", type)));
        assertFalse(UpdateUtil.needUpdateJs(bean("{jsRelyAppMinVersion:'2.0.0',jsVersion:'1.2.0'}", type)));
        // Only the path changes. indexVersion stays 1.3.0, so a 1.2.0 patch is older and refused.
        prefs("loadBundlePath", "index");
        assertFalse(UpdateUtil.needUpdateJs(bean("{jsRelyAppMinVersion:'1.0.0',jsVersion:'1.2.0'}", type)));
        // With base, the built-in 1.0.0 is the reference, and 1.0.1 is newer.
        prefs("loadBundlePath", "base");
        assertTrue(UpdateUtil.needUpdateJs(bean("{jsRelyAppMinVersion:'1.0.0',jsVersion:'1.0.1'}", type)));
    }

    @Test
    public void reportedJsVersionsFollowTheLoadPath() {
        // With path last, the version reported as index is lastVersion 1.1.0, and the one reported
        // as last is indexVersion 1.0.5. checkInlineBundle is false.
        prefs("loadBundlePath", "last", "lastVersion", "1.1.0", "indexVersion", "1.0.5");
        assertEquals("1.1.0", UpdateUtil.getIndexJsVersion());
        assertEquals("1.0.5", UpdateUtil.getLastJsVersion());
        assertFalse(UpdateUtil.checkInlineBundle());
        // Both reported versions fall back to 1.0.0 here: index is 0.9.0, older than the built-in
        // 1.0.0, and last is empty. checkInlineBundle becomes true.
        prefs("loadBundlePath", "index", "indexVersion", "0.9.0", "lastVersion", "");
        assertEquals("1.0.0", UpdateUtil.getIndexJsVersion());
        assertEquals("1.0.0", UpdateUtil.getLastJsVersion());
        assertTrue(UpdateUtil.checkInlineBundle());
    }

    @Test
    public void bundleUrlNeedsKnownPathNewerVersionAndFile() throws Exception {
        // Deleted so that the first check sees no bundle file.
        new File(FilePathNames.indexBundleFile).delete();
        prefs("loadBundlePath", "index", "indexVersion", "1.1.0");
        // A known path and a version above 1.0.0 are not enough while the file is missing.
        assertNull(UpdateUtil.getBundleUrl());
        writeAbc(FilePathNames.indexBundleFile);
        assertEquals(FilePathNames.indexBundleFile, UpdateUtil.getBundleUrl());
        // 0.9.0 is older than the built-in bundle, so no URL is returned even though the file
        // exists.
        prefs("indexVersion", "0.9.0");
        assertNull(UpdateUtil.getBundleUrl());
        // The base path yields no URL.
        prefs("loadBundlePath", "base", "indexVersion", "1.1.0");
        assertNull(UpdateUtil.getBundleUrl());
    }

    @Test
    public void versionsWithTwoDigitPartsCompareByNumber() throws Exception {
        // Both reference versions move to 1.9.0, so 1.10.0 must rank higher. Part by part, 10 > 9,
        // while a text comparison would put "1.10.0" before "1.9.0".
        Update.withConfiguration(ConfigKeys.INIT_APK_VERSION, "1.9.0");
        Update.withConfiguration(ConfigKeys.INIT_BUNDLE_VERSION, "1.9.0");
        Class<VersionInfoBean.LatestVersionInfoBean> type = VersionInfoBean.LatestVersionInfoBean.class;
        assertTrue(UpdateUtil.forceUpdateNative(bean("{appMinVersion:'1.10.0'}", type)));
        assertTrue(UpdateUtil.needUpdateNative(bean("{appVersion:'1.10.0'}", type)));
        Class<VersionInfoBean.PatchDetailBean> patch = VersionInfoBean.PatchDetailBean.class;
        prefs("loadBundlePath", "base");
        // Base path: the patch needs app 1.10.0, above the installed 1.9.0, so it is refused
        // despite jsVersion 2.0.0.
        assertFalse(UpdateUtil.needUpdateJs(bean("{jsRelyAppMinVersion:'1.10.0',jsVersion:'2.0.0'}", patch)));
        prefs("loadBundlePath", "index", "indexVersion", "1.10.0");
        // Index 1.10.0 is newer than 1.9.0, so it is reported as the index version, and 1.11.0
        // beats it.
        assertTrue(UpdateUtil.needUpdateJs(bean("{jsRelyAppMinVersion:'1.0.0',jsVersion:'1.11.0'}", patch)));
        assertEquals("1.10.0", UpdateUtil.getIndexJsVersion());
        writeAbc(FilePathNames.indexBundleFile);
        // With the file present and the version newer, the index bundle path is returned.
        assertEquals(FilePathNames.indexBundleFile, UpdateUtil.getBundleUrl());
    }

    @Test
    public void writeLogPrintsInDebugAndCollectsSavedMessages() {
        // With debug on, writeLog also prints to standard output.
        Update.withConfiguration(ConfigKeys.IS_DEBUG, true);
        // System.out is swapped to capture output and restored in finally, so a failure does not
        // leave it redirected.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            LogUtil.beginLog();
            LogUtil.writeLog("saved");
            // Passing false prints the message without adding it to the message list.
            LogUtil.writeLog("not saved", false);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString().contains("saved") && printed.toString().contains("not saved"));
        // Only the first message was kept.
        assertEquals(Collections.singletonList("saved"), LogUtil.getMsgList());
    }

    @Test
    public void endLogReportsTheResultToTheUpdateServer() throws Exception {
        // Port 0, with the port actually used read back through getPort below.
        UpdateResultServer server = new UpdateResultServer(0);
        try {
            // Set before the first report, because UpdateRetrofitManager reads API_HOST only when
            // its single instance is built.
            Update.withConfiguration(ConfigKeys.API_HOST, "http://127.0.0.1:" + server.getPort() + "/");
            // These settings supply jsVersion (the index version, 1.1.0) and appUserID (the
            // account).
            prefs("loadBundlePath", "index", "indexVersion", "1.1.0", "account", "user-1");
            LogUtil.beginLog();
            LogUtil.writeLog("downloaded");
            LogUtil.writeLog("unzipped");
            // endLog sends the report asynchronously, hence the wait below.
            LogUtil.endLog(false, "success");
            // Waits up to 10 s for the server to receive the report. On timeout, poll gives null
            // and the next line fails.
            JsonObject report = server.reports.poll(10, TimeUnit.SECONDS);
            // Each saved message is followed by "</br></br>", the last one included.
            assertEquals("downloaded</br></br>unzipped</br></br>", report.get("updateMsg").getAsString());
            assertEquals("demo-app", report.get("appID").getAsString());
            assertEquals("1.1.0", report.get("jsVersion").getAsString());
            assertEquals("user-1", report.get("appUserID").getAsString());
            assertEquals("success", report.get("updateStatus").getAsString());
        } finally {
            // stop runs even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void logProxyCollectsOnlyWhileBegunOrContinued() {
        // Registers two collections by name; only download is driven below.
        LogProxy proxy = LogProxy.getInstance().addLogCollect("download").addLogCollect("unzip");
        List<String> download = Collections.singletonList("download");
        // Dropped, because download has no state yet.
        proxy.addContentToAll("before begin");
        proxy.beginStatistics(download);
        proxy.addContentToAll("one");
        proxy.pauseStatistics(download);
        // Dropped while paused.
        proxy.addContentByName("download", "while paused");
        proxy.continueStatistics(download);
        proxy.addContentByName("download", "two");
        proxy.endStatistics(download);
        // Dropped after end.
        proxy.addContentByName("download", "after end");
        LogCollection collection = proxy.getLogCollectionByName("download");
        assertEquals(Arrays.asList("one", "two"), collection.getContentList());
        assertEquals("END", collection.getLogState());
        // unzip was never begun, so even the addContentToAll call made after download began stored
        // nothing in it.
        assertTrue(proxy.getLogCollectionByName("unzip").getContentList().isEmpty());
    }
}
