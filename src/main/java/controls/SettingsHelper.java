package controls;

/** The callback handed to the picker's AutoRepeater; nothing calls it. */
public final class SettingsHelper {
    public SettingsHelper(final Object owner, final int kind) {
    }
}
