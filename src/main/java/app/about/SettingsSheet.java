/*
 * Builds the settings bottom sheet. The constructor lists the offered languages, onCreateDialog
 * fills the widgets from shared preferences and wires them, and the apply button passes the
 * widgets and a shared flags array to applyChanges. applyChanges writes everything back in one
 * edit, sets the night mode, dismisses the sheet and restarts the host activity. The boolean array
 * is the only state the checkbox listener and the apply step share, so both must agree on its
 * index order.
 */
package app.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatSpinner;

import raltalix.numberpicker.HorizontalNumberPicker;

import app.model.AppManager;
import raltalix.skyrimconsole.R;

import app.ui.LanguageItem;
import app.ui.LocaleHelper;
import app.ui.UiUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Bottom sheet for app language, dark mode, font scale and two list options, all saved to shared
 * preferences.
 */
public final class SettingsSheet extends BottomSheetDialogFragment {

    /**
     * Set in onCreateDialog and read by applyChanges. It stays null until the dialog has been
     * created.
     */
    public Context context;
    /**
     * Filled once in the constructor. The spinner adapter shows these items, and a spinner
     * position indexes straight into this list.
     */
    public final ArrayList<LanguageItem> languages;

    public SettingsSheet() {
        this.languages = new ArrayList<LanguageItem>(2);
        // Display names use the current app locale, then the helper's default, then the system
        // default.
        Locale defaultLocale = LocaleHelper.currentLocale;
        if (defaultLocale == null) {
            defaultLocale = LocaleHelper.defaultLocale;
            if (defaultLocale == null) defaultLocale = Locale.getDefault();
        }
        // Keyed by language code so regional variants collapse to one entry named by its language.
        final WeakHashMap<String, LanguageItem> languageMap = new WeakHashMap<>(0);
        final Locale[] locales = Locale.getAvailableLocales();
        for (final Locale l : locales) {
            final String lang = l.getLanguage();
            // Only languages the app ships translations for are offered.
            boolean supported = false;
            for (final String code : LocaleHelper.supportedLanguages) {
                if (code.equals(lang)) {
                    supported = true;
                    break;
                }
            }
            if (supported && !languageMap.containsKey(lang))
                languageMap.put(lang, new LanguageItem(LocaleHelper.capitalizeWords(l.getDisplayLanguage(defaultLocale)), lang));
        }
        // Position 0 is always System Default with a null code and position 1 is always English;
        // "lang_id" saves a position in this list.
        languages.clear();
        languages.add(new LanguageItem("System Default", null));
        languages.add(new LanguageItem(LocaleHelper.capitalizeWords(Locale.ENGLISH.getDisplayName(defaultLocale)), Locale.ENGLISH.getLanguage()));
        // The map's entries come after the two fixed ones, so any other supported language sits at
        // position 2 or later.
        languages.addAll(languageMap.values());
    }

