// Stand-in for the Meta Audience Network SDK's AdSettings: the data processing options are only
// stored; there are no test ads to switch.
package com.facebook.ads;

public final class AdSettings {
    public static String[] dataProcessingOptions;

    public static void setTestMode(boolean enabled) {
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    /**
     * Country and state are dropped here; the real method sends them with the options.
     */
    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
    }
}
