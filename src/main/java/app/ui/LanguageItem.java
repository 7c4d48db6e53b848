/*
 * Pairs a display name with a language code; toString returns the name, which is what an
 * ArrayAdapter shows for each entry.
 */
package app.ui;

/** A language of the settings sheet's spinner; a null code follows the system. */
public final class LanguageItem {
    public final String name;
    public final String languageCode;

    public LanguageItem(final String name, final String languageCode) {
        this.name = name;
        this.languageCode = languageCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