    /**
     * Runs from the apply button with the widgets that onCreateDialog built. It takes the spinner
     * position, looks up that entry's language code, and saves every setting in one editor.
     */
    public static void applyChanges(SettingsSheet sheet, AppCompatSpinner languageSpinner, SharedPreferences prefs, HorizontalNumberPicker fontScalePicker, final boolean[] settingsFlags) {
        int langIndex = languageSpinner.getSelectedItemPosition();
        // Position 0 yields a null code and position 1 yields "en", so langLocale is null for
        // System Default.
        String langLocale = sheet.languages.get(langIndex).languageCode;

        // Storing a null string removes the lang key, so System Default leaves no saved language.
        // apply() updates the in-memory preferences at once and writes to disk later.
        prefs.edit()
                .putInt("font_scale", fontScalePicker.getProgress())
                .putInt("lang_id", langIndex)
                .putString("lang", langIndex == 0 ? null : langLocale)
                .putBoolean("autoDark", settingsFlags[0])
                .putBoolean("forceDark", settingsFlags[1])
                .putBoolean("scrollHide", settingsFlags[2]).putBoolean("show_search_list", settingsFlags[3])
                .apply();

        // Force dark wins over auto dark; with neither set the mode is always light.
        int mode = settingsFlags[1] ? AppCompatDelegate.MODE_NIGHT_YES : (settingsFlags[0] ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
        // The default night mode is process-wide for AppCompat, so it reaches every activity, not
        // only the one restarted below.
        AppCompatDelegate.setDefaultNightMode(mode);

        // State loss is allowed because the activity is finished right after.
        sheet.dismissAllowingStateLoss();

        // If the context is not an Activity, settings and night mode are still saved, but the
        // locale is not applied and nothing restarts.
        Context context = sheet.context;
        if (context instanceof Activity) {
            // Restart the activity without animation so the new locale and theme apply.
            Activity activity = (Activity) context;
            // The locale is applied before finishing, so the relaunched instance is created with
            // it.
            LocaleHelper.applyLocale(activity, langLocale);
            Intent intent = activity.getIntent();
            // Called before and after finish so neither the closing nor the opening transition
            // animates.
            activity.overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            // Relaunches with the activity's own intent so it reopens in the same state with the
            // new locale.
            sheet.startActivity(intent);
        }
    }

    /**
     * Rebuilds the whole sheet each time the dialog is created. Nothing is saved until the apply
     * button is pressed, so closing the sheet otherwise discards changes.
     */
    @Override
    public final Dialog onCreateDialog(
            final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Falls back through several sources so prefs and inflation get a non-null context where
        // one is available.
        context = getContext();
        if (context == null) context = getActivity();
        if (context == null) context = dialog.getOwnerActivity();
        if (context == null) context = dialog.getContext();
        UiUtils.styleBottomSheet(dialog, true, true, 3, 12);
        // getInstance creates AppManager here if nothing did earlier, which also starts its
        // billing client.
        final SharedPreferences prefs = AppManager.getInstance(context).getPreferences();
        final View view = View.inflate(context, R.layout.layout_language_settings, null);
        // Index order (autoDark, forceDark, scrollHide, show_search_list) must match applyChanges.
        final boolean[] settingsFlags = {prefs.getBoolean("autoDark", true), prefs.getBoolean("forceDark", false), prefs.getBoolean("scrollHide", true), prefs.getBoolean("show_search_list", true)};
        final MaterialCheckBox autoDarkCheck = view.findViewById(R.id.auto_dark);
        final MaterialCheckBox forceDarkCheck = view.findViewById(R.id.force_dark);
        final MaterialCheckBox scrollHideCheck = view.findViewById(R.id.scroll_hide);
        final MaterialCheckBox showSearchCheck = view.findViewById(R.id.show_search_list);
        // With nothing saved, the boxes start as auto dark on, force dark off, scroll hide on and
        // search list on.
        forceDarkCheck.setChecked(settingsFlags[1]);
        autoDarkCheck.setChecked(settingsFlags[0]);
        // Auto dark has no effect while force dark is on, so it is greyed out.
        autoDarkCheck.setEnabled(!settingsFlags[1]);
        scrollHideCheck.setChecked(settingsFlags[2]);
        showSearchCheck.setChecked(settingsFlags[3]);
        // One listener for all four boxes, given the same array the apply button later reads.
        MaterialCheckBox.OnCheckedChangeListener autoDarkListener = new CheckBoxListener(forceDarkCheck, autoDarkCheck, settingsFlags, scrollHideCheck, showSearchCheck);
        autoDarkCheck.setOnCheckedChangeListener(autoDarkListener);
        forceDarkCheck.setOnCheckedChangeListener(autoDarkListener);
        scrollHideCheck.setOnCheckedChangeListener(autoDarkListener);
        showSearchCheck.setOnCheckedChangeListener(autoDarkListener);
        final HorizontalNumberPicker fontScale = view.findViewById(R.id.font_scale);
        // The saved font_scale is the raw picker value, bounded to 50 through 200, with 100 when
        // unset.
        fontScale.setMinValue(50);
        fontScale.setMaxValue(200);
        fontScale.setProgress(prefs.getInt("font_scale", 100));
        // ArrayAdapter shows each LanguageItem through its toString.
        final ArrayAdapter<LanguageItem> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final AppCompatSpinner languageSpinner = view.findViewById(R.id.language);
        languageSpinner.setAdapter(adapter);
        // lang_id defaults to 0, which is System Default.
        languageSpinner.setSelection(prefs.getInt("lang_id", 0));
        // The listener shares the flags array the checkboxes update, so the apply step reads their
        // latest state without querying the boxes.
        view.findViewById(R.id.apply_changes).setOnClickListener(new SettingsClickListener(this, languageSpinner, prefs, fontScale, settingsFlags));
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * Dismissing never fails after the state has been saved.
     */
    @Override
    public final void dismiss() {
        super.dismissAllowingStateLoss();
    }

    public static final int NONE = 0;
}
