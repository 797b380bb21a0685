/*
 * Activity that shows a novel's chapter list and restores where the reader stopped. onCreate reads
 * the book fields from the Intent extras and starts a login thread that refreshes the coin label.
 * It then reads the highest really-read chapter and its page from the local Novel_Chapter table,
 * wires the views and listeners, starts loading chapters into chapterList, and registers the
 * pay-finish receiver. readingPosition is turned into a chapter and page through chapterAdapter.
 * onDestroy saves that chapter and page when the stay lasted over two seconds, and showChapterMenu
 * uses the chapter to position the menu.
 */
package app.novel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loader.ChapterLoadCallback;
import app.wechat.AppState;
import app.wechat.StoragePaths;

import com.valvitra.Novel.FlowLikeView;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;
import com.valvitra.utils.base.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小说章节页面 Activity
 * 显示小说章节列表，记录阅读进度
 */
public final class NovelChapterActivity extends AppCompatActivity {

    /**
     * Fixed at 0 by the static initializer below.
     */
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    // 站点参数
    public String bookId;          // 小说ID
    public String bookName;       // 小说名称
    public String author;         // 作者
    public String sort;           // 分类
    /**
     * Unit word appended after chapter counts, as in the menu title "书名(共120" + splicKey + ")" and
     * the last-read log line.
     */
    public String splicKey;       // 章回节卷分割词
    public String bookCover;      // 小说封面

    // 数据状态
    public int totalChapters = 0; // 总章节数
    /**
     * Passed unchanged to loadChapters and to saveReadRecord.
     */
    public int isVip = 0;         // VIP标记
    public int recommend = 0;     // 推荐标记
    /**
     * Page of the chapter list to load, counted from maxChapterIndex; LoadMoreListener raises it,
     * a reload sets it back to 0.
     */
    public int pageOffset = 0;   // 分页偏移

    // 列表数据
    public final ArrayList chapterList = new ArrayList<>();  // 章节列表
    /**
     * Each element is cast to ChapterInfo in showChapterMenu, so only ChapterInfo objects may be
     * stored here.
     */
    public final ArrayList menuItems = new ArrayList<>();   // 弹窗列表
    /**
     * Replaced in onCreate by the database result, and becomes null when the book has no real-read
     * row.
     */
    public HashMap<String, Object> lastReadInfo = new HashMap<>(); // 最后阅读信息

    // 阅读位置
    public int lastPage = 0;             // 最后一次阅读的页面
    public int currentChapter = 0;      // 当前阅读章节
    /**
     * Stays 0 when there is no reading record. It is also the start index passed to the first
     * loadChapters call.
     */
    public int maxChapterIndex = 0;     // 已读最大章节索引
    /**
     * Adapter position, not a chapter number. chapterAdapter.getChapterIndex and getChapterPage
     * turn it into the chapter and page that get saved.
     */
    public int readingPosition = 0;       // 当前阅读位置
    public boolean isLoading = false;
    /**
     * Set true in both onCreate and onResume. onPause starts the anti-hijacking service only while
     * it is true.
     */
    public boolean isActive = true;         // 暂停时是否启动防劫持服务

    // 界面引用
    public RecyclerRefreshLayout refreshLayout;  // 下拉刷新布局
    public RecyclerView recyclerView;            // 章节列表
    public ChapterAdapter chapterAdapter;        // 章节适配器
    public TextView coinView;        // 电子币余额按钮
    public TextView chapterTitleView;     // 章节标题
    public TextView bookNameView;         // 小说名称
    public TextView pageView;           // 页码
    public FlowLikeView flowLikeView;             // 点赞动画控件
    /**
     * Set to this first thing in onCreate so that listeners and anonymous classes can reach the
     * activity.
     */
    public NovelChapterActivity activity;              // Activity 实例

    /**
     * May be null, so both refresher Runnables check it before dismissing its dialog.
     */
    public androidx.appcompat.widget.LoadingPopup menuDialog = null;         // 加载提示对话框

