// Stand-in for the Chartboost SDK's LoggingLevel.
package com.chartboost.sdk;

public enum LoggingLevel {
    /**
     * Only NONE exists here; the real enum also has INTEGRATION and ALL.
     */
    NONE
}
