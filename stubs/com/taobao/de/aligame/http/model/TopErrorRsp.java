/*
 * Stand-in for Taobao's aligame http model TopErrorRsp (not served by any registry):
 * the TOP gateway's "error_response" body, base of every response model, filled by Gson.
 */
package com.taobao.de.aligame.http.model;

import com.google.gson.annotations.SerializedName;

public class TopErrorRsp {
    /** TOP codes for an invalid or expired session. */
    private static final int CODE_INVALID_SESSION = 27;
    private static final int CODE_MISSING_SESSION = 26;

    @SerializedName("error_response")
    private ErrorResponse errorResponse;

    public static class ErrorResponse {
        int code;
        String msg;
        String sub_code;
        String sub_msg;
    }

    public static TopErrorRsp makeInvalidSessionRsp() {
        TopErrorRsp rsp = new TopErrorRsp();
        rsp.errorResponse = new ErrorResponse();
        rsp.errorResponse.code = CODE_INVALID_SESSION;
        rsp.errorResponse.msg = "Invalid session";
        return rsp;
    }

    public boolean isTopSuccess() {
        return errorResponse == null;
    }

    public boolean isAuthInvalide() {
        if (errorResponse == null) return false;
        return errorResponse.code == CODE_INVALID_SESSION || errorResponse.code == CODE_MISSING_SESSION
                || (errorResponse.sub_code != null && errorResponse.sub_code.contains("session"));
    }

    public String getRspErrCode() {
        if (errorResponse == null) return null;
        return errorResponse.sub_code != null ? errorResponse.sub_code : String.valueOf(errorResponse.code);
    }

    public String getRspErrMsg() {
        if (errorResponse == null) return null;
        return errorResponse.sub_msg != null ? errorResponse.sub_msg : errorResponse.msg;
    }

    /** Hook run after Gson fills the model; a subclass may return another object to hand on. */
    public Object onPostParse() {
        return this;
    }
}
