/*
 * Pairs each response constant with a string code and a readable message, and the codes are
 * strings, so callers must compare them with equals.
 */
package com.de.aligame.tv.net;

public enum NetResponseCode {
    TOP_RSP_NETWORK_EXCEPTION("1000", "network exception"),
    TOP_RSP_END("0", "rsp_end");

    private String code;

    private String message;

    NetResponseCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public final String getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }
}
