/*
 * Searches idioms as the user types and returns the picked idiom's row id to the caller as the
 * idiomId extra with RESULT_OK. Each edit reaches search() through afterTextChanged. search() then
 * clears the list, looks up a 1-based page number, starts an asynchronous SearchTaskRunner for
 * short Chinese text, or shows a zero count; onSearchFinished fills the list when the task ends.
 * Query, results, mode, scroll position and footer state live in static fields. A new instance
 * rebuilds the screen from them in restoreUi until resetSavedState clears them.
 */
package com.calvera.play.cnidioms.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.b.ui.StatusView;
import com.calvera.book.view.ResultAdapter;
import com.calvera.core.db.IdiomRecord;
import com.calvera.favorites.SearchCallback;
import com.calvera.favorites.SearchTaskRunner;
import com.calvera.idtable.SequentialIds;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnidioms.BrowserActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.BookPrefs;
import com.calvera.play.util.PrefUtils;
import com.calvera.play.util.SearchUtils;
import com.calvera.widget.list.ListDialog;
import com.calvera.widget.titlelistview.TitleListAdapter;
import com.calvera.widget.titlelistview.TitleListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SearchCallback {
    /**
     * -1 means no mode was saved, and restoreUi then reads the search type from BookPrefs.
     */
    private static int savedMode = -1;
    private static String savedQuery = "";
    /**
     * null means there is no finished result: either a search is running or a mode change cleared
     * it. restoreUi reruns the saved query when it finds null with a non-empty query, while
     * emptyList means a finished search with nothing to show.
     */
    static List savedResults = null;
    /**
     * First visible result row, saved when the activity finishes; restoreUi scrolls back only when
     * it is above 0.
     */
    static int savedScrollPosition = -1;
    private static boolean savedFooterShown = false;
    /**
     * Shared zero-size list used as the finished-but-empty result, which keeps it distinct from
     * null.
     */
    private static List emptyList = new ArrayList(0);

    public static void resetSavedState() {
        savedMode = -1;
        savedQuery = "";
        savedResults = null;
        savedScrollPosition = -1;
        savedFooterShown = false;
    }

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_left);
    }

    private View toolbar;

    TextView modeButton;

    EditText searchInput;

    private View closeButton;

    private TextView headerView;

    private TextView pinnedHeader;

    TitleListView resultList;

    ResultAdapter resultAdapter;

    private View webSearchButton;

    private View baikeButton;

    StatusView statusFooter;


    /**
     * Index into modeNames of the mode shown on modeButton; set by restoreUi and
     * SearchModeListener.
     */
    int modeIndex;

    String[] modeNames;

    private SearchTaskRunner searchTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search);
        AppConfig.initContext(this);

        this.toolbar = this.findViewById(R.id.search_toolbar);
        this.modeButton = (TextView) this.findViewById(R.id.search_mode_button);
        this.modeButton.setOnClickListener(this);
        this.searchInput = (EditText) this.findViewById(R.id.search_input_field);
        this.searchInput.addTextChangedListener(this);
        this.closeButton = this.findViewById(R.id.search_close);
        this.closeButton.setOnClickListener(this);
        this.resultList = (TitleListView) this.findViewById(R.id.search_result_view);
        this.resultList.setOnItemLongClickListener(this);
        this.resultList.setOnItemClickListener(this);
        this.webSearchButton = this.findViewById(R.id.search_baidu_help);
        this.webSearchButton.setOnClickListener(this);
        this.baikeButton = this.findViewById(R.id.search_baike_help);
        this.baikeButton.setOnClickListener(this);
        this.statusFooter = new StatusView(this);
        LayoutInflater inflater = this.getLayoutInflater();
        // Two header views carry the same text: pinnedHeader is pinned over the list and
        // headerView is handed to TitleListAdapter with the results. setHeaderTitle keeps both in
        // step.
        this.pinnedHeader = (TextView) inflater.inflate(R.layout.status_row, this.resultList, false);
        this.headerView = (TextView) View.inflate(this, R.layout.status_row, null);
        this.resultList.setPinnedHeaderView(this.pinnedHeader);
        this.resultAdapter = new ResultAdapter(this);
        TitleListAdapter adapter = new TitleListAdapter(this.headerView, this.resultAdapter);
        this.resultList.setAdapter(adapter);
        this.pinnedHeader.setText(R.string.search_results);
        this.headerView.setText(R.string.search_results);

        // Runs last because it fills the views and the adapter built above.
        this.restoreUi();
    }

    void search(String keyString) {
        // The query is stored first, so savedQuery always matches the latest text. Any running
        // task is cancelled so that its late result cannot replace this one.
        savedQuery = keyString;
        this.cancelPendingSearch();
        if (TextUtils.isEmpty(keyString)) {
            // 空搜索内容(处理方式: 重置结果,并重置列表)
            savedResults = emptyList;
            this.setHeaderTitle(R.string.search_results);
            this.resultAdapter.setData(savedResults, true);
            this.resultList.setSelection(0);
            if (this.resultAdapter.hasFooter(this.statusFooter.getView())) {
                this.resultAdapter.removeFooter(this.statusFooter.getView());
            }
        } else {
            // A number from 1 to the book size is treated as a page: "12" shows the single idiom
            // at row 11 under the matches title, with no footer.
            int index = this.parseNumberInput(keyString);
            if (index >= 0) {
                savedResults = this.getResultsForIndex(index);
                this.setHeaderTitle(R.string.search_matches);
                this.resultAdapter.setData(savedResults, true);
                this.resultList.setSelection(0);
                if (this.resultAdapter.hasFooter(this.statusFooter.getView())) {
                    this.resultAdapter.removeFooter(this.statusFooter.getView());
                }
            } else {
                // Text of fewer than 24 characters, all within the range isChineseText checks,
                // goes to the database search; the list is cleared while the task runs.
                if (this.isChineseText(keyString)) {
                    // null marks the search as pending until onSearchFinished.
                    savedResults = null;
                    this.setHeaderTitle(R.string.search_results);
                    this.resultAdapter.setData(savedResults, true);
                    if (this.resultAdapter.hasFooter(this.statusFooter.getView())) {
                        this.resultAdapter.removeFooter(this.statusFooter.getView());
                    }
                    this.startSearchTask(keyString);
                } else {
                    // Anything else, such as Latin letters, an out-of-range number like "0", or 24
                    // or more characters, is not searched and shows a count of 0 in the footer.
                    savedResults = emptyList;
                    this.setHeaderTitle(R.string.search_results);
                    this.resultAdapter.setData(savedResults, true);
                    this.resultList.setSelection(0);
                    if (!this.resultAdapter.hasFooter(this.statusFooter.getView())) {
                        this.resultAdapter.addFooter(this.statusFooter.getView());
                    }
                    this.statusFooter.showResultCount(0);
                    this.resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 根据指定的位置序号,返回结果
     */
    private List getResultsForIndex(int index) {
        // index comes from parseNumberInput and is already within 0..size-1; the returned list
        // holds exactly one entry.
        SequentialIds manager = AppConfig.getBookIds();
        int idiomId = manager.valueAt(index);
        IdiomRecord record = AppConfig.getIdiomDatabase().findById(idiomId, 2);
        List list = new ArrayList();
        list.add(record);
        return list;
    }

    /**
     * Runs the query through SearchTask with the stored search type. The footer shows its ready
     * state until onSearchFinished.
     */
    private void startSearchTask(String keyword) {
        this.cancelPendingSearch();
        this.searchTask = new SearchTaskRunner(this, AppConfig.getIdiomDatabase(), keyword, BookPrefs.getSearchType(this), 2);
        this.searchTask.setCallback(this);
        this.searchTask.start();
        if (!this.resultAdapter.hasFooter(this.statusFooter.getView())) {
            this.resultAdapter.addFooter(this.statusFooter.getView());
        }
        this.statusFooter.showReady();
    }


    private void setHeaderTitle(int resId) {
        this.pinnedHeader.setText(resId);
        this.headerView.setText(resId);
    }

    /**
     * True only for text shorter than 24 characters whose every char lies between U+4E00 and
     * U+9FBF. For example, "画蛇添足" gives true, "画蛇a" stops false at the 'a', and a 24-character
     * string is false without being checked. Empty text gives true, but search() handles empty
     * text earlier.
     */
    private boolean isChineseText(String keyString) {
        boolean isChinese = false;
        int maxShowChineseLength = 24;
        int length = keyString.length();
        if (length < maxShowChineseLength) {
            for (int i = 0; i < length; ++i) {
                char c = keyString.charAt(i);
                if (c < '\u4e00' || c > '\u9fbf') {
                    return isChinese;
                }
            }
            isChinese = true;
        }
        return isChinese;
    }

    /**
     * 尝试解析数字
     */
    private int parseNumberInput(String keyword) {
        // Returns a 0-based row for a number within 1..book size and -1 otherwise: "1" gives 0,
        // while "0", "-5", a number past the end or text such as "abc" give -1.
        int index = -1;
        int page = -1;
        try {
            // 尝试解析数值
            page = Integer.parseInt(keyword);
        } catch (NumberFormatException e) {
        }
        if (page > 0 && page <= AppConfig.getBookIds().size()) {
            index = page - 1;
        }
        return index;
    }

    private void showModeMenu() {
        View view = this.toolbar;
        if (view != null) {
            // The menu is anchored at the toolbar's bottom-left corner, with the current modeIndex
            // passed as the selected item.
            int x = view.getLeft();
            int y = view.getBottom();
            int[] position = {x, y};
            ListDialog.show(this, this.modeNames, this.modeIndex, true, position, Gravity.LEFT | Gravity.TOP, new SearchModeListener(this));
        }
    }

    /**
     * 打开百度搜索
     */
    private void openBaiduSearch() {
        // 获取搜索词
        String keyword = this.searchInput.getText().toString().trim();
        // Falls back to the engine's home page when the keyword cannot be encoded; the trimmed
        // keyword is still passed to the browser.
        String baiduUrl = "http://m.baidu.com/";
        try {
            // 构建搜索Url
            baiduUrl = SearchUtils.buildBaiduSearchUrl(keyword);
        } catch (UnsupportedEncodingException e) {
            // 异常不处理,直接打开百度搜索引擎
        }
        // 启动浏览器
        BrowserActivity.start(this, baiduUrl, keyword);
    }

    /**
     * 打开百科搜索
     */
    private void openBaikeSearch() {
        // 获取搜索词
        String keyword = this.searchInput.getText().toString().trim();
        // Uses the same fallback as openBaiduSearch, here to the encyclopedia home page.
        String baikeUrl = "http://wapbaike.baidu.com/";
        try {
            // 构建搜索Url
            baikeUrl = SearchUtils.buildBaikeSearchUrl(keyword);
        } catch (UnsupportedEncodingException e) {
            // 异常不处理,直接打开百度百科搜索引擎
        }
        // 启动浏览器
        BrowserActivity.start(this, baikeUrl, keyword);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void restoreUi() {
        // Called on every create; rebuilds the screen from the static fields and starts no search
        // unless the saved one never finished.
        this.modeNames = this.getResources().getStringArray(R.array.search_modes);
        int mode = savedMode;
        mode = mode < 0 ? BookPrefs.getSearchType(this) : mode;
        this.modeIndex = mode;
        this.modeButton.setText(this.modeNames[this.modeIndex]);
        this.webSearchButton.setEnabled(!TextUtils.isEmpty(savedQuery));
        this.baikeButton.setEnabled(!TextUtils.isEmpty(savedQuery));
        // The watcher is removed while the saved text is put back, so restoring does not run
        // search() and overwrite savedResults.
        this.searchInput.removeTextChangedListener(this);
        this.searchInput.setText(savedQuery);
        this.resultAdapter.setData(savedResults, false);
        if (savedFooterShown) {
            if (!this.resultAdapter.hasFooter(this.statusFooter.getView())) {
                this.resultAdapter.addFooter(this.statusFooter.getView());
            }
            int length = savedResults != null ? savedResults.size() : 0;
            this.statusFooter.showResultCount(length);
        }
        // A non-empty query with null results means its search never finished. The field is
        // cleared while the watcher is detached, then set again with it attached, so
        // afterTextChanged starts the search anew.
        if (!TextUtils.isEmpty(savedQuery) && savedResults == null) {
            // 重新启动搜索
            this.searchInput.setText("");
            this.searchInput.addTextChangedListener(this);
            this.searchInput.setText(savedQuery);
        } else {
            this.searchInput.addTextChangedListener(this);
        }
        if (!TextUtils.isEmpty(savedQuery)) {
            // 更新光标位置
            this.searchInput.setSelection(savedQuery.length());
        }
        // A saved position of 0 or -1 needs no scroll, so nothing is posted for it.
        if (savedScrollPosition > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new ScrollRestoreRunnable(this), 100);
        }
        // The keyboard opens after 300 ms when there is nothing to browse: no saved scroll
        // position, no results yet, or an empty result list.
        if (savedScrollPosition < 0 || savedResults == null || savedResults.size() == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new KeyboardShowRunnable(this), 300);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_FIRST_USER);

        super.onBackPressed();

        this.overridePendingTransition(R.anim.push_right_in, R.anim.slide_out_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == this.closeButton) {
            SearchUtils.hideKeyboard(this.searchInput);
            this.onBackPressed();
        } else if (view == this.modeButton) {
            this.showModeMenu();
        } else if (view == this.webSearchButton) {
            this.openBaiduSearch();
        } else if (view == this.baikeButton) {
            this.openBaikeSearch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State is saved only when the activity is finishing, not on every pause; the mode is read
        // from BookPrefs because SearchModeListener writes each choice there. Query and results
        // are already kept current by search() and onSearchFinished.
        if (this.isFinishing()) {
            // 取消任务
            this.cancelPendingSearch();
            // 记录搜索方式
            savedMode = BookPrefs.getSearchType(this);
            // 记录滚动位置
            savedScrollPosition = this.resultList.getFirstVisiblePosition();
            savedFooterShown = this.resultAdapter.hasFooter(this.statusFooter.getView());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppConfig.updateContext(this);

        int language = PrefUtils.getLanguage(this);
        applyLanguage(this.getWindow().getDecorView(), language);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows whose item is null or not an IdiomRecord are ignored.
        Object item = parent.getItemAtPosition(position);
        if (item != null && item instanceof IdiomRecord) {
            SearchUtils.hideKeyboard(this.searchInput);
            IdiomRecord record = (IdiomRecord) item;
            int idiomId = record.getRowId();
            Intent intent = new Intent();
            // BookActivity's onActivityResult reads this extra and jumps to that idiom's row.
            intent.putExtra("idiomId", idiomId);
            this.setResult(RESULT_OK, intent);
            this.finish();
            this.overridePendingTransition(R.anim.push_right_in, R.anim.slide_out_top);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return false;
    }

    /**
     * The callback is dropped before cancel, so a task that still finishes is not reported here
     * and cannot replace newer results.
     */
    private void cancelPendingSearch() {
        if (this.searchTask != null) {
            this.searchTask.setCallback(null);
            this.searchTask.cancel();
            this.searchTask = null;
        }
    }


    @Override
    public void onSearchFinished(SearchTaskRunner task, int err) {
        // A null result list becomes emptyList, so after a finished search savedResults is never
        // null and restoreUi does not rerun it. The footer shows the result count.
        this.searchTask = null;
        savedResults = task.getResults();
        savedResults = savedResults == null ? emptyList : savedResults;
        this.resultAdapter.setData(savedResults, true);
        this.resultList.setSelection(0);
        if (!this.resultAdapter.hasFooter(this.statusFooter.getView())) {
            this.resultAdapter.addFooter(this.statusFooter.getView());
        }
        int length = savedResults == null ? 0 : savedResults.size();
        this.statusFooter.showResultCount(length);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces at both ends are trimmed before the web-search buttons are enabled and before
        // search() runs, so a blank query behaves like an empty one.
        String keyword = s.toString().trim();
        this.webSearchButton.setEnabled(keyword.length() > 0);
        this.baikeButton.setEnabled(keyword.length() > 0);
        this.search(keyword);
    }

}
