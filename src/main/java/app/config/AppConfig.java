/*
 * One process-wide static, null until assigned.
 */
package app.config;

/**
 * The label of the clips the app puts on the clipboard; a blank one gives the default label.
 */
public final class AppConfig {
    public static String clipLabel;
}
