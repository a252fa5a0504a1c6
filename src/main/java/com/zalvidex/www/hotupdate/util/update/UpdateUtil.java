/*
 * Decides whether the native app or the JS bundle needs updating, which bundle file to load and
 * which version numbers to report, using stored preferences and the configured initial versions.
 * The stored load path selects one of two offline bundle slots, "last" or "index". Most methods
 * read that slot's stored version and fall back to the configured initial bundle version when it
 * is empty or older. Downloaded zips are checked by comparing their MD5 with the value in the
 * server response. Every version comparison goes through compareVersion.
 */
package com.zalvidex.www.hotupdate.util.update;

import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.constants.fileName.FilePathNames;
import com.zalvidex.www.hotupdate.net.response.VersionInfoBean;
import com.zalvidex.www.hotupdate.util.file.FileMd5Util;
import com.zalvidex.www.hotupdate.util.file.FileUtil;
import com.zalvidex.www.hotupdate.util.file.StringEmptyUtil;
import com.zalvidex.www.hotupdate.util.log.LogUtil;
import com.zalvidex.www.hotupdate.util.storage.UpdatePreference;

/**
 * 更新相关工具类
 */
public class UpdateUtil {

    /**
     * 对当前下载的currentVersionDir.zip包进行是否完整检查
     * @param miniPatchInfoBean 最小补丁增量 bean
     * @return 是否完整
     */
    public static boolean checkCurrentBundleZip(VersionInfoBean.MiniPatchInfoBean miniPatchInfoBean){

        if(miniPatchInfoBean == null){
            LogUtil.writeLog("miniPatchInfo参数为null，检查currentBundleDir包完整性失败");
            return false;
        }
        // Expected digest from the server; it is compared ignoring case, so upper- and lower-case
        // hex both match.
        String currentBundleZipMd5 = miniPatchInfoBean.getCurrentBundleZipMd5();

        String fileMD5 = FileMd5Util.getFileMD5ToString(FilePathNames.currentZipFile);

        // A null local digest counts as incomplete.
        return fileMD5 != null && fileMD5.equalsIgnoreCase(currentBundleZipMd5);
    }

