/*
 * Background thread that writes one book's cover path into the BookCover column of its Novel_Book
 * row, matched by BookID.
 */
package app.novel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 后台线程：把书籍的封面路径写入本地数据库
 */
public final class BookCoverUpdater extends Thread {
   public final NovelListAdapter adapter;
   public final BookInfo book;

   public BookCoverUpdater(NovelListAdapter adapter, BookInfo book) {
      this.adapter = adapter;
      this.book = book;
   }

   @Override
   public final void run() {
      Context context = this.adapter.context;
      BookInfo book = this.book;
      String bookId = book.getBookId();
      String coverPath = book.getCoverPath();
      NovelDbHelper dbHelper = new NovelDbHelper(context);
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      // The exists() test repeats the WHERE match, so an unknown BookID updates nothing and no row
      // is inserted.
      String sql = "Update Novel_Book set BookCover = ? Where BookID = ? and  exists(select BookCover from Novel_Book where BookID = ?)";
      // This runs on its own thread because execSQL does disk I/O.
      db.execSQL(sql, new Object[]{coverPath, bookId, bookId});
      db.close();
   }
}
