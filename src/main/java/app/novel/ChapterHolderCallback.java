/*
 * Carries a chapter row's holder so background work can post text back to its content view.
 */
package app.novel;

public final class ChapterHolderCallback implements ChapterInfo.ChapterListener
{
    public final ChapterAdapter.ChapterViewHolder chapterHolder;

    public ChapterHolderCallback(ChapterAdapter.ChapterViewHolder holder)
    {
        this.chapterHolder = holder;
    }
}
