/*
 * Static helpers that switch the app language and reapply configuration overrides. applyLocale
 * records the original default locale, then applies the chosen language to the JVM default and to
 * the base context's resources. applyAppConfiguration does nothing until a locale is set. After
 * that it builds an override from the dark-mode, font-scale and locale preferences, applies it to
 * a ContextThemeWrapper and refreshes the shared UI label strings. capitalizeWords title-cases
 * words for display.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import strings.AppStrings;
import app.labels.LabelStrings;
import app.model.AppManager;
import raltalix.skyrimconsole.R;
import raltalix.skyrimconsole.SkyrimApp;

import java.util.Locale;

public abstract class LocaleHelper {
    public static final String[] supportedLanguages = {"cs", "es", "fa", "pt"};
    /**
     * A shared instance, thrown only to jump from the resource path to the fallback path when
     * resources are missing.
     */
    public static final Exception missingResourcesException = new Exception();
    /**
     * Captured on the first applyLocale call, so a blank language later restores the original
     * system locale.
     */
    public static Locale defaultLocale;
    /**
     * Null until applyLocale runs; applyAppConfiguration uses it as its gate.
     */
    public static Locale currentLocale;

    /**
     * Raises the first character after each space or closing parenthesis. An opening parenthesis
     * uses up that capitalization, so "iron sword (rare)" becomes "Iron Sword (rare)". Blank input
     * comes back unchanged.
     */
    public static String capitalizeWords(final String str) {
        if (UiUtils.isBlank(str)) return str;
        char ch;
        boolean capitalize = true;
        final StringBuilder builder = new StringBuilder();
        for (char c : str.toCharArray()) {
            ch = c;
            if (Character.isSpaceChar(ch) || ch == ')') {
                capitalize = true;
            } else if (capitalize) {
                ch = ch == '(' ? ch : Character.toTitleCase(ch);
                capitalize = false;
            }
            builder.append(ch);
        }
        return builder.toString();
    }

    public static void applyLocale(Context context, final String language) {
        if (defaultLocale == null) {
            defaultLocale = Locale.getDefault();
        }
        if (context instanceof ContextThemeWrapper) {
            // Unwraps the context so that the underlying resources are changed rather than the
            // wrapper's.
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        // A blank language falls back to the captured default locale.
        currentLocale = UiUtils.isBlank(language) ? defaultLocale : new Locale(language);
        Locale.setDefault(currentLocale);
        final Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = currentLocale;
        config.setLocale(currentLocale);
        config.setLayoutDirection(currentLocale);
        try {
            config.updateFrom(config);
        } catch (Exception ignored) {}
        // Pushes the edited configuration into the Resources, so later string lookups use the new
        // locale.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    // Apply both locale override and any app-level font scale/uiMode override
    public static void applyAppConfiguration(ContextThemeWrapper contextThemeWrapper) {
        // Starts from an empty Configuration, so only the fields set below override the context's
        // own values.
        if (currentLocale != null) {
            final Configuration config = new Configuration();
            Integer override = null;
            final SharedPreferences prefs = AppManager.getInstance(SkyrimApp.appContext).getPreferences();
            if (prefs != null) {
                // forceDark wins. Otherwise, turning off autoDark (on by default) forces light
                // mode. With autoDark on, night mode is not overridden.
                if (prefs.getBoolean("forceDark", false)) {
                    override = Configuration.UI_MODE_NIGHT_YES;
                } else if (!prefs.getBoolean("autoDark", true)) {
                    override = Configuration.UI_MODE_NIGHT_NO;
                }
            }
            if (override != null) {
                Integer systemMask = null;
                try {
                    // Reads the current night bits, falling back to system resources if the
                    // context's resources cannot be read.
                    systemMask = contextThemeWrapper.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                } catch (Exception ignored) {
                    try {
                        systemMask = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    } catch (Exception ignored1) {}
                }
                // The night flag is added only when it differs from the active mode or when the
                // active mode could not be read.
                if (systemMask == null || systemMask.intValue() != override.intValue()) {
                    config.uiMode |= override;
                }
            }
            float fontScale;
            // The stored value is a percentage: -1 means 100, and the value is clamped to 50..200.
            // Example: 250 gives fontScale 2.0, and 80 gives 0.8.
            if (prefs != null && prefs.contains("font_scale")) {
                int scale = prefs.getInt("font_scale", -1);
                if (scale == -1) scale = 100;
                scale = Math.max(Math.min(scale, 200), 50);
                fontScale = scale / 100F;
            } else {
                DisplayMetrics metrics;
                try {
                    metrics = contextThemeWrapper.getResources().getDisplayMetrics();
                } catch (Exception ignored) {
                    metrics = Resources.getSystem().getDisplayMetrics();
                }
                // Without a stored value, the ratio of scaledDensity to density recovers the
                // system font scale, e.g. 3.3 / 3.0 gives 1.1.
                fontScale = metrics.scaledDensity / metrics.density;
            }
            if (!Float.isNaN(fontScale) && fontScale != Float.NaN) config.fontScale = fontScale;
            config.locale = currentLocale;
            config.setLocale(currentLocale);
            try {
                // ContextThemeWrapper rejects an override once its resources exist. That error is
                // ignored, and the direct update below still runs.
                contextThemeWrapper.applyOverrideConfiguration(config);
            } catch (Exception ignored) {}
            Resources res = null;
            try {
                res = contextThemeWrapper.getResources();
            } catch (Exception ignored) {}
            if (res != null) {
                try {
                    // Each update is attempted on its own, so one failure does not block the
                    // other.
                    res.getConfiguration().updateFrom(config);
                } catch (Exception ignored) {}
                try {
                    res.updateConfiguration(config, res.getDisplayMetrics());
                } catch (Exception ignored) {}
            }
            try {
                // With no resources, control jumps to the fallback that reads strings through the
                // wrapper itself.
                if (res == null) throw LocaleHelper.missingResourcesException;
                // Refreshes the static labels in the new language; all but the title pass through
                // UiUtils.fromHtml.
                LabelStrings.title = res.getString(R.string.title);
                AppStrings.titleText = UiUtils.fromHtml(res.getString(R.string.pro_title));
                AppStrings.backText = UiUtils.fromHtml(res.getString(R.string.back));
                AppStrings.closeText = UiUtils.fromHtml(res.getString(R.string.close));
                AppStrings.saveText = UiUtils.fromHtml(res.getString(R.string.save_title));
                AppStrings.loadText = UiUtils.fromHtml(res.getString(R.string.load_title));
                AppStrings.deleteText = UiUtils.fromHtml(res.getString(R.string.delete_title));
                AppStrings.copyText = UiUtils.fromHtml(res.getString(R.string.copy_title));
                AppStrings.pasteText = UiUtils.fromHtml(res.getString(R.string.paste_title));
                AppStrings.renameText = UiUtils.fromHtml(res.getString(R.string.rename_title));
                AppStrings.exportText = UiUtils.fromHtml(res.getString(R.string.export_title));
            } catch (Exception ignored) {
                // If this also fails, the labels keep their previous values.
                try {
                    LabelStrings.title = contextThemeWrapper.getString(R.string.title);
                    AppStrings.titleText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.pro_title));
                    AppStrings.backText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.back));
                    AppStrings.closeText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.close));
                    AppStrings.saveText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.save_title));
                    AppStrings.loadText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.load_title));
                    AppStrings.deleteText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.delete_title));
                    AppStrings.copyText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.copy_title));
                    AppStrings.pasteText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.paste_title));
                    AppStrings.renameText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.rename_title));
                    AppStrings.exportText = UiUtils.fromHtml(contextThemeWrapper.getString(R.string.export_title));
                } catch (Exception ignored1) {}
            }
        }
    }
}
