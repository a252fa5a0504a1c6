/*
 * Groups parts of the server's version reply as static nested classes, which Gson can build
 * without an outer instance. Each class exposes only getters, and any field absent from the JSON
 * stays null. The tests build them from snippets such as {appMinVersion:'1.3.0'}.
 */
package com.zalvidex.www.hotupdate.net.response;

/**
 * 更新服务器返回的版本信息，由 Gson 解析
 */
public class VersionInfoBean {

    public static class MiniPatchInfoBean {
        private String currentBundleZipMd5;

        public String getCurrentBundleZipMd5() {
            return currentBundleZipMd5;
        }
    }

    public static class CurrentVersionOriginBundleBean {
        private String originBundleZipMd5;

        public String getOriginBundleZipMd5() {
            return originBundleZipMd5;
        }
    }

    public static class LatestVersionInfoBean {
        private String appMinVersion;
        private String appVersion;

        public String getAppMinVersion() {
            return appMinVersion;
        }

        public String getAppVersion() {
            return appVersion;
        }
    }

    public static class PatchDetailBean {
        private String jsRelyAppMinVersion;
        private String jsVersion;

        public String getJsRelyAppMinVersion() {
            return jsRelyAppMinVersion;
        }

        public String getJsVersion() {
            return jsVersion;
        }
    }
}
