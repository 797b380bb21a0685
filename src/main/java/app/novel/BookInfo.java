package app.novel;

/**
 * 小说信息
 * A book of the catalogue: one entry of the server's book index (BookInfoLoader) or a reading
 * record of the local database (NovelDbHelper.loadReadRecords).
 */
public final class BookInfo {
    public final int bookId;            // 小说ID
    public final String bookName;       // 小说名称
    public final String author;         // 作者
    public final String spliceKey;      // 章回节卷分割词
    public final int totalWords;        // 总字数
    public final String sort;           // 分类
    public final String subtitle;       // 小分类
    public final int totalChapters;     // 总章节数
    public final int lastReadChapter;   // 已读的最大章节
    public final String bookCover;      // 封面文件名
    public final int isVip;             // VIP标记
    public final int recommend;         // 推荐标记

    public BookInfo(int bookId, String bookName, String author, String spliceKey, int totalWords, String sort,
                    String subtitle, int totalChapters, int lastReadChapter, String bookCover, int isVip, int recommend) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.author = author;
        this.spliceKey = spliceKey;
        this.totalWords = totalWords;
        this.sort = sort;
        this.subtitle = subtitle;
        this.totalChapters = totalChapters;
        this.lastReadChapter = lastReadChapter;
        this.bookCover = bookCover;
        this.isVip = isVip;
        this.recommend = recommend;
    }

    /** The book id as the requests and the local database take it. */
    public String getBookId() {
        return String.valueOf(bookId);
    }

    /**
     * The cover file name, "" for none; as the book-opening code does with the cover, a null
     * cover becomes "" and the text "null" (a JSON null read as a string) is removed.
     */
    public String getCoverPath() {
        return bookCover == null ? "" : bookCover.replace("null", "");
    }
}
