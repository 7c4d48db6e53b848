package app.billing;

/**
 * The texts the app loads at start and on a language change, kept for the whole process, and the
 * billing log events.
 */
public final class BillingEventFactory {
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

    /**
     * A billing call (operation) that went through.
     */
    public static String createSuccessEvent(int operation) {
        return "billing call " + operation;
    }

    /**
     * A billing call (operation) that failed for a reason, with the result it answered.
     */
    public static String createFailureEvent(int reason, int operation, BillingResult result) {
        return "billing call " + operation + " failed (" + reason + "): " + result.responseCode;
    }
}
