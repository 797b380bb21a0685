/*
 * Home screen of the novel section: a three-column grid of mixed entries fed to NovelListAdapter
 * from the shared items list. The entries are a motto header, an optional recent-reading block, a
 * featured header, then loaded books. onCreate wires up the list, the floating buttons and the
 * pull-to-refresh and load-more listeners, then adds the headers and starts the first page load.
 * Loaders and callbacks reach back through the public fields and the static instance. A receiver
 * for the app's WeChat login broadcast opens the chapter screen for the book at selectedPosition
 * after login, and shows a toast after logout.
 */
package app.novel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.base.RecyclerRefreshLayout;

import app.wechat.StoragePaths;
import app.dbsync.DeviceDatabase;

import java.util.ArrayList;

public class NovelBookActivity extends AppCompatActivity {

    /**
     * Set in onCreate; loaders, the receiver and LogoutToastThread reach the live screen through
     * it.
     */
    public static NovelBookActivity instance = null;
    public RecyclerRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public NovelListAdapter adapter;
    public  FloatingActionButton fabToTop,fabSearch;
    /**
     * Passed to every BookInfoLoader call along with the page and sort.
     */
    public final ArrayList loadedBooks = new ArrayList();
    /**
     * Replaced by loadRecentBooks. It is null when no reading records came back, which shrinks the
     * full-width header span in HeaderSpanSizeLookup from four positions to two.
     */
    public ArrayList recentBooks = new ArrayList();
    /**
     * Cached category list; the search button fetches categories only while this list is empty.
     */
    public final ArrayList categories = new ArrayList<>();
    /**
     * Backing list of NovelListAdapter. Header entries are appended in the order onCreate calls
     * the helpers.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Once true, loadBooks only shows a toast. ShowMessageTask sets it with the loading popup;
     * DismissDialogTask resets it when a progress dialog exists.
     */
    public boolean loadingComplete = false;
    /**
     * loadBooks checks this field, not its own parameter, when deciding whether to add the
     * featured header.
     */
    public int pageIndex = 0;
    /**
     * Index into items of the book the login receiver opens after a successful login.
     */
    public int selectedPosition = 0;
    public String sortKey = "";
    public androidx.appcompat.widget.LoadingPopup progressDialog = null;
    public WeiXinReceiver receiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_novel_book);
        instance = this;

        // 设置悬浮按钮响应
        fabToTop = findViewById(R.id.fabToTop);
        fabToTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int scrollToPosition = 0;
                Log.i("NovelBookActivity", "浮动按钮，滚动到最上面，scrollToPosition = " + scrollToPosition + " mlist.size = " + items.size());

                // Beyond 100 entries the list jumps instead of animating, so a long list reaches
                // the top at once.
                if(items.size() > 100)
                {
                    recyclerView.scrollToPosition(scrollToPosition);
                }
                else
                {
                    recyclerView.smoothScrollToPosition(scrollToPosition);
                }
            }
        });
        // Both buttons start hidden; ScrollToggleListener shows them once the list scrolls down.
        fabToTop.hide();

        fabSearch = findViewById(R.id.fabSearch);
        fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Log.i("NovelBookActivity", "弹出分类搜索对话框 ");
                // Uses the cached categories if there are any. Otherwise it shows a waiting popup
                // and starts a NovelSortLoader with SortDataCallback to fill the list.
                if(categories.size() > 0) {showSortDialog(instance, categories);}
                else
                {
                    runOnUiThread(new ShowMessageTask(NovelBookActivity.this, "正在获取小说分类" + "\n\n" + "请稍后…"));
                    categories.clear();
                    new NovelSortLoader(instance, categories, new SortDataCallback(NovelBookActivity.this));
                }
            }
        });
        fabSearch.hide();

        // 刷新控件实例化和初始化
        refreshLayout = findViewById(R.id.refreshLayout);

        // RecyclerView控件实例化和初始化
        recyclerView = findViewById(R.id.recycler_view);
        // Three columns; HeaderSpanSizeLookup makes header positions span all of them.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // GridLayoutManager 头布局独占一行处理
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        adapter = new NovelListAdapter(instance, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollToggleListener(NovelBookActivity.this));
        // Connects the adapter's itemListener to this activity through NovelBookCallback.
        adapter.itemListener = new NovelBookCallback(NovelBookActivity.this);

        // 刷新和加载监听
        refreshLayout.setOnRefreshListener(new NovelBookRefreshListener(NovelBookActivity.this));
        refreshLayout.setOnLoadListener(new NovelBookLoadMoreListener(NovelBookActivity.this));

        // Order matters. The motto header goes first, then the recent-reading header and section,
        // then the featured header that loadBooks adds on page 0. That gives four full-width
        // positions with recent books and two without, matching HeaderSpanSizeLookup.
        addHeaderItem();
        loadRecentBooks();
        loadBooks(pageIndex, sortKey);

        // 注册一个广播，接收微信授权登录结果
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LoadWeiXinUserInfo"); //只有持有相同的action的接受者才能接收此广播
        receiver = new WeiXinReceiver();
        // Not exported, so only broadcasts from inside the app arrive (below API 33 the flag does
        // not exist and a plain registration is the same). It is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= 33) {
            NovelBookActivity.instance.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            NovelBookActivity.instance.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("NovelBookActivity", "========onDestroy========");

        // Pairs with the registration in onCreate; skipped if onCreate ended before the receiver
        // was built.
        if (receiver != null) {this.unregisterReceiver(receiver);}
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w("NovelBookActivity", "========onPause========");
    }

    // 同步加载下一页图书信息
    public synchronized void loadBooks(int pageIndex, String sort)
    {
        if (loadingComplete)
        {
            Log.w("NovelBookActivity", "========Load_complete：已经列出全部");
            Toast.makeText(NovelBookActivity.instance, "已经列出全部", Toast.LENGTH_SHORT).show();
            return;
        }
        // The waiting popup is posted to the UI thread first. Because the method is synchronized,
        // overlapping calls from refresh and load-more cannot interleave their header insertion
        // and loader start.
        runOnUiThread(new ShowMessageTask(NovelBookActivity.this, "正在获取数据" + "\n\n" + "请稍后…"));
        // 后台加载图书信息
        if (this.pageIndex == 0){
            // Featured header, added only while the pageIndex field is 0, so later pages do not
            // repeat it.
            SectionBase header = new MessageWrapper("❤".concat("小说精选").concat("❤"));
            header.sequence = 1005;
            items.add(header);
        }
        // BookInfoLoader gets the requested page and sort plus loadedBooks, and reports back
        // through ActivityCallback.
        new BookInfoLoader(NovelBookActivity.instance, pageIndex, sort, loadedBooks, new ActivityCallback(NovelBookActivity.this));
    }

    // 在 items中添加一个 头布局
    public void addHeaderItem() {
        SectionBase header = new MessageWrapper("书中自由黄金五，书中自有颜如玉");
        header.sequence = 1006;
        items.add(header);
    }

    public void loadRecentBooks() {
        // A null result means no records, and then no recent-reading entries are added.
        recentBooks = NovelDbHelper.loadReadRecords(NovelBookActivity.instance);
        if (recentBooks != null) {
            Log.i("NovelBookActivity", "最近阅读书本数 = " + recentBooks.size() );

            SectionBase recentHeader = new MessageWrapper("最近阅读");
            recentHeader.sequence = 1005;
            items.add(recentHeader);

            ChapterSection recentSection = new ChapterSection();
            recentSection.books = recentBooks;
            recentSection.sequence = 1004;
            items.add(recentSection);
        }
    }

    public void showSortDialog(NovelBookActivity activity, final ArrayList categories)
    {
        // 1.屏幕信息
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screen size is written to shared static fields in StoragePaths before the dialog is
        // sized.
        StoragePaths.screenWidth = dm.widthPixels;
        StoragePaths.screenHeight = dm.heightPixels;
        Log.i("NovelBookActivity", "======== 弹出对话框========  分类数 = " + categories.size() + " 屏幕分辨率:" + StoragePaths.screenWidth + " x " + StoragePaths.screenHeight);

        // 2.**************** Dialog 实现方式******************************
        final Dialog dialog = new Dialog(activity, R.style.DialogFragmentTheme);
        // 设置内容显示
        View dlgView = View.inflate(activity, R.layout.dialog_novel_sort_menu, null);
        dialog.setContentView(dlgView);

        // 设置dialog的布局,并显示（dialog默认显示在窗口中间,设置对话框的位置和大小）
        Window window = dialog.getWindow();

        // 设置弹出动画
        window.setGravity(Gravity.BOTTOM);      // 显示在底部
        // The dialog sits at the bottom, full width and 60% of screen height, so a 2000-pixel-tall
        // screen gives a 1200-pixel dialog.
        window.setWindowAnimations(R.style.main_menu_animStyle);

        // 设置对话框所占比例大小
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (StoragePaths.screenHeight * 0.6));

        // 显示对话框
        dialog.show();

        //取消按钮
        View close = dialog.findViewById(R.id.tv_calcle);
        close.setOnClickListener(new DialogCancelListener(dialog));

        // 分类菜单
        RecyclerView recyclerView = dlgView.findViewById(R.id.recycler_view);
        final SortMenuAdapter adapter = new SortMenuAdapter(categories);
        // Category picks go to PickerCallback, which is handed the categories, the menu list and
        // this dialog.
        adapter.listener = new PickerCallback(this, categories, recyclerView, dialog);

        RecyclerView.LayoutManager manager = new GridLayoutManager(activity, 3);
        ((LinearLayoutManager)manager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }


    // 监听微信登录回调
    public class WeiXinReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reads the Action extra. WeiXinLogin opens the chapter screen, WeiXinLogOut shows a
            // toast from a worker thread, and any other action is ignored.
            Bundle bundle = intent.getExtras();
            String ActionType = bundle.getString("Action");
            Log.i("NovelBookActivity", "微信工具收到广播，ActionType = " + ActionType);
            if(ActionType.equals("WeiXinLogin"))
            {
                Log.i("NovelBookActivity", "微信登录授权成功！！！");
                // The entry at selectedPosition must be a BookItem, or this cast throws.
                BookItem bookItem = (BookItem) items.get(selectedPosition);
                BookInfo bookInfo = bookItem.book;

                String BookID = bookInfo.getBookId();
                String BookName = bookInfo.bookName;
                Log.i("NovelBookActivity", "看小说： " + BookID + " " + BookName);

                boolean WeiXin_isLogin = false;
                // The chapter screen opens only if login info is actually stored, even after a
                // login broadcast.
                if(DeviceDatabase.getWeiXinInfo(instance) != null)
                {
                    WeiXin_isLogin = true;
                }

                if(WeiXin_isLogin)
                {
                    Intent intentObj = new Intent(instance, NovelChapterActivity.class);
                    Bundle myBundle = new Bundle();
                    myBundle.putString("BookID", bookInfo.getBookId());
                    myBundle.putString("BookName", bookInfo.bookName);
                    myBundle.putString("Author", bookInfo.author);
                    myBundle.putString("Sort", bookInfo.sort);
                    myBundle.putString("Splic_Key", bookInfo.spliceKey);

                    String BookCover = bookInfo.bookCover;
                    // Removes every occurrence of the text "null" from the cover path and turns a
                    // missing cover into an empty string, so the next screen never receives null
                    // here.
                    if(BookCover != null) {BookCover = BookCover.replace("null", "");}
                    else {BookCover = "";}
                    myBundle.putString("BookCover", BookCover);

                    myBundle.putInt("TotalChapters", bookInfo.totalChapters);
                    myBundle.putInt("TotalWords", bookInfo.totalWords);
                    myBundle.putInt("isVIP", bookInfo.isVip);
                    myBundle.putInt("Recommend", bookInfo.recommend);

                    intentObj.putExtras(myBundle);
                    NovelBookActivity.instance.startActivity(intentObj);
                }
            }
            else if(ActionType.equals("WeiXinLogOut"))
            {
                Log.i("NovelBookActivity", "微信登录授权 注销 !!!");
                // The toast is shown from a separate thread that sleeps first, not from this
                // callback.
                new LogoutToastThread().start();
            }
        }
    } // 监听微信登录回调

}
