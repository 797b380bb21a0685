/*
 * Holds a `NovelBookActivity` as a `NovelListAdapter` item-click listener and declares no methods
 * of its own.
 */
package app.novel;

public final class NovelBookCallback implements NovelListAdapter.ItemClickListener {
    public final NovelBookActivity activity;

    public NovelBookCallback(NovelBookActivity activity) {
        this.activity = activity;
    }

}
