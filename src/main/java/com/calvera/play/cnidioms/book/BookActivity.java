/*
 * Shows the idiom book as a ListView with one row per id from AppConfig.getBookIds, overlaid by a
 * bookmark bar, reader navigation and a scroll indicator. onCreate restores the last read row from
 * BookPrefs and seeds the reader's History. onScroll then keeps the overlays, the favourite state
 * and the history in step with the first visible row, and onPause stores that row's idiom id.
 * Every jump ends in listView.setSelection followed by reader.refresh: history back and forward,
 * the scroll indicator, the page picker, or a result from another screen. A banner ad is created
 * in onCreate, shown a second later and released in onDestroy.
 */
package com.calvera.play.cnidioms.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvera.history.History;
import com.calvera.book.history.HistoryEntry;
import com.calvera.book.view.BookAdapter;
import com.calvera.book.view.BookmarkView;
import com.calvera.book.view.PageItem;
import com.calvera.book.view.PageTapListener;
import com.calvera.book.view.ReaderView;
import com.calvera.book.view.ScrollIndicator;
import com.calvera.core.db.IdiomRecord;
import com.calvera.idtable.SequentialIds;
import com.calvera.game.ads.AdFactory;
import com.calvera.game.ads.AdManager;
import com.calvera.game.ads.AdReporter;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.BookPrefs;
import com.calvera.play.util.PrefUtils;
import com.calvera.widget.wheel.OnWheelValueListener;
import com.calvera.widget.wheel.WheelPickerDialog;

public class BookActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PageTapListener, OnWheelValueListener {

    /**
     * 重置各Activity的状态
     */
    public static void resetStates() {
        // Clears the static state that ContentsActivity and SearchActivity keep across launches,
        // so they next open on the first tab with an empty search.
        ContentsActivity.resetState();
        SearchActivity.resetSavedState();
    }

    public static final void launch(Activity activity) {
        // overridePendingTransition has to follow startActivity directly so that the slide
        // animation applies to this launch.
        Intent intent = new Intent(activity, BookActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private ListView listView;
    private BookAdapter adapter;
    private BookmarkView bookmark;
    private ReaderView reader;
    private ScrollIndicator scrollIndicator;

    /**
     * First visible row that onScroll last handled. It stays -1 until the first onScroll, so that
     * call always passes the changed-row check; previousPage and nextPage compare history targets
     * against it.
     */
    private int currentPosition;
    /**
     * Banner ad manager created in loadAd; showAd checks it for null before use.
     */
    private AdManager adBanner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.book);

        AppConfig.initContext(this);

        // 内容列表视图
        this.listView = (ListView) this.findViewById(R.id.book_list);
        this.listView.setOnScrollListener(this);

        // Built from the same AppConfig.getBookIds() that selectPosition, onValueSelected and
        // onActivityResult use, so a list position is treated as an index into that id sequence.
        this.adapter = new BookAdapter(AppConfig.getBookIds());
        this.adapter.setTapListener(this);
        this.listView.setAdapter(this.adapter);

        this.bookmark = new BookmarkView(this, this.findViewById(R.id.bookmark_container));
        this.reader = new ReaderView(this, this.findViewById(R.id.reader_container));
        this.scrollIndicator = new ScrollIndicator(this, this.findViewById(R.id.scroll_indicator));

        this.restoreReadingPosition();

        this.loadAd();
    }

    /**
     * When false, the next onScroll that sees a new position adds no history entry and then sets
     * this back to true. previousPage and nextPage clear it when the row moves, so that moving
     * through history is not recorded as a new step.
     */
    private boolean shouldSaveProgress;

    /**
     * 加载阅读进度(主要根据编号)
     */

    private void restoreReadingPosition() {
        // 阅读进度相关变量初始化
        this.currentPosition = -1;
        this.shouldSaveProgress = true;

        // 进入时总是显示导航UI
        BookPrefs.isBookNavVisible(this);
        this.bookmark.setVisible(true);
        this.reader.setNavVisible(true);
        this.scrollIndicator.setVisible(true);

        // 记录上一次浏览的位置ID
        int idiomId = BookPrefs.getBookIdiomId(this);
        // Falls back to row 0 when no id was saved (0 or less) or the saved id is not in the book;
        // for example, getPositionForId returning -1 gives row 0.
        int position = 0;
        if (idiomId > 0 && this.adapter != null) {
            position = this.adapter.getPositionForId(idiomId);
            position = position < 0 ? 0 : position;
        }
        // After the row is selected, history is seeded with it under an empty title, so back
        // navigation has a first entry before any scroll.
        this.listView.setSelection(position);

        // 添加阅读历史
        this.reader.getHistory().add("", position);
        this.reader.refresh();
    }