    /**
     * 初始化 Activity
     * 初始化视图控件、读取阅读记录、加载章节并注册支付完成广播接收器
     *
     * @param savedInstanceState 保存的状态数据
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_chapter); // 显示布局
        this.activity = this;

        // 将站点参数赋值给变量
        try {
            // If the Intent carries no extras, getExtras() returns null and the first getString
            // throws. The catch then leaves every book field at null or 0.
            Bundle bundle = this.getIntent().getExtras();
            bookId = bundle.getString("BookID"); // 小说ID
            bookName = bundle.getString("BookName"); // 小说名称
            author = bundle.getString("Author"); // 作者
            sort = bundle.getString("Sort"); // 分类
            splicKey = bundle.getString("Splic_Key"); // 章回节卷分割词
            bookCover = bundle.getString("BookCover"); // 小说封面
            bundle.getInt("TotalWords"); // 总字数
            totalChapters = bundle.getInt("TotalChapters"); // 总章节数
            isVip = bundle.getInt("isVIP"); // VIP标记
            recommend = bundle.getInt("Recommend"); // 推荐标记

            Log.i("NovelChapterActivity", "BookID = " + bookId + "，BookName：" + bookName + "，Author：" + author + "，Sort：" +
                    sort + " 章回节卷分割词 Splic_Key = " + splicKey + "，BookCover = " + bookCover);
        } catch (Exception e) {
            Log.i("NovelChapterActivity", "出错了：" + e);
            e.printStackTrace();
        }

        // 异步登录获取电子币余额
        new LoginThread(activity, new NovelDbHelper.Callback() {
            @Override
            public final void onResult(final String result) {
                Log.w("NovelChapterActivity", "用户登录，剩余阅读币：" + result);

                NovelChapterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        if (coinView != null) {
                            coinView.setText(StoragePaths.coinBalance + "阅读币");
                        }
                    }
                });
            }
        }).start();

        // 读取最后一次阅读的记录
        HashMap<String, Object> readInfo = new HashMap<>();
        SQLiteDatabase readableDatabase = new NovelDbHelper(activity).getReadableDatabase();
        // The subquery finds the largest Chapter_Index for this book among rows whose RealRead is
        // not the text "null", and the outer filter keeps only rows with that index. The order
        // string also carries LIMIT 1, and only ChapterPage is descending. So the single row
        // returned holds the highest page of that chapter. For rows (12, page 3), (12, page 7) and
        // (10, page 9), the result is chapter 12, page 7. A null bookId is queried as an empty
        // string.
        Cursor cursor = readableDatabase.query("Novel_Chapter",
                new String[]{"Chapter_Index,ChapterPage,Chapter_Title,CreateTime,RealRead"},
                " BookID=? and RealRead != ? and Chapter_Index = (Select max(Chapter_Index) From Novel_Chapter Where BookID=? and RealRead != ?)",
                new String[]{bookId == null ? "" : bookId, "null", bookId == null ? "" : bookId, "null"}, null, null, "Chapter_Index,ChapterPage Desc LIMIT 1 OFFSET 0");
        Log.i("NovelDBHelper",
                androidx.activity.result.d_2.startBuilder("Load_Max_Novel_Chapter_Index 查询读到到最大章节  BookID：",
                        bookId, " 是否在 Sqlite 本地数据库中，记录数:")
                        .append(cursor.getCount()).toString());
        // No matching row means no record: readInfo becomes null, and the position fields keep
        // their default of 0.
        if (cursor.getCount() == 0) {
            cursor.close();
            readableDatabase.close();
            readInfo = null;
        } else {
            int maxIndex = 0;
            int chapterPage = 0;
            // LIMIT 1 gives at most one row here, so the values read in this loop are the single
            // result.
            while (cursor.moveToNext()) {
                chapterPage = cursor.getInt(cursor.getColumnIndex("ChapterPage"));
                String realRead = cursor.getString(cursor.getColumnIndex("RealRead"));
                maxIndex = cursor.getInt(cursor.getColumnIndex("Chapter_Index"));
                Log.v("NovelDBHelper", "查询真实阅读最大章节序号  BookID：" + bookId
                        + " Max_Chapter_Index = " + maxIndex + " ChapterPage = " + chapterPage
                        + " 真实阅读时间 RealRead = " + realRead);
            }
            cursor.close();
            readableDatabase.close();
            readInfo.put("Max_Chapter_Index", maxIndex);
            readInfo.put("ChapterPage", chapterPage);
        }
        lastReadInfo = readInfo;

        // 取出最后一次阅读的章节
        if (lastReadInfo != null) {
            // Unboxing is safe because both keys were put in just above whenever the map is
            // non-null.
            maxChapterIndex = (Integer) lastReadInfo.get("Max_Chapter_Index"); // 最后一次阅读的章节
            lastPage = (Integer) lastReadInfo.get("ChapterPage"); // 最后一次阅读的页面
            Log.w("NovelChapterActivity", "最后一次看到：《" + bookName + "》第" + maxChapterIndex + splicKey + "、第" + lastPage + "页");
        }

        Log.i("NovelChapterActivity", "BookID = " + bookId + "，BookName：" + bookName + "，Author：" + author +
                " ，已读的最大章节索引号 = " + maxChapterIndex);

        // Reading time is measured from here in onDestroy.
        openTime = System.currentTimeMillis();   // 获取当前时间

        TextView backButton = findViewById(R.id.tv_back); // 绑定控件
        backButton.setOnClickListener(new BackClickListener(this)); // 设置点击监听

        // 电子币余额按钮
        coinView = findViewById(R.id.tv_eMoney);
        coinView.setOnClickListener(new RechargeClickListener(this)); // 设置点击监听

        // 没有阅读记录时，不显示阅读币
        if ((lastReadInfo == null) || (maxChapterIndex <= 20)) { // 如果没有阅读记录，或者已读的最大章节索引不超过20
            Log.w("NovelChapterActivity", "没有阅读记录，开始阅读章节：" + maxChapterIndex); // 输出日志
            coinView.setVisibility(View.GONE); //控制视图的可见性 不显示
        }

        TextView bookMenuButton = findViewById(R.id.tv_book_menu); // 绑定控件
        bookMenuButton.setOnClickListener(new ChapterMenuClickListener(this)); // 设置点击监听

        // 设置标题文字
        chapterTitleView = findViewById(R.id.tv_chapter_title); // 绑定控件
        chapterTitleView.setOnClickListener(new TitleLikeClickListener(this)); // 设置点击监听
        chapterTitleView.setText(""); // 设置文本内容

        // 设置小说名称
        bookNameView = findViewById(R.id.tv_novel_book_name); // 绑定控件
        bookNameView.setOnClickListener(new ChapterSelectClickListener()); // 设置点击监听

        pageView = findViewById(R.id.tv_page); // 绑定控件
        pageView.setText(""); // 设置文本内容
        bookNameView.setText(bookName); // 设置文本内容

        // 获取布局 RefreshLayout
        refreshLayout = findViewById(R.id.refreshLayout);

        // 获取布局 RecyclerView
        recyclerView = findViewById(R.id.recycler_view);

        // The adapter gets the shared chapterList, which is still empty at this point; the loader
        // fills it later.
        chapterAdapter = new ChapterAdapter(activity); // 实例化列表适配器
        chapterAdapter.chapters = chapterList; // 设置内容参数
        chapterAdapter.notifyDataSetChanged(); // 通知数据集已更改并刷新

        // 设置RecyclerView 布局
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1); // 实例化布局管理器
        layoutManager.setOrientation(GridLayoutManager.VERTICAL); // 设置方向
        recyclerView.setLayoutManager(layoutManager); // 设置布局

        // 设置 RecyclerView 适配器
        recyclerView.setAdapter(chapterAdapter);

        recyclerView.addOnScrollListener(new ChapterScrollListener(this));

        // 设置listener
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnLoadListener(new LoadMoreListener(this));

        // 加载小说章节
        loadChapters(isVip, pageOffset, maxChapterIndex, bookId); // 加载小说章节

        // 初始化点赞动画控件
        flowLikeView = findViewById(R.id.flowLikeView);

        // 注册支付完成的广播接收器
        IntentFilter filter = new IntentFilter(); // 实例化
        filter.addAction("pay_finish_broadcast"); // 添加过滤器
        // Handles "pay_finish_broadcast"; the receiver acts only when the "Action" extra is
        // "PayFinish". Not exported: the broadcast comes from inside the app.
        payFinishReceiver = new PayFinishReceiver();
        // The overload that takes the RECEIVER_NOT_EXPORTED flag exists from API 33 on; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            NovelChapterActivity.this.activity.registerReceiver(payFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED); // 注册广播接受器
        } else {
            NovelChapterActivity.this.activity.registerReceiver(payFinishReceiver, filter);
        }

        isActive = true;

    }

    /**
     * 销毁 Activity
     * 页面停留超过 2 秒时，异步保存阅读记录
     */
    @Override
    public final void onDestroy() {
        Log.w("NovelChapterActivity", "==================onDestroy===========");
        // 如果关闭页面大于 2 秒，保存记录
        long stayMillis = (System.currentTimeMillis() - openTime); // 获取时间
        if (stayMillis > 2000) {
            Log.i("NovelChapterActivity", "onDestroy 在页面停留了 " + (int) (stayMillis / 1000) + " 秒，认为是真实阅读");

            Log.w("NovelChapterActivity", "onDestroy readingItem = " + readingPosition + " 当前阅读章节：" + chapterAdapter.getChapterIndex(readingPosition) + " 当前阅读页面：" + chapterAdapter.getChapterPage(readingPosition));

            // 异步保存阅读记录，并更新 RemainingMoney
            new Thread() {
                @Override
                public void run() {
                    int RemainingMoney = NovelDbHelper.saveReadRecord(activity, bookId, bookName, author, splicKey, sort, bookCover, isVip, recommend, totalChapters, chapterAdapter.getChapterIndex(readingPosition), chapterAdapter.getChapterPage(readingPosition));
                    if (RemainingMoney != -1) { // 返回值有效时更新余额
                        StoragePaths.coinBalance = RemainingMoney;
                        Log.i("NovelChapterActivity", "onDestroy 用户剩余电子币资金 RemainingMoney = " + StoragePaths.coinBalance + " 当前阅读章节：" + chapterAdapter.getChapterIndex(readingPosition));
                    }
                }
            }.start();
        }

        // Pairs with the registration in onCreate; both go through the same payFinishReceiver
        // field.
        unregisterReceiver(payFinishReceiver);
        super.onDestroy();
    }

