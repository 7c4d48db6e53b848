/*
 * One process-wide static, null until assigned.
 */
package app.labels;

/**
 * The app's title in the current language.
 */
public final class LabelStrings {
    public static String title;
}
