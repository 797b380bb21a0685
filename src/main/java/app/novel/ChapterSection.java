/*
 * Section model that adds a list of books to the sequence number from SectionBase.
 */
package app.novel;

import java.util.List;

/**
 * 分组数据模型
 * 继承自 SectionBase，包含一组书籍
 */
public final class ChapterSection extends SectionBase {

    public List<BookInfo> books;
}
