package app.novel;

public final class NovelBookCallback implements NOVEL_ADAPTER.ItemClickListener {
    public final NovelBookActivity activity;

    public NovelBookCallback(NovelBookActivity activity) {
        this.activity = activity;
    }

}