    /**
     * Activity 暂停事件处理
     * 启动防劫持服务
     */
    @Override
    public final void onPause() {
        Log.i("NovelChapterActivity", "onPause");
        // onCreate and onResume both set isActive, so each pause starts the service unless
        // something cleared the flag in between.
        if (isActive) {
            // 启动防劫持服务
            Intent intent = new Intent(activity, AntiHijackingService.class);
            startService(intent);
        }

        super.onPause();

    }

    /**
     * Activity 恢复事件处理
     * 重置状态标志
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.i("NovelChapterActivity", "onResume==========================");
        isActive = true;
        // Shared foreground flag, set on every resume.
        AppState.isForeground = true;
    }

    /*
     * 加载小说的章节内容
     * @param int IsVIP VIP标记
     * @param int refreshMode 刷新模式
     * @param int Max_Chapter_Index 已读的最大章节序号
     * @param String BookID 小说ID
     */
    public final void loadChapters(int IsVIP, int refreshMode, int Max_Chapter_Index, String BookID) {
        // The loading message is posted to the UI thread first. The loader object is not kept; it
        // receives chapterList to fill and a ChapterLoadCallback bound to this activity.
        activity.runOnUiThread(new ShowMessageRunnable (activity, "正在获取小说章节内容\n\n请稍后…")); // 运行

        new ChapterTitleLoader(this.activity, IsVIP, refreshMode, Max_Chapter_Index, BookID, "Chapter_Content",
                chapterList,
                new ChapterLoadCallback(this)
        );
    }

