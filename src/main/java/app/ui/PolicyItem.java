/*
 * Immutable value holding a policy's title, URL and numeric id.
 */
package app.ui;

public final class PolicyItem {
    public final String url;
    public final String title;
    public final int id;

    public PolicyItem(final String title, final String url, final int id) {
        this.url = url;
        this.title = title;
        this.id = id;
    }
}
