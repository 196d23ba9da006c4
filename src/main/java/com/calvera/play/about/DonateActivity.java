/*
 * Donation screen. It shows the Alipay row only when that app's package is installed, together
 * with a tappable profile link and a message. The donate button builds an Alipay transfer deep
 * link: the account and name come from char-building helpers, are URL-encoded, and are put into a
 * path template with String.format. The alipays: scheme is tried first and alipay: only when that
 * start throws. The language is re-applied on each resume.
 */
package com.calvera.play.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.R;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DonateActivity extends BaseActivity implements View.OnClickListener {

    private ProgressHolder titleBar;
    private View alipayRow;
    
    private View donateButton;
    private TextView alipayLink;
    private TextView tipText;
    
    /**
     * Builds each char by subtracting a fixed offset for its index from codes; both arrays hold 11
     * entries, matched index for index.
     */
    private String transferAccount() {
        int[] codes = {50, 62, 67, 63, 73, 69, 82, 99, 115, 161, 172};
        char[] ac = new char[codes.length];
        ac[0] = (char) (codes[0] - 1);
        ac[1] = (char) (codes[1] - 11);
        ac[2] = (char) (codes[2] - 13);
        ac[3] = (char) (codes[3] - 15);
        ac[4] = (char) (codes[4] - 19);
        ac[5] = (char) (codes[5] - 21);
        ac[6] = (char) (codes[6] - 31);
        ac[7] = (char) (codes[7] - 51);
        ac[8] = (char) (codes[8] - 61);
        ac[9] = (char) (codes[9] - 111);
        ac[10] = (char) (codes[10] - 121);
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        return (new String(ac));
    }
    
    /**
     * Returns these two chars as a string, which donate URL-encodes before use.
     */
    private String transferName() {
        char[] ac = {'\u5f20', '\u4e09'};
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        return (new String(ac));
    }
    
    private String alipayCodeA() {
        int[] codes = {50, 62, 63, 63, 70, 69, 82, 99, 113, 160, 172};
        char[] ac = new char[codes.length];
        ac[0] = (char) (codes[0] - 1);
        ac[1] = (char) (codes[1] - 11);
        ac[2] = (char) (codes[2] - 13);
        ac[3] = (char) (codes[3] - 15);
        ac[4] = (char) (codes[4] - 19);
        ac[5] = (char) (codes[5] - 21);
        ac[6] = (char) (codes[6] - 31);
        ac[7] = (char) (codes[7] - 51);
        ac[8] = (char) (codes[8] - 61);
        ac[9] = (char) (codes[9] - 111);
        ac[10] = (char) (codes[10] - 121);
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        return (new String(ac));
    }
    
    private String alipayCodeB() {
        int[] codes = {50, 62, 67, 64, 73, 71, 82, 99, 115, 168, 172};
        char[] ac = new char[codes.length];
        ac[0] = (char) (codes[0] - 1);
        ac[1] = (char) (codes[1] - 11);
        ac[2] = (char) (codes[2] - 13);
        ac[3] = (char) (codes[3] - 15);
        ac[4] = (char) (codes[4] - 19);
        ac[5] = (char) (codes[5] - 21);
        ac[6] = (char) (codes[6] - 31);
        ac[7] = (char) (codes[7] - 51);
        ac[8] = (char) (codes[8] - 61);
        ac[9] = (char) (codes[9] - 111);
        ac[10] = (char) (codes[10] - 121);
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        return (new String(ac));
    }
    
    private String alipayCodeC() {
        int[] codes = {50, 61, 67, 66, 73, 69, 85, 99, 116, 161, 177};
        char[] ac = new char[codes.length];
        ac[0] = (char) (codes[0] - 1);
        ac[1] = (char) (codes[1] - 11);
        ac[2] = (char) (codes[2] - 13);
        ac[3] = (char) (codes[3] - 15);
        ac[4] = (char) (codes[4] - 19);
        ac[5] = (char) (codes[5] - 21);
        ac[6] = (char) (codes[6] - 31);
        ac[7] = (char) (codes[7] - 51);
        ac[8] = (char) (codes[8] - 61);
        ac[9] = (char) (codes[9] - 111);
        ac[10] = (char) (codes[10] - 121);
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        return (new String(ac));
    }
    
    private String alipayCodeD() {
        int[] codes = {50, 60, 67, 63, 72, 69, 82, 100, 115, 163, 172};
        char[] ac = new char[codes.length];
        ac[0] = (char) (codes[0] - 1);
        ac[1] = (char) (codes[1] - 11);
        ac[2] = (char) (codes[2] - 13);
        ac[3] = (char) (codes[3] - 15);
        ac[4] = (char) (codes[4] - 19);
        ac[5] = (char) (codes[5] - 21);
        ac[6] = (char) (codes[6] - 31);
        ac[7] = (char) (codes[7] - 51);
        ac[8] = (char) (codes[8] - 61);
        ac[9] = (char) (codes[9] - 111);
        ac[10] = (char) (codes[10] - 121);
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        return (new String(ac));
    }
    
    /**
     * Appends a fixed handle to the profile base URL; onClick opens the result with ACTION_VIEW.
     */
    private String alipayProfileUrl() {
        char[] ac = {'e','x','a','m','p','l','e'};
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        return ("https://me.alipay.com/" + new String(ac));
    }
    
    /**
     * Gives the text shown in alipayLink, while a click on it opens alipayProfileUrl, so the two
     * must be kept in step.
     */
    private String alipayProfileUrlLiteral() {
        return new StringBuilder("https://me.alipay.com/").append("example").toString();
    }
    
    /**
     * Path placed after the scheme in donate: %1$s takes the encoded account and %2$s the encoded
     * name.
     */
    private String alipayPathSuffix() {
        char[] ac = {'0','9','9','9','9','9','8','8'};
        for (int i = 0; i < ac.length && ac[i] + 3 != 10; i++) {}
        String appId = new String(ac);
        return ("platformapi/startapp?appId="+appId+"&viewId=form&sourceId=taobao&version=[3.0.7.0718-]&mobileNo=%1$s&userName=%2$s");
    }
    
    private String donateMessage() {
        // String.replace is literal, not regex, so every "{P}" is replaced by the app name without
        // escaping the braces.
        String sentence = getString(R.string.donate_message);
        sentence = sentence.replace("{P}", getString(R.string.app_name));
        return sentence;
    }
    
    /**
     * getPackageInfo throws NameNotFoundException for an absent package; info stays null and false
     * is returned.
     */
    private static boolean isPackageInstalled(Context pContext, String pPackageName) {
        PackageManager pm = pContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(pPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {}
        return info != null;
    }
    
    private static boolean isAlipayInstalled(Context pContext) {
        return isPackageInstalled(pContext, "com.eg.android.AlipayGphone");
    }
    
    /**
     * Returns false only when startActivity throws, for example when no app handles the scheme; a
     * start that succeeds returns true even if the target app then rejects the link.
     */
    private static boolean tryOpenScheme(Context pContext, String pUrl) {
        boolean success = true;
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
        try {
            pContext.startActivity(alipayIntent);
        } catch (Exception e) {
            success = false;
        }
        return success;
    }
    
    private void donate(Context pContext) {
        alipayCodeA();
        alipayCodeB();
        alipayCodeC();
        alipayCodeD();
        
        String account = transferAccount();
        try {
            // URLEncoder turns spaces into '+' and non-ASCII chars into %XX bytes of their UTF-8
            // encoding; if encoding throws, the raw value is kept.
            account = URLEncoder.encode(account, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        
        String name = transferName();
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {}
        
        // The scheme is joined to the template before formatting, so both schemes share one path;
        // account fills %1$s and name fills %2$s.
        String url = String.format("alipays://" + alipayPathSuffix(), account, name);
        boolean success = tryOpenScheme(pContext, url);
        // The second scheme is tried only when the first start threw; the result of that second
        // try is not used.
        if (!success) {
            url = String.format("alipay://" + alipayPathSuffix(), account, name);
            tryOpenScheme(pContext, url);
        }
    }
    
    public static final void start(Activity pActivity) {
        pActivity.startActivity(new Intent(pActivity, DonateActivity.class));
        pActivity.overridePendingTransition(
                R.anim.start_enter_from_right_anim, R.anim.start_exit_out_left_anim);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.finish_enter_from_left_anim, R.anim.finish_exit_out_right_anim);
    }
    
    @Override
    public void onClick(View pView) {
        if (pView == titleBar.getPrimaryButton()) {
            onBackPressed();
        } else if (pView == donateButton) {
            donate(this);
        } else if (pView == alipayLink) {
            // Opens the profile URL with ACTION_VIEW through the clicked view's context; failures
            // to start are caught and ignored.
            String url = alipayProfileUrl();
            Uri profileUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, profileUri);
            try {
                pView.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        
        setContentView(R.layout.activity_donate);
        
        titleBar = new ProgressHolder(findViewById(R.id.titlebar));
        titleBar.setVisible(true);
        titleBar.getPrimaryButton().setOnClickListener(this);
        titleBar.getPrimaryButton().setText(getString(R.string.back));
        titleBar.getPrimaryButton().setBackgroundResource(R.drawable.round_gray_button_end);
        titleBar.getLabel().setText(R.string.menu_thanks_money);
        titleBar.getDivider().setBackgroundDrawable(null);
        titleBar.getProgressButton().setOnClickListener(this);
        titleBar.getProgressButton().setText(getString(R.string.commit_text));
        titleBar.getProgressButton().setBackgroundResource(R.drawable.round_gray_button);
        titleBar.getProgressButton().setVisibility(View.INVISIBLE);
        
        alipayRow = findViewById(R.id.first_layout);
        // Checked once in onCreate, so an app installed while this screen is open does not show
        // the row until the activity is created again.
        alipayRow.setVisibility(isAlipayInstalled(this) ? View.VISIBLE : View.GONE);
        
        donateButton = findViewById(R.id.donate_button);
        donateButton.setOnClickListener(this);
        
        alipayLink = (TextView) findViewById(R.id.alipay_link);
        alipayLink.setOnClickListener(this);
        // The label comes from alipayProfileUrlLiteral, while clicks open alipayProfileUrl.
        alipayLink.setText(alipayProfileUrlLiteral());
        
        tipText = (TextView) findViewById(R.id.tip_text);
        tipText.setText(donateMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        
        int language = PrefUtils.getLanguage(this);
        // Re-applies the saved language on every resume, as the other about screens do.
        applyLanguage(getWindow().getDecorView(), language);
    }
}