    public static boolean checkBaseZipIsFinish(VersionInfoBean.CurrentVersionOriginBundleBean currentVersionOriginBundleParam){
        if(currentVersionOriginBundleParam == null){
            LogUtil.writeLog("currentVersionOriginBundleParam参数为null，检查base包完整性失败");
            return false;
        }
        String originBundleZipMd5 = currentVersionOriginBundleParam.getOriginBundleZipMd5();
        String baseVersion = UpdatePreference.getBaseVersion();
        String fileMD5 = FileMd5Util.getFileMD5ToString(FilePathNames.baseZipFile);
        // The base zip is accepted only while the stored base version still equals the configured
        // initial bundle version; otherwise the result is false whatever the digest.
        if(baseVersion.equals(Update.getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION))){
            return fileMD5 != null && fileMD5.equalsIgnoreCase(originBundleZipMd5);
        }
        return false;
    }

    /**
     *  1. 检查版本
     * @param latestVersionParam 为null时返回false
     * @return true 代表需要强制更新，false 反之
     */
    public static Boolean forceUpdateNative(VersionInfoBean.LatestVersionInfoBean latestVersionParam) {
        if (latestVersionParam == null) {
            LogUtil.writeLog("latestVersionInfo参数为null，检查是否需要强制更新失败");
            return false;
        }
        String appMinVersion = latestVersionParam.getAppMinVersion();
        // True when the installed APK version is below the minimum: installed "1.2.0" against
        // minimum "1.3" compares 2 with 3 and returns true.
        return compareVersion((String) Update.getConfiguration(ConfigKeys.INIT_APK_VERSION), appMinVersion) < 0;
    }

    /**
     *  1. 检查版本
     * @param latestVersionInfoParam 为null时返回false
     * @return true 需要更新，false 反之
     */
    public static Boolean needUpdateNative(VersionInfoBean.LatestVersionInfoBean latestVersionInfoParam) {

        if (latestVersionInfoParam == null) {
            LogUtil.writeLog("latestVersionInfoParam参数为空，检查是否需要更新native失败");
            return false;
        }
        String appVersion = latestVersionInfoParam.getAppVersion();
        // Same comparison against the latest published APK version, so an equal version needs no
        // update.
        return compareVersion((String) Update.getConfiguration(ConfigKeys.INIT_APK_VERSION), appVersion) < 0;


    }

    /**
     *  1. 检查apk依赖(最小依赖检查)
     *  2. 检查js版本
     * @param patchDetailParam 为null时返回false
     * @return true 需要更新，false 反之
     */
    public static Boolean needUpdateJs(VersionInfoBean.PatchDetailBean patchDetailParam) {
        if(patchDetailParam == null){
            return false;
        }
        String jsRelyAppMinVersion = patchDetailParam.getJsRelyAppMinVersion();
        String jsVersion = patchDetailParam.getJsVersion();
        String initApkVersion = (String)Update.getConfiguration(ConfigKeys.INIT_APK_VERSION);
        String initBundleVersion = (String)Update.getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION);
        // Whether the installed APK meets the patch's minimum APK version; every return below also
        // requires this.
        boolean result = compareVersion(initApkVersion, jsRelyAppMinVersion) >= 0;
        String loadBundlePath = UpdatePreference.getLoadBundlePath();
        switch (loadBundlePath){
            // 判断是否加载 last 包的操作
            case "last":{
                String lastVersion = UpdatePreference.getLastVersion();
                if (!StringEmptyUtil.isEmpty(lastVersion)) {
                    // Uses the newer of the stored slot version and the initial bundle version:
                    // last "1.0.5" with initial "1.0.3" gives "1.0.5", which against patch "1.0.6"
                    // means an update is needed.
                    String offlineVersion = compareVersion(lastVersion, initBundleVersion) > 0 ? lastVersion : initBundleVersion;
                    return result && compareVersion(offlineVersion, jsVersion) < 0;
                }
                // An empty stored version breaks out to the comparison against the initial bundle
                // version, and so does any load path other than "last" or "index".
                break;
            }
            // 判断是否加载 index 包的操作
            case "index":{
                String indexVersion = UpdatePreference.getIndexVersion();
                if (!StringEmptyUtil.isEmpty(indexVersion)) {
                    String offlineVersion = compareVersion(indexVersion, initBundleVersion) > 0 ? indexVersion : initBundleVersion;
                    return result && compareVersion(offlineVersion, jsVersion) < 0;
                }
                break;
            }

        }
        // 默认加载 base 包的操作
        return result && compareVersion(initBundleVersion, jsVersion) < 0;
    }



    /**
     * =========================== 获取 Bundle版本号 =======================
     * 1. 根据加载路径获取离线包版本
     * 2. 与initBundleVersion版本比较并返回较大者
     * 3. 不存在，直接返回initBundleVersion
     */
    public static String getIndexJsVersion(){


        String loadBundlePath = UpdatePreference.getLoadBundlePath();
        // Stays empty for any other load path, which makes the method return the initial bundle
        // version.
        String indexVersionName = "";
        switch (loadBundlePath){
            case "last":{
                indexVersionName = UpdatePreference.getLastVersion();
                break;
            }
            case "index":{
                indexVersionName = UpdatePreference.getIndexVersion();
                break;
            }
        }
        String initBundleVersion = (String) Update.getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION);
        // A slot version older than the initial one is ignored: index "0.9" with initial "1.0"
        // returns "1.0".
        if (StringEmptyUtil.isEmpty(indexVersionName) || compareVersion(indexVersionName, initBundleVersion) < 0) {
            return initBundleVersion;
        }
        return indexVersionName;
    }



    /** 获取 另一离线包的 Js 版本号-->向服务器反馈
     *  1. 加载路径为last时取index版本号，为index时取last版本号
     *  2. 为空时返回initBundleVersion版本号
     */
    public static String getLastJsVersion() {

        String loadBundlePath = UpdatePreference.getLoadBundlePath();
        String offlineVersion = "";

        // Reads the slot that is not being loaded; unlike getIndexJsVersion, it returns that
        // version without comparing it to the initial version.
        switch (loadBundlePath){
            case "last":{
                offlineVersion = UpdatePreference.getIndexVersion();
                break;
            }
            case "index":{
                offlineVersion = UpdatePreference.getLastVersion();
                break;
            }

        }

        if (StringEmptyUtil.isEmpty(offlineVersion)) {
            offlineVersion = (String) Update.getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION);
        }
        return offlineVersion;
    }



    /**
     * 比较制定版本号，依赖于initJSBundleVersion
     */
    public static boolean checkInlineBundle() {

        // True when getIndexJsVersion fell back to the initial bundle version, meaning the loaded
        // slot holds nothing newer; the check is exact string equality.
        return getIndexJsVersion().equals(Update.getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION));
    }


    /**
     * @return 返回bundle加载所需路径
     */
    public static String getBundleUrl() {
        // 1. 判断最新路径的versionName
        String versionName;
        String loadPath;
        String offlineVersion;



        String loadBundlePath = UpdatePreference.getLoadBundlePath();
        // Only "index" and "last" pass; anything else logs and returns null before the switch.
        if(!loadBundlePath.equals("index") && !loadBundlePath.equals("last")){
            LogUtil.writeLog("error path in judge bundle load path");
            return null;
        }

        switch (loadBundlePath){
            case "last":{
                offlineVersion = UpdatePreference.getLastVersion();
                loadPath = FilePathNames.lastBundleFile;
                break;
            }
            case "index":{
                offlineVersion = UpdatePreference.getIndexVersion();
                loadPath = FilePathNames.indexBundleFile;
                break;
            }
            default:{
                LogUtil.writeLog("非指定路径，无法决定bundle路径");
                return null;
            }

        }
        versionName = (String) Update.getConfiguration(ConfigKeys.INIT_BUNDLE_VERSION);
        // The slot's file path is returned only when its stored version is strictly newer than the
        // initial bundle version and the file exists; equal versions or a missing file give null.
        if(StringEmptyUtil.isNotEmpty(offlineVersion) &&
                compareVersion(offlineVersion, versionName) > 0 &&
                FileUtil.isFileExists(loadPath)){
            return loadPath;
        }else{
            return null;
        }

    }

    /**
     * 按点分段比较版本号，数字段按数值比较（1.10.0 大于 1.9.0），缺少的段按 0 计
     */
    private static int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped; "1.2" becomes ["1", "2"].
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Missing parts count as "0", so "1.2" equals "1.2.0".
            String part1 = i < parts1.length ? parts1[i] : "0";
            String part2 = i < parts2.length ? parts2[i] : "0";
            // If either part is not all digits, String.compareTo decides: "0-beta" against "0" is
            // positive because it is longer. Callers use only the sign of the result. A digit part
            // too large for a long makes parseLong throw NumberFormatException.
            int result = part1.matches("\\d+") && part2.matches("\\d+")
                    ? Long.compare(Long.parseLong(part1), Long.parseLong(part2)) : part1.compareTo(part2);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

}
