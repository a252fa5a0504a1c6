/*
 * Steps of a log collection: begun, paused, continued after a pause, and ended.
 */
package com.zalvidex.www.hotupdate.util.log;

public enum LogState {
    BEGIN, PAUSE, CONTINUE, END
}
