/*
 * Keys for the update library's settings, stored as values in Update's static map.
 */
package com.zalvidex.www.hotupdate.app;

/**
 * 更新库的配置项
 */
public enum ConfigKeys {
    /** Boolean：是否打印日志 */
    IS_DEBUG,
    APP_ID,
    INIT_APK_VERSION,
    INIT_BUNDLE_VERSION,
    /** 更新服务器地址，例如 http://127.0.0.1:8090/ */
    API_HOST
}
