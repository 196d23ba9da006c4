/*
 * Builds the About screen. onCreate sets up the title bar and version text, then fills four
 * LinearLayouts with tappable rows via addMenuItem, tagging each row with an integer command.
 * onClick reads that tag and dispatches to the matching action: another screen, the market
 * listing, a share chooser or the feedback launcher. The first and third groups are filled and
 * then set to GONE. Opening uses push_up_in and going back uses push_down_out, so the screen
 * slides up in and down out.
 */
package com.calvera.play.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.R;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnidioms.RecommendActivity;
import com.calvera.play.share.FeedbackLauncher;
import com.calvera.play.util.PrefUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ProgressHolder titleBar;
    
    /**
     * 打开希望
     */
    private void openHope() {
        HopeActivity.start(this);
    }
    
    /**
     * 打开贡献者页面
     */
    private void openThanks() {
        ThanksActivity.start(this);
    }
    
    /**
     * 打开推荐界面
     */
    private void openRecommend() {
        RecommendActivity.startRecommend(this);
    }
    
    /**
     * 给一个赞
     */
    private void rateApp() {
        // Opens this package's store listing through the market: scheme; when no app handles it,
        // startActivity throws and a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) { 
            Toast.makeText(AboutActivity.this, R.string.no_market_found, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 分享应用
     */
    private void shareApp() {
        StringBuilder sb = new StringBuilder();
        // share_app_format takes the app name and a download page built from this package name as
        // its two arguments.
        sb.append(this.getString(R.string.share_app_format, this.getString(R.string.app_name),
                "http://m.wandoujia.com/apps/"+this.getPackageName()));
        // An empty subject means shareText adds no EXTRA_SUBJECT.
        shareText(this, this.getString(R.string.item_share_to_other), "", sb.toString());
    }
    
    /**
     * 打开联系我们
     */
    private void openContact() {
        ContactActivity.start(this);
    }
    
    /**
     * Shows the system chooser for a plain-text ACTION_SEND; if starting it throws, the exception
     * is caught and nothing is shown.
     */
    public static void shareText(Context pContext, String pDialogTitle, String pIntentTitle, String pIntentText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        
        // TextUtils.isEmpty treats null and "" alike, so either skips the subject.
        if (!TextUtils.isEmpty(pIntentTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, pIntentTitle);
        }
        intent.putExtra(Intent.EXTRA_TEXT, pIntentText);
        
        try {
            pContext.startActivity(Intent.createChooser(intent, pDialogTitle));
        } catch (Exception e) {}
    }
    
    /**
     * 反馈内容
     */
    private void openFeedback(String pContent) {
        FeedbackLauncher.launch(this, getString(R.string.item_share_something), pContent, null);
    }
    
    /**
     * 赞赏
     */
    private void openRewards() {
        DonateActivity.start(this);
    }
    
    public static final void start(Activity pActivity) {
        pActivity.startActivity(new Intent(pActivity, AboutActivity.class));
        // Replaces the default opening transition; onBackPressed pairs it with push_down_out.
        pActivity.overridePendingTransition(R.anim.push_up_in, R.anim.stand_steel);
    }
    
    /**
     * Wraps an inflated item_menu row in a clickable LinearLayout tagged with pCommand and
     * listened to by this activity, so onClick can dispatch by tag; pBgId picks a top, middle,
     * bottom or single background so a group reads as one block, and the wrapper is returned after
     * being added to pParentView.
     */
    private View addMenuItem(LinearLayout pParentView, int pCommand, int pResId, int pBgId) {
        LinearLayout menuItem = new LinearLayout(this);
        menuItem.setBackgroundResource(pBgId);
        menuItem.setTag(Integer.valueOf(pCommand));
        menuItem.setOnClickListener(this);
        
        View view = View.inflate(this, R.layout.item_menu, null);
        TextView title = (TextView) view.findViewById(R.id.item_title);
        title.setText(pResId);
        
        menuItem.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        pParentView.addView(menuItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        return menuItem;
    }
    
    /**
     * Example: name "App" with versionName "1.2" is formatted by version_format from both; a null
     * versionName becomes "", and if the package lookup fails only the app name is returned.
     */
    private String getVersionLabel() {
        String appName = getString(R.string.app_name);
        String version = "";
        
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
            if (version == null) {
                version = "";
            }
            
            return getString(R.string.version_format, appName, version);
            
        } catch (PackageManager.NameNotFoundException e) {
            return appName;
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
        // Runs after super.onBackPressed has finished the activity, replacing its default exit
        // transition.
        overridePendingTransition(R.anim.stand_steel, R.anim.push_down_out);
    }
    
    @Override
    public void onClick(View pView) {
        // The title bar's back button is matched by identity before the tag is read.
        if (pView == titleBar.getPrimaryButton()) {
            onBackPressed();
            return;
        }
        
        Object obj = pView.getTag();
        if (obj == null || !(obj instanceof Integer)) {
            return;
        }
        
        // Commands match the tags given in onCreate: 1 and 2 in the first group, 3 to 5 in the
        // second, 8 in the third and 7 in the fourth.
        int command = ((Integer) obj).intValue();
        // 希望
        if (command == 1) {
            openHope();
        }
        // 联系我们
        else if (command == 6) {
            openContact();
        }
        // 贡献者
        else if (command == 2) {
            openThanks();
        }
        // 推荐
        else if (command == 3) {
            openRecommend();
        }
        // 赞
        else if (command == 4) {
            rateApp();
        }
        // 分享
        else if (command == 5) {
            shareApp();
        }
        // 反馈
        else if (command == 7) {
            openFeedback(null);
        } 
        // 赞赏
        else if (command == 8) {
            openRewards();
        } 
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        
        setContentView(R.layout.activity_about);
        // ProgressHolder wraps the included titlebar view; its progress button gets this listener
        // and a label but is made INVISIBLE.
        titleBar = new ProgressHolder(findViewById(R.id.titlebar));
        titleBar.setVisible(true);
        titleBar.getPrimaryButton().setOnClickListener(this);
        titleBar.getPrimaryButton().setText(getString(R.string.label_back));
        titleBar.getPrimaryButton().setBackgroundResource(R.drawable.round_gray_button);
        titleBar.getLabel().setText(R.string.play_item_about);
        titleBar.getDivider().setBackgroundDrawable(null);
        titleBar.getProgressButton().setOnClickListener(this);
        titleBar.getProgressButton().setText(getString(R.string.commit_text));
        titleBar.getProgressButton().setBackgroundResource(R.drawable.round_gray_button);
        titleBar.getProgressButton().setVisibility(View.INVISIBLE);
        
        TextView version = (TextView) findViewById(R.id.version);
        version.setText(getVersionLabel());
        
        // Each group uses top and bottom backgrounds, or a single one for one-row groups, so the
        // rows join visually.
        LinearLayout layout = (LinearLayout) findViewById(R.id.first_layout);
        // 功能建议
        addMenuItem(layout, 1, R.string.item_feature_suggestion, R.drawable.gameitem_bg_top);
        addMenuItem(layout, 2, R.string.item_credits, R.drawable.gameitem_bg_bottom);
        layout.setVisibility(View.GONE);
        
        layout = (LinearLayout) findViewById(R.id.second_layout);
        addMenuItem(layout, 3, R.string.item_recommend, R.drawable.gameitem_bg_top);
        addMenuItem(layout, 4, R.string.item_rate, R.drawable.gameitem_bg_middle);
        addMenuItem(layout, 5, R.string.item_share_to_other, R.drawable.gameitem_bg_bottom);
        

        layout = (LinearLayout) findViewById(R.id.third_layout);
        addMenuItem(layout, 8, R.string.menu_thanks_money, R.drawable.preference_single_item);
        layout.setVisibility(View.GONE);

        layout = (LinearLayout) findViewById(R.id.fourth_layout);
        addMenuItem(layout, 7, R.string.item_share_something, R.drawable.preference_single_item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        int language = PrefUtils.getLanguage(this);
        // The saved language is re-applied on every resume, so a change made on another screen
        // shows on return; applyLanguage is inherited from BaseActivity.
        applyLanguage(getWindow().getDecorView(), language);
    }
}
