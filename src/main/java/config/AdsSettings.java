/*
 * Turns an integer flag into the debug-logging setting; any nonzero value, such as 1 or -1, turns
 * it on.
 */
package config;

/**
 * The ad SDKs' settings; flags 0 leaves their debug logging off.
 */
public final class AdsSettings {
    public final boolean debugLogging;

    public AdsSettings(int flags) {
        this.debugLogging = flags != 0;
    }
}
