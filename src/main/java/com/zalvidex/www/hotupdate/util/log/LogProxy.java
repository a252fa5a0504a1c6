/*
 * Keeps one shared registry of named LogCollection objects, reached through getInstance, and
 * routes content and statistics commands to them. Content added by name or to all entries is
 * stored only in collections whose state string is BEGIN or CONTINUE, so paused or ended
 * collections drop it without notice. The begin, pause, continue and end commands each build a
 * name list and pass it to operator. operator calls the matching LogCollection method on each
 * listed entry, or on every entry when the list is null or empty. The registry is a plain HashMap
 * with no locking.
 */
package com.zalvidex.www.hotupdate.util.log;

import com.zalvidex.www.hotupdate.util.file.StringEmptyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要功能：外界所有对于LogColletion 的使用都通过此类实现
 * LogProxy 在整个更新的功能中只存在唯一的一份
 */
public class LogProxy {

    /**
     * Keys are collection names; a later addLogCollect with the same name replaces the earlier
     * collection.
     */
    private HashMap<String, LogCollection> hashMap = new HashMap<>();

    public static LogProxy getInstance(){

        return LogProxyHolder.INSTANCE;
    }

    private static class LogProxyHolder {
        /**
         * The JVM creates this the first time LogProxyHolder is touched, which is the first
         * getInstance call, so the single instance is built lazily and class initialization keeps
         * concurrent first calls from creating two.
         */
        private static LogProxy INSTANCE = new LogProxy();
    }


    private LogProxy(){

    }

    /**
     *key-name
     * value-LogCollection
     * @param name Hash表中的key键
     */
    public LogProxy addLogCollect(String name){

        // Always stores a new collection, discarding any earlier one under the same name, and
        // returns this so calls can be chained.
        hashMap.put(name, LogCollection.create());
        return this;
    }

    public LogCollection getLogCollectionByName(String name){

        return hashMap.get(name);
    }

    /**
     * Scans every entry instead of doing a map lookup; a name with no entry adds nothing.
     */
    public void addContentByName(String name,String content){
        for (Map.Entry<String, LogCollection> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            LogCollection logCollection = entry.getValue();
            if(key != null && key.equals(name)){
                if(logCollection != null){
                    if(isValidState(logCollection.getLogState())){
                        logCollection.putContent(content);
                    }
                }
            }
        }
    }

    public void addContentToAll(String content){

        for (Map.Entry<String, LogCollection> entry : hashMap.entrySet()) {

            LogCollection logCollection = entry.getValue();
            if(logCollection != null){
                if(isValidState(logCollection.getLogState())){
                    logCollection.putContent(content);
                }
            }
        }
    }


    public HashMap<String, LogCollection> getHashMap(){

        return hashMap;
    }


    /**
     * 开始统计
     */
    void beginStatistics(String name){

        // An empty or null name becomes an empty list, which operator treats as "all", so
        // beginStatistics("") starts every collection; pause, continue and end behave the same
        // way.
        beginStatistics(generatorStringList(name));
    }

    public void beginStatistics(List<String> nameList){

        operator(nameList,"begin");
    }

    /**
     * 暂停统计
     */
    void pauseStatistics(String name){

        pauseStatistics(generatorStringList(name));
    }

    public void pauseStatistics(List<String> nameList){

        operator(nameList,"pause");
    }



    /**
     * 继续统计
     */
    void continueStatistics(String name){

        continueStatistics(generatorStringList(name));
    }

    public void continueStatistics(List<String> nameList){

        operator(nameList,"continue");
    }

    /**
     * 结束统计
     */
    LogCollection endStatistics(String name){

        // After ending, returns the collection under that name, or null if none is registered.
        endStatistics(generatorStringList(name));

        if(hashMap == null)
            return null;
        return hashMap.get(name);
    }

    public void endStatistics(List<String> nameList){

        operator(nameList,"end");
    }




    /**
     * Names in the list that have no entry are ignored.
     */
    private void operator(List<String> nameList,String option){

        if(hashMap == null)
            return;
        for (Map.Entry<String, LogCollection> entry : hashMap.entrySet()) {

            String key = entry.getKey();
            LogCollection logCollection = entry.getValue();
            if (nameList != null && !nameList.isEmpty()) {
                if (nameList.contains(key)) {
                    operatorByType(option,logCollection);
                }
            } else {
                operatorByType(option,logCollection);
            }
        }
    }

    /**
     * Unrecognized option strings reach default and do nothing.
     */
    private void operatorByType(String option, LogCollection logCollection){

        if(logCollection == null)
            return;
        switch (option){
            case "begin":{
                logCollection.beginStatistics();
            }
            break;
            case "pause":
                logCollection.pauseStatistics();
                break;
            case "continue":
                logCollection.continueStatistics();
                break;

            case "end":
                logCollection.endStatistics();
                break;
            default:

                break;
        }
    }




    private List<String> generatorStringList(String name){

        if(StringEmptyUtil.isEmpty(name))
            return Collections.emptyList();
        List<String> nameList = new ArrayList<>();
        nameList.add(name);
        return nameList;
    }

    /**
     * Only BEGIN and CONTINUE count as collecting; a null, empty or any other state rejects
     * content.
     */
    private boolean isValidState(String logName){

        if(StringEmptyUtil.isEmpty(logName))
            return false;
        return logName.equals(LogState.BEGIN.name()) || logName.equals(LogState.CONTINUE.name()) ;

    }

}
