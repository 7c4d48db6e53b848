/*
 * Process-wide holder for texts loaded at start and reloaded on a language change. Every field is
 * null until that load, and readers such as HelpDialog take whatever value is current when they
 * build their view.
 */
package strings;

/**
 * The texts the app loads at start and on a language change, kept for the whole process: the
 * title shown above the changelogs, the tutorials, the help and changelog texts and the labels.
 */
public final class AppStrings {
    /**
     * A plain String; the other fields are CharSequence so styled text keeps its spans.
     */
    public static String changelogTitle;
    public static CharSequence tutorialLaunch;
    public static CharSequence tutorialCommands;
    public static CharSequence tutorialForms;
    public static CharSequence tutorialCustom;
    public static CharSequence tutorialMod;
    public static CharSequence tutorialSaves;
    public static CharSequence tutorialScripting;
    public static CharSequence commandsAbout;
    public static CharSequence changelogCurrent;
    public static CharSequence changelogPrevious;
    /**
     * The custom page's header text while the user has set none.
     */
    public static CharSequence defaultInfoText;
    /**
     * The labels for titles and common actions, read by screens when they set up their buttons.
     */
    public static CharSequence titleText;
    public static CharSequence backText;
    public static CharSequence closeText;
    public static CharSequence saveText;
    public static CharSequence loadText;
    public static CharSequence deleteText;
    public static CharSequence copyText;
    public static CharSequence pasteText;
    public static CharSequence renameText;
    public static CharSequence exportText;
}
