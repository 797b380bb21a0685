/*
 * Asks for confirmation before removing a book from the reading records. On confirm, it deletes
 * the book's Novel_Book rows, rereads the records into the adapter, reloads the list and shows a
 * toast. Cancel closes the dialog without changes.
 */
package app.novel;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valvitra.neteye_ds.R;

public final class DeleteRecordClickListener implements View.OnClickListener {
    public final ReadRecordAdapter adapter;
    public final BookInfo book;

    public DeleteRecordClickListener(ReadRecordAdapter adapter, BookInfo book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        // 删除
        String bookId = this.book.getBookId();
        String bookName = this.book.bookName;
        Log.i("ReadRecordAdapter", "删除阅读记录： " + bookId + " " + bookName);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setIcon(R.drawable.cancle_32);
        builder.setTitle("提示");
        builder.setMessage("删除阅读记录：" + bookName);

        // 确定按钮点击
        DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Context context = adapter.context;
                String bookId = book.getBookId();
                // The delete runs on the UI thread with the BookID passed as a bound argument, so
                // the ID is never spliced into the SQL text.
                SQLiteDatabase db = new NovelDbHelper(context).getReadableDatabase();
                String deletetSQL = "Delete From  Novel_Book Where BookID = ?";
                Log.w("NovelDBHelper", "删除该小说到阅读记录,执行SQL语句：" + deletetSQL);
                db.execSQL(deletetSQL, new Object[]{bookId});
                // The connection is closed before the adapter's items are reread from the
                // database, so the reread list no longer contains the deleted book.
                db.close();
                // 刷新列表数据
                adapter.items = NovelDbHelper.loadReadRecords(adapter.context);

                // A failure while reloading is only logged; the toast below still reports the
                // deletion, which has already been executed.
                try {
                    Log.i("ReadRecordAdapter", "重新加载最近阅读记录");
                    adapter.reloadRecords();
                } catch (Exception ex) {
                    Log.i("ReadRecordAdapter", "出错了：" + ex);
                    ex.printStackTrace();
                }
                // 显示结果
                Toast.makeText(adapter.context, "已删除阅读记录 " + book.bookName, Toast.LENGTH_SHORT).show();
            }
        };
        builder.setPositiveButton("确定", okClickListener);

        CancelClickListener cancelClickListener = new CancelClickListener();
        builder.setNegativeButton("取消", cancelClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
