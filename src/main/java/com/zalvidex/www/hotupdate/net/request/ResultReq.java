/*
 * Carries one update-result report for the server. The nested builder writes straight into a
 * single ResultReq, and builder() hands back that same object, so setter calls made afterwards
 * still change it. Gson serialises the private fields under their own names, which become the JSON
 * keys, such as appID, jsVersion, appUserID, updateMsg and updateStatus.
 */
package com.zalvidex.www.hotupdate.net.request;

/**
 * 更新结果上报的 JSON 请求体
 */
public class ResultReq {

    private String appID;
    private String appVersion;
    private String jsVersion;
    private String identifier;
    private String appUserID;
    private String phone;
    private String deviceName;
    private String systemVersion;
    private String updateMsg;
    private String updateStatus;
    /**
     * A primitive, so it is always sent, as 0 when never set. String fields left null are omitted
     * under Gson's default settings.
     */
    private long updateInterval;

    public static class ResultReqBuilder {
        /**
         * Created together with the builder, so one builder yields one report. Reusing a builder
         * edits the report it already returned.
         */
        private final ResultReq resultReq = new ResultReq();

        public ResultReqBuilder setAppID(String appID) {
            resultReq.appID = appID;
            return this;
        }

        public ResultReqBuilder setAppVersion(String appVersion) {
            resultReq.appVersion = appVersion;
            return this;
        }

        public ResultReqBuilder setJsVersion(String jsVersion) {
            resultReq.jsVersion = jsVersion;
            return this;
        }

        public ResultReqBuilder setIdentifier(String identifier) {
            resultReq.identifier = identifier;
            return this;
        }

        public ResultReqBuilder setAppUserID(String appUserID) {
            resultReq.appUserID = appUserID;
            return this;
        }

        public ResultReqBuilder setPhone(String phone) {
            resultReq.phone = phone;
            return this;
        }

        public ResultReqBuilder setDeviceName(String deviceName) {
            resultReq.deviceName = deviceName;
            return this;
        }

        public ResultReqBuilder setSystemVersion(String systemVersion) {
            resultReq.systemVersion = systemVersion;
            return this;
        }

        public ResultReqBuilder setUpdateMsg(String updateMsg) {
            resultReq.updateMsg = updateMsg;
            return this;
        }

        public ResultReqBuilder setUpdateStatus(String updateStatus) {
            resultReq.updateStatus = updateStatus;
            return this;
        }

        public ResultReqBuilder setUpdateInterval(long updateInterval) {
            resultReq.updateInterval = updateInterval;
            return this;
        }

        public ResultReq builder() {
            return resultReq;
        }
    }
}
