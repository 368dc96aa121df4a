/*
 * Stand-in for the YunOS mc library's McConstants (not served by any registry): the leaderboard
 * score types and the mapping of account-service statuses and server error codes to the SDK's
 * error codes (texts in AliBaseError).
 */
package com.yunos.mc.define;

import com.yunos.mc.utils.AliBaseError;

public final class McConstants {
    private McConstants() {
    }

    /** toString() stays the enum name: the score cache stores it and reads it back with valueOf. */
    public enum LeaderboardScoreType {
        METHOD_CUSTOMS_PASS("customs pass"),
        METHOD_LEVEL("level"),
        METHOD_RESULT("result"),
        METHOD_PROP("prop"),
        METHOD_STATE("state"),
        METHOD_OTHER("other");

        private final String name;

        LeaderboardScoreType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final class AuthError {
        private AuthError() {
        }

        /** The account service's statuses (-1001 … -1009) are the SDK's auth error codes. */
        public static int toErrorCode(int status) {
            if (status <= AliBaseError.INT_ERROR_AUTH_SUCCESS && status >= AliBaseError.INT_ERROR_DEVICE_UNSUPPORTED) {
                return status;
            }
            return AliBaseError.INT_ERROR_AUTH_OTHER;
        }
    }

    public static final class ServerError {
        private ServerError() {
        }

        /**
         * Maps the network layer's error code (TopExceptionInfo code, or the TOP error's sub_code or
         * code) to an SDK error code.
         */
        public static int toErrorCode(String code) {
            if (code == null) {
                return AliBaseError.INT_ERROR_SERVER;
            }
            if ("2002".equals(code) || "26".equals(code) || "27".equals(code) || code.contains("session")) {
                return AliBaseError.INT_ERROR_AUTH_EXPIRED;
            }
            if ("1002".equals(code)) {
                return AliBaseError.INT_ERROR_NETWORK;
            }
            return AliBaseError.INT_ERROR_SERVER;
        }
    }
}