    /**
     * 记录当前阅读进度
     */
    private void savePosition() {
        // Stores the row id of the first laid-out row; when no row is laid out nothing is written
        // and the id saved earlier stays.
        IdiomRecord record = this.getCurrentItem();
        if (record != null) {
            BookPrefs.saveBookIdiomId(this, record.getRowId());
        }
    }

    /**
     * 获取第一个可见项目的成语记录
     */
    private IdiomRecord getCurrentItem() {
        // Takes the PageItem tag of the first child view, i.e. the first visible row. Returns null
        // when the list has no children yet or that tag is not a PageItem.
        IdiomRecord record = null;
        // 获取阅读进度信息
        if (this.listView.getChildCount() == 0) {
            // 可见项目为空

        } else {
            // 获取第一个可见项目
            View view = this.listView.getChildAt(0);
            Object tag = view.getTag();
            if (tag != null && tag instanceof PageItem) {
                // 获取对应的成语记录
                PageItem item = (PageItem) tag;
                record = item.getRecord();
            }
        }
        return record;
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        this.adBanner = AdFactory.create(this);

        // A Handler created here posts to the calling thread's looper, so showAd runs on the UI
        // thread about 1000 ms after onCreate.
        Handler handler = new Handler();
        // 延时1s显示广告
        handler.postDelayed(new DelayedAdShower(this), 1000);
    }

