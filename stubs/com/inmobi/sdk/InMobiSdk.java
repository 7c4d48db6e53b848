// Stand-in for the InMobi SDK's InMobiSdk: there is no log to write.
package com.inmobi.sdk;

public final class InMobiSdk {
    public enum LogLevel {
        /**
         * InMobi's real enum also has ERROR.
         */
        NONE, DEBUG
    }

    public static void setLogLevel(LogLevel level) {
    }
}
