/*
 * List entry that wraps one BookInfo for NovelListAdapter's book rows.
 */
package app.novel;

public final class BookItem extends SectionBase {
   public final BookInfo book;

   public BookItem(BookInfo book) {
      this.book = book;
   }
}
