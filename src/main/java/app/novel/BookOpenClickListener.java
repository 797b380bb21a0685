/*
 * Handles a tap on a book row. When DeviceDatabase holds a WeiXin record, it opens
 * NovelChapterActivity with the book's fields packed into the intent extras; otherwise it starts
 * the WeiXin authorization path. If WeiXin is not installed, a warning dialog with only a cancel
 * button is shown. If it is installed, a privacy dialog is shown whose agree callback records
 * consent and sends the auth request. The adapter supplies the context for every dialog, toast and
 * activity start.
 */
package app.novel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;

import app.charge.WeixinLogonPrivacyDialog;
import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;
import app.wechat.WeiXinUtil;

public final class BookOpenClickListener implements View.OnClickListener {
    public final ReadRecordAdapter adapter;
    public final BookInfo book;

    public BookOpenClickListener(ReadRecordAdapter adapter, BookInfo book) {
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        // A non-null record from the device database is the only test of whether the account is
        // bound; nothing else is checked before the chapters are opened.
        boolean WeiXinBound = (DeviceDatabase.getWeiXinInfo(adapter.context) != null);  //微信是否认证

        if (WeiXinBound) {

            // 打开小说章节页面
            Intent intent;
            intent = new Intent(adapter.context, NovelChapterActivity.class);
            Bundle bg = new Bundle();

            bg.putString("BookID", this.book.getBookId());
            bg.putString("BookName", this.book.bookName);
            bg.putString("Author", this.book.author);
            bg.putString("Sort", this.book.sort);
            bg.putString("Splic_Key", this.book.spliceKey);
            String bookCover = this.book.bookCover;
            // Every occurrence of the substring "null" is removed, so "null" becomes an empty
            // string and "a/null/b.jpg" becomes "a//b.jpg"; a missing cover is also sent as an
            // empty string, so the extras never carry a null BookCover.
            if(bookCover != null) {
                bookCover = bookCover.replace("null", "");
            }else{
                bookCover = "";
            }
            bg.putString("BookCover", bookCover);
            bg.putInt("TotalChapters", this.book.totalChapters);
            bg.putInt("TotalWords", this.book.totalWords);
            bg.putInt("isVIP", this.book.isVip);
            bg.putInt("Recommend", this.book.recommend);
            intent.putExtras(bg);
            // 跳转到新的 Activity
            adapter.context.startActivity(intent);
        }else {
            if (!WeiXinUtil.isWeiXinInstalled((adapter.context))) {
                Log.e("ReadRecordAdapter", "你的手机上还没有安装微信");
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setIcon(R.drawable.warning);
                builder.setTitle("提示");
                builder.setMessage("没有安装微信\n\n无法完成账号授权和购买服务");
                builder.setNegativeButton("取消", new DismissClickListener());
                builder.show();
            }else{
                WeixinLogonPrivacyDialog.WeixinLogonCallback weixinLogonCallback = new WeixinLogonPrivacyDialog.WeixinLogonCallback() {
                    @Override
                    public void onAgree() {
                        /*申请微信授权 */
                        Log.i("ReadRecordAdapter", "同意隐私条款回调，申请权限：");
                        // The preference is written before the auth request is sent, so the
                        // consent is already stored when the request goes out.
                        AppUtils.setPreference(adapter.context, "Authorize", "YES");
                        WeiXinUtil.sendAuthRequest(adapter.context);
                    }

                    @Override
                    public void onDisagree() {
                        Log.w("ReadRecordAdapter", "不同意隐私条款回调");
                        Toast.makeText(adapter.context, "你没有同意隐私条款\n如需要，请点右上角菜单查看", Toast.LENGTH_LONG).show();

                    }
                };
                WeixinLogonPrivacyDialog dialog = new WeixinLogonPrivacyDialog(adapter.context, weixinLogonCallback);
                dialog.show();
            }
        }
    }
}
