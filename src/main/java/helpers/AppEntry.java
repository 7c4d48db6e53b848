/*
 * Holds the display name and package name of one app in the grid.
 */
package helpers;

/**
 * One app of the "Support my apps" grid.
 */
public final class AppEntry {
    public final String name;
    public final String packageName;

    public AppEntry(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }
}
