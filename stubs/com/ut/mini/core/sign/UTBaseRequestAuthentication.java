/*
 * Stand-in for Alibaba's UT analytics request signing (com.ut.mini): made with the app key and secret
 * that uploads would be signed with; the stand-in uploads nothing, so it keeps neither.
 */
package com.ut.mini.core.sign;

public class UTBaseRequestAuthentication {
    public UTBaseRequestAuthentication(String appKey, String appSecret) {
    }
}
