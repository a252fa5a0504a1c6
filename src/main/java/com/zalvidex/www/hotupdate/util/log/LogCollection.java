/*
 * Stores one stream of update log lines together with its current LogState. putContent appends
 * unconditionally; the state is only recorded here for a caller to check.
 */
package com.zalvidex.www.hotupdate.util.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 一份日志收集：由 LogProxy 按状态决定是否接收内容
 */
public class LogCollection {

    private LogState logState;
    private final List<String> contentList = new ArrayList<>();

    public static LogCollection create() {
        return new LogCollection();
    }

    /**
     * @return 当前状态名，未开始时为 null
     */
    public String getLogState() {
        return logState == null ? null : logState.name();
    }

    public void putContent(String content) {
        contentList.add(content);
    }

    public List<String> getContentList() {
        // Returns the internal list itself, so callers see later additions and can modify it.
        return contentList;
    }

    public void beginStatistics() {
        logState = LogState.BEGIN;
    }

    public void pauseStatistics() {
        logState = LogState.PAUSE;
    }

    public void continueStatistics() {
        logState = LogState.CONTINUE;
    }

    public void endStatistics() {
        logState = LogState.END;
    }
}