    /**
     * 显示广告
     */
    final void showAd() {
        AdManager adManager = this.adBanner;
        LinearLayout container = (LinearLayout) this.findViewById(R.id.book_banner);
        if (adManager != null) {
            adManager.show(this, container);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 记录当前阅读进度
        this.savePosition();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Language is applied to the whole decor view on every resume, so a language change made
        // on another screen shows on return.
        AppConfig.updateContext(this);
        int language = PrefUtils.getLanguage(this);
        applyLanguage(this.getWindow().getDecorView(), language);
        AdReporter.showIfDue(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.push_right_in, R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 广告释放
        if (this.adBanner != null) {
            // Clearing the field after release means a showAd still queued by loadAd that runs
            // after destroy finds null and shows nothing.
            this.adBanner.release();
            this.adBanner = null;
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onPageTapped(PageItem item) {
        // Toggles all three overlays together, based on the bookmark's visibility, and persists
        // the choice; restoreReadingPosition shows them again on the next create.
        boolean show = !this.bookmark.isVisible();
        BookPrefs.saveBookNavVisible(this, show);
        this.bookmark.setVisible(show);
        this.reader.setNavVisible(show);
        this.scrollIndicator.setVisible(show);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs only when the first visible row changed; onScroll fires many times while one row
        // stays first, and those calls are skipped.
        if (this.adapter != null && this.currentPosition != firstVisibleItem) {
            // 滚动指示器的部分刷新
            if (this.scrollIndicator != null) {
                this.scrollIndicator.setPosition(firstVisibleItem);
            }

            // 滚动条书签的部分刷新
            IdiomRecord record = this.getCurrentItem();
            if (this.bookmark != null) {
                this.bookmark.setRecord(record);
            }

            // 获取当前页面对应的成语ID
            int idiomId = this.adapter.getIdForPosition(firstVisibleItem);
            // The bookmark is keyed by the id that findFavoriteId returns, not by the idiom id itself.
            long favoriteId = 0;
            // 获取对应的收藏ID
            favoriteId = AppConfig.getFavoriteStore().findFavoriteId(idiomId);
            // 标识当前的页面是否已经被收藏过
            if (this.bookmark != null) {
                this.bookmark.setBookmarkId(favoriteId);
            }

            // 浏览历史
            if (this.reader != null) {
                History history = this.reader.getHistory();
                if (this.shouldSaveProgress) {
                    history.add(record == null ? "" : record.getIdiom(), firstVisibleItem);
                }
                this.shouldSaveProgress = true;
                this.reader.refresh();
            }
            this.currentPosition = firstVisibleItem;
        }
    }

    public void previousPage(ReaderView reader) {
        History history = this.reader.getHistory();
        // Example: row 40 is showing and history sits on it, with the previous entry at row 12.
        // The flag becomes false, so the onScroll reporting row 12 adds no entry. If the previous
        // entry is also row 40, onScroll sees no row change and the flag stays true.
        if (!history.isAtStart()) {
            // 标记不记录上一次历史的状态
            this.shouldSaveProgress = history.previous().getOffset() == this.currentPosition;
            // 禁止滚动监听触发
            this.listView.setOnScrollListener(null);

            history.moveBack();
            HistoryEntry entry = history.current();
            int position = entry.getOffset();
            this.listView.setSelection(position);

            this.reader.refresh();
            // 恢复滚动监听
            this.listView.setOnScrollListener(this);
        }
    }

    /**
     * Jump from the scroll indicator. Negatives clamp to 0 and a position at or past the book size
     * is ignored; for example, with 500 ids, position 500 does nothing.
     */
    public void selectPosition(ScrollIndicator indicator, int position) {
        position = position < 0 ? 0 : position;
        SequentialIds manager = AppConfig.getBookIds();
        if (position >= 0 && position < manager.size()) {
            this.reader.getHistory().addIfChanged("", position);
            this.listView.setSelection(position);
            this.reader.refresh();
        }
    }

    @Override
    public void onValueSelected(WheelPickerDialog picker, int value, boolean confirmed) {
        // Picker values are 1-based and rows 0-based: value 1 selects row 0 and value total
        // selects the last row. Values below 1 clamp to row 0.
        int position = value - 1;
        position = position < 0 ? 0 : position;
        SequentialIds manager = AppConfig.getBookIds();
        if (position >= 0 && position < manager.size()) {
            int idiomId = manager.valueAt(position);
            if (confirmed) {
                // 选择器确认操作时,跳转到对应的Position
                this.reader.getHistory().addIfChanged("", position);
                this.listView.setSelection(position);
                this.reader.refresh();
            } else {
                // 选择器值改变时,改变标题显示
                IdiomRecord record = AppConfig.getIdiomDatabase().findById(idiomId, 2);
                if (record != null) {
                    picker.setTitle(record.getIdiom());
                }
            }
        }
    }

    public void nextPage(ReaderView reader) {
        History history = this.reader.getHistory();
        if (!history.isAtEnd()) {
            // Mirrors previousPage: the flag is cleared when the next entry's row differs from the
            // showing row, and the scroll listener is detached while the list jumps.
            this.shouldSaveProgress = history.next().getOffset() == this.currentPosition;
            this.listView.setOnScrollListener(null);

            history.moveForward();
            HistoryEntry entry = history.current();
            int position = entry.getOffset();
            this.listView.setSelection(position);

            this.reader.refresh();
            this.listView.setOnScrollListener(this);
        }
    }

    /**
     * Opens the page picker over 1..total, starting at the first visible row plus one (row 0 shows
     * as page 1), and titled with that row's idiom.
     */
    public void showPageDialog(ReaderView reader) {
        SequentialIds manager = AppConfig.getBookIds();
        int total = manager.size();
        // 获取index
        int index = this.listView.getFirstVisiblePosition();
        index += 1;

        IdiomRecord record = this.getCurrentItem();
        System.out.println(index);
        WheelPickerDialog dialog = new WheelPickerDialog(this, 1, total);
        dialog.setValue(index);
        // With no row laid out the picker keeps its own title.
        if (record != null) {
            dialog.setTitle(record.getIdiom());
        }
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only REQUEST_BOOK. RESULT_CANCELED, which ContentsActivity's close button sets,
        // closes this screen too. RESULT_OK with a positive idiomId extra, as SearchActivity
        // returns, jumps to that idiom's row if it is in the book. Any other code, such as
        // RESULT_FIRST_USER, only refreshes the bookmark's favourite state.
        if (requestCode == ReaderView.REQUEST_BOOK) {
            if (resultCode == RESULT_CANCELED) {
                this.onBackPressed();
            } else if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("idiomId")) {
                    int idiomId = data.getIntExtra("idiomId", 0);
                    if (idiomId > 0) {
                        SequentialIds manager = AppConfig.getBookIds();
                        int position = manager.indexOf(idiomId);
                        if (position >= 0) {
                            // 添加到历史记录
                            this.reader.getHistory().addIfChanged("", position);
                            // 设置为指定项目
                            this.listView.setSelection(position);
                            this.reader.refresh();
                        }
                    }
                }
            } else {
                // 刷新书签的收藏状态
                IdiomRecord record = this.getCurrentItem();
                if (record != null) {
                    int idiomId = record.getRowId();
                    long favoriteId = AppConfig.getFavoriteStore().findFavoriteId(idiomId);
                    if (this.bookmark != null) {
                        this.bookmark.setBookmarkId(favoriteId);
                    }
                }
            }
        }
    }
}
