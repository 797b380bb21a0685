/*
 * Data for one chapter: fixed book identifiers and title, a mutable index and page, and content
 * that starts empty and is filled from the database or the server.
 */
package app.novel;

public class ChapterInfo {

    public final String author;
    public final String bookId;
    public int chapterIndex = 0;
    public int chapterPage = 0;
    public final String bookSortId;
    public final  String title;
    public String content = "";

    public ChapterInfo(int chapterIndex, int chapterPage, String sortId, String bookId,  String author, String title) {
        this.bookSortId = sortId;
        this.author = author;
        this.bookId = bookId;
        this. chapterIndex = chapterIndex;
        this.chapterPage = chapterPage;
        this.title = title;
    }

    public interface ChapterListener{}
}
