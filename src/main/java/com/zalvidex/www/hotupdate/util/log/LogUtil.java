/*
 * Gathers update messages in a static list between beginLog and endLog and echoes them to standard
 * output when the IS_DEBUG configuration is true. At endLog it reports them to the server together
 * with device, account and version details. beginLog must run first: until then the list is null,
 * so writeLog saves nothing and endLog returns without sending.
 */
package com.zalvidex.www.hotupdate.util.log;

import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.net.UpdateRetrofitManager;
import com.zalvidex.www.hotupdate.net.request.ResultReq;
import com.zalvidex.www.hotupdate.net.response.UpdateResultRes;
import com.zalvidex.www.hotupdate.util.device.DeviceUtil;
import com.zalvidex.www.hotupdate.util.file.StringEmptyUtil;
import com.zalvidex.www.hotupdate.util.storage.UpdatePreference;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class LogUtil {



    private static String TAG = "HotUpdate　";
    /**
     * Null until the first beginLog; shared by all callers.
     */
    private static ArrayList<String> msgArrayList;
    /**
     * Zero means beginLog has never run, and endLog checks for this.
     */
    private static long startTime;



    public static void writeLog(String msg) {

        // Passes an empty code, so the debug output prints TAG followed by only the message.
        writeLog("", msg,true);
    }
    public static void writeLog(String msg,boolean isSave) {

        writeLog("", msg,isSave);
    }


    /**
     *  @param codeStr 项目代号
     * @param msg 消息主体
     * @param isSave 是否保存消息，对消息追加进行校验，可以控制某些消息不进行添加，例如在循环中。
     */
    public static synchronized void writeLog(String codeStr, String msg,boolean isSave) {

        // Messages are kept only once beginLog has created the list; isSave false keeps a message
        // out of the report while it is still printed.
        if(isSave){
            if (msgArrayList != null) {
                msgArrayList.add(msg);
            }
        }
        if ((boolean) Update.getConfiguration(ConfigKeys.IS_DEBUG)) {
           // When both code and message are present, both are printed; when only a code is
           // present, the message is left out; otherwise the message is printed alone, even when
           // it is empty.
           if(StringEmptyUtil.isNotEmpty(codeStr) && StringEmptyUtil.isNotEmpty(msg)){
               System.out.println(TAG + "code: " + codeStr + ", msg: " + msg);
           }else if(StringEmptyUtil.isNotEmpty(codeStr)){
               System.out.println(TAG + "code: " + codeStr);
           }else {
               System.out.println(TAG + msg);
           }
        }
    }

    public static void beginLog() {
        if (msgArrayList == null) {
            msgArrayList = new ArrayList<>();
        } else {
            // Clears the list instead of replacing it, so a reference taken earlier from
            // getMsgList stays the same object.
            msgArrayList.clear();
        }
        startTime = System.currentTimeMillis();
    }


    public static void endLog(boolean isLast, String updateStatus) {


        if (startTime == 0) {
            return;
        }
        if (msgArrayList == null) {
            return;
        }
        long time = System.currentTimeMillis();
        // Elapsed milliseconds; this is later divided by 1000 and truncated, so 2500 ms reports 2
        // seconds.
        time = time - startTime;

        StringBuilder sb = new StringBuilder();

        for (int i = 0, length = msgArrayList.size(); i < length; i++) {
            String msg = msgArrayList.get(i);
            // Empty messages are skipped, and each kept one is followed by two HTML line breaks,
            // so "a", "", "b" gives "a</br></br>b</br></br>".
            if(StringEmptyUtil.isNotEmpty(msg)){
                sb.append(msg);
                sb.append("</br></br>");
            }

        }
        String msg = sb.toString();
        String jsVersion ;
        // isLast selects the version of the other offline slot; otherwise the version of the slot
        // being loaded is used.
        if(isLast){
            jsVersion = UpdateUtil.getLastJsVersion();
        }else {
            jsVersion = UpdateUtil.getIndexJsVersion();
        }

        ResultReq resultReq = new ResultReq.ResultReqBuilder()
                .setAppID((String) Update.getConfiguration(ConfigKeys.APP_ID))
                .setAppVersion((String) Update.getConfiguration(ConfigKeys.INIT_APK_VERSION))
                .setJsVersion(jsVersion)
                .setIdentifier(DeviceUtil.getDeviceID(Update.getApplicationContext()))
                .setAppUserID(UpdatePreference.getAccount())
                .setPhone(UpdatePreference.getPhone())
                .setDeviceName(DeviceUtil.getDeviceModel())
                .setSystemVersion(DeviceUtil.getOSVersionName())
                .setUpdateMsg(msg)
                .setUpdateStatus(updateStatus)
                .setUpdateInterval(time / 1000)
                .builder();
        // The send is asynchronous, and its outcome is only printed with isSave false, so it never
        // enters the message list. endLog leaves the list and start time unchanged.
        UpdateRetrofitManager.instance()
                .sendUpdateResult(resultReq).
                subscribe(new Consumer<UpdateResultRes>() {
                    @Override
                    public void accept(UpdateResultRes updateResultRes) throws Exception {
                        writeLog("post请求完成",false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        writeLog("post请求异常",false);
                    }
                });

    }

    /**
     * Returns the live list, not a copy, and null before beginLog.
     */
    public static ArrayList<String> getMsgList(){
        return msgArrayList;
    }
}