    /**
     * 显示章节选择弹窗
     * 从底部动画显示章节目录弹窗，根据当前阅读章节自动定位
     * @param activity Activity 实例引用
     * @param menuItems 章节目录列表数据
     */
    public final void showChapterMenu(NovelChapterActivity activity, ArrayList menuItems) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        StoragePaths.screenWidth = metrics.widthPixels;
        StoragePaths.screenHeight = metrics.heightPixels;

        // Turns the adapter position into a chapter number so it can be matched against the menu
        // entries.
        currentChapter = chapterAdapter.getChapterIndex(readingPosition);
        // 显示对话框=============================
        Log.i("NovelChapterActivity", "======== 弹出对话框========  菜单条目数 = " + menuItems.size() + " 当前阅读章节 = " + currentChapter);

        int ChaptersIndex = 0;

        // 查找当前阅读章节在列表中的位置
        for (int i = 0; i < menuItems.size(); i = i + 1) {
            ChapterInfo bookMenu = (ChapterInfo) menuItems.get(i);
            if (bookMenu.chapterIndex == currentChapter) {
                ChaptersIndex = i;
                break;
            }
        }

        Dialog dialog = new Dialog(activity, R.style.DialogFragmentTheme);

        View view = View.inflate(activity, R.layout.dialog_novel_chapter_menu, null); // 将布局文件转换为View对象
        dialog.setContentView(view); //将布局设置给Dialog
        //获取Dialog的Window
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //设置对话框置底显示
        window.setWindowAnimations(R.style.main_menu_animStyle); //设置对话框进入动画
        //根据当前手机分辨率设置对话框大小
        window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, (int) (StoragePaths.screenHeight * 0.8));
        dialog.show(); // 显示对话框

        // 返回按钮
        View backView = dialog.findViewById(R.id.tv_back);
        backView.setOnClickListener(new DialogDismissListener (dialog)); // 设置点击监听

        // 显示小说名称 和 共多少章节
        TextView bookNameView = view.findViewById(R.id.tv_novel_book_name); // 绑定控件
        bookNameView.setText(bookName + "(共" + menuItems.size() + splicKey + ")"); // 设置文本内容

        // 获取布局 RecyclerView
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // The adapter receives the index of the current chapter in menuItems.
        ChapterMenuAdapter chapterMenuAdapter = new ChapterMenuAdapter(activity, ChaptersIndex); // 实例化列表适配器

        // 设置 listener
        chapterMenuAdapter.listener = new MenuDialogCallback(this, menuItems, activity, dialog);
        chapterMenuAdapter.chapters = menuItems; // 设置内容参数
        chapterMenuAdapter.notifyDataSetChanged(); // 通知数据集已更改并刷新

        // 设置RecyclerView 布局
        GridLayoutManager layoutManager = new GridLayoutManager (activity, 1); // 实例化布局管理器
        layoutManager.setOrientation (LinearLayoutManager.VERTICAL); // 设置方向
        recyclerView.setLayoutManager (layoutManager); // 设置布局

        // 设置 RecyclerView 适配器
        recyclerView.setAdapter (chapterMenuAdapter);


        // Scrolling to ten rows before the match places the current chapter about ten rows down.
        // For index 57 the list scrolls to 47; an index of 10 or less leaves it at the top.
        if (ChaptersIndex > 10) {
            recyclerView.scrollToPosition (ChaptersIndex - 10); // 滚动到当前阅读章节附近
        }
    }

    /**
     * Set in onCreate; ChapterScrollListener sets it again after each 30 s of reading and when the
     * reading position changes.
     */
    public long openTime; // 页面打开时间

    /** Registered in onCreate for the pay-finish action, unregistered in onDestroy. */
    public PayFinishReceiver payFinishReceiver;

    /**
     * Inner class, so it reads coinView and activity from the activity that registered it.
     */
    public final class PayFinishReceiver extends BroadcastReceiver { // 支付完成广播接收器
        @Override
        public final void onReceive(Context context, Intent intent) {
            // 获取广播的操作类型
            Bundle extras = intent.getExtras();
            // Missing extras give a null ActionType, and the equals check below then fails, so
            // nothing happens.
            String ActionType = extras == null ? null : extras.getString("Action");
            Log.i("NovelChapterActivity", "支付完成。收到广播，ActionType = " + ActionType);

            // 如果是支付成功的广播
            if ("PayFinish".equals(ActionType)) {
                Log.i("NovelChapterActivity", "收到支付成功的广播，ActionType = " + ActionType + " 延时 2 秒，刷新有效期");

                // Waits 500 ms, starts a fresh login so the balance is read again, then sleeps a
                // further second before the thread ends. coinView is not null-checked in the
                // posted update because onCreate binds it before registering this receiver.
                new Thread() {
                    @Override
                    public final void run() {
                        try {

                            Thread.sleep(500);

                            // 重新登录读取剩余阅读币
                            new LoginThread(activity, new NovelDbHelper.Callback() {
                                @Override
                                public final void onResult(final String result) {
                                    Log.w("NovelChapterActivity", "用户登录，剩余阅读币：" + result);

                                    // 在UI线程更新界面
                                    NovelChapterActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            coinView.setText(StoragePaths.coinBalance + "阅读币");
                                        }
                                    });
                                }
                            }).start();
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }
}
