/*
 * Filled by Gson from the server's reply; the class exposes no getters for code or msg.
 */
package com.zalvidex.www.hotupdate.net.response;

/**
 * 更新服务器对更新结果上报的应答
 */
public class UpdateResultRes {
    private int code;
    private String msg;
}
