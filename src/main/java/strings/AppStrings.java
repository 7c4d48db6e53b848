package strings;

/**
 * The title shown above the changelogs.
 */
public final class AppStrings {
    public static String changelogTitle;
}
