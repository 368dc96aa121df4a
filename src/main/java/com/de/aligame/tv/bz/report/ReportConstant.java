/*
 * Holds report constants; each ReportType pairs a business type with the string that getValue
 * returns.
 */
package com.de.aligame.tv.bz.report;

/**
 * report常量包装类
 *
 */
public final class ReportConstant {
    public static enum ReportType {
        BIZ_TYPE_OSTV("OsTvType");
        private final String value;

        ReportType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }
}
