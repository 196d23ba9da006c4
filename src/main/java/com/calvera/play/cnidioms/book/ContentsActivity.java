/*
 * Shows the book's contents as two tabs, a category page and an index page, switched by a bottom
 * RadioGroup over a ViewFlipper. Each page is built on first use into the flipper's LinearLayout
 * child at the tab's index. Pages are paused and resumed with tab switches and with the activity.
 * The last tab survives in a static field across launches until resetState clears it. Back returns
 * RESULT_FIRST_USER to the caller and the close button returns RESULT_CANCELED.
 */
package com.calvera.play.cnidioms.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.calvera.book.view.CategoryPage;
import com.calvera.book.view.IndexPage;
import com.calvera.core.fragment.BasePage;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;

public class ContentsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Tab shown when the activity last paused, which onCreate reopens; being static, it outlives
     * this instance.
     */
    private static int lastSelectedTab = 0;

    /**
     * 重置目录的状态
     */
    public static final void resetState() {
        lastSelectedTab = 0;

        CategoryPage.reset();
        IndexPage.reset();
    }

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ContentsActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_left);
    }

    private View cancelButton;

    private View backButton;

    private RadioGroup tabGroup;

    private ViewFlipper contentFlipper;

    /**
     * Filled lazily by getOrCreateTab: slot 0 holds the CategoryPage and slot 1 the IndexPage, and
     * both start null.
     */
    private BasePage[] tabPages;

    /**
     * Shown tab index, -1 until the first onCheckedChanged; getOrCreateTab returns null for -1, so
     * the pause and resume calls skip it.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.contents);

        AppConfig.initContext(this);

        // 标题栏右上角的关闭按钮
        this.cancelButton = this.findViewById(R.id.header_cancel);
        this.cancelButton.setOnClickListener(this);
        // 标题栏左上角的后退按钮
        this.backButton = this.findViewById(R.id.header_back);
        this.backButton.setOnClickListener(this);

        // 底栏的用于切换的单选按钮组
        this.tabGroup = (RadioGroup) this.findViewById(R.id.content_tabs);
        this.tabGroup.setOnCheckedChangeListener(this);

        // 底栏的内容翻转器
        this.contentFlipper = (ViewFlipper) this.findViewById(R.id.content_view_flipper);

        this.tabPages = new BasePage[2];
        this.currentTab = -1;
        // 显示上一次的tab
        // Checking the button fires onCheckedChanged, which creates and shows the tab.
        this.tabGroup.check(this.indexToId(lastSelectedTab));
    }

    private void showTab(int tab) {
        // The old page is looked up before currentTab changes; on the first switch it is null.
        // Reselecting the same tab pauses and then resumes the same page.
        BasePage old = this.getOrCreateTab(this.currentTab);
        BasePage tabPage = this.getOrCreateTab(tab);
        this.currentTab = tab;
        if (old != null) {
            old.onPause();
        }
        if (tabPage != null) {
            tabPage.onResume();
        }
        // The flipper's children must be in tab order, because the tab index is used directly as
        // the child index.
        this.contentFlipper.setDisplayedChild(tab);
    }

    /**
     * Returns null for an index outside 0..1, or the cached page. Otherwise it creates one (index
     * 0 a CategoryPage, any other an IndexPage), calls onCreate(null) before taking its view, and
     * adds that view filling the flipper child at the same index.
     */
    private BasePage getOrCreateTab(int tabIndex) {
        BasePage page = null;
        if (tabIndex >= 0 && tabIndex < this.tabPages.length) {
            if (this.tabPages[tabIndex] != null) {
                page = this.tabPages[tabIndex];
            } else {
                if (tabIndex == 0) {
                    page = new CategoryPage(this);
                } else{
                    page = new IndexPage(this);
                }
                page.onCreate(null);
                LinearLayout tabLayout = (LinearLayout) this.contentFlipper.getChildAt(tabIndex);
                tabLayout.addView(page.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                this.tabPages[tabIndex] = page;
                page = this.tabPages[tabIndex];
            }
        }
        return page;
    }

    private int idToIndex(int id) {
        // Any id other than tab_index maps to tab 0, the categories tab.
        return id == R.id.tab_index ? 1 : 0;
    }

    private int indexToId(int index) {
        return index == 1 ? R.id.tab_index : R.id.tab_categories;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the caller receives RESULT_FIRST_USER; for that code
        // BookActivity's onActivityResult only refreshes its bookmark.
        this.setResult(RESULT_FIRST_USER);

        super.onBackPressed();

        this.overridePendingTransition(R.anim.push_right_in, R.anim.slide_out_top);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // 显示tab
        this.showTab(this.idToIndex(id));
    }

    @Override
    public void onClick(View view) {
        if (view == this.cancelButton) {
            // RESULT_CANCELED makes BookActivity's onActivityResult close the book as well; the
            // 0,0 transition removes the close animation.
            setResult(RESULT_CANCELED);
            this.finish();
            this.overridePendingTransition(0, 0);
        } else if (view == this.backButton) {
            this.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePage page : this.tabPages) {
            if (page != null) {
                page.onDestroy();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembered on every pause, so the tab also comes back on a later fresh launch.
        lastSelectedTab = this.currentTab;
        BasePage tabPage = this.getOrCreateTab(this.currentTab);
        if (tabPage != null) {
            tabPage.onPause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.updateContext(this);
        BasePage tabPage = this.getOrCreateTab(this.currentTab);
        if (tabPage != null) {
            tabPage.onResume();
        }
        int language = PrefUtils.getLanguage(this);
        applyLanguage(this.getWindow().getDecorView(), language);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
