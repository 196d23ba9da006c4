/*
 * Contact screen where tapping any of four TextViews copies its displayed text to the clipboard
 * and shows a matching toast. onCreate finds the views and registers this activity as their
 * listener, and onClick compares the clicked view by identity to choose the copy. It uses the
 * android.text ClipboardManager, whose setText stores plain text. Entry slides in from the right
 * and back slides out to the right.
 */
package com.calvera.play.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.R;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.PrefUtils;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    private ProgressHolder titleBar;
    
    private TextView qqText;
    private TextView wechatText;
    private TextView emailText;
    private TextView weiboText;
    
    public static final void start(Activity pActivity) {
        pActivity.startActivity(new Intent(pActivity, ContactActivity.class));
        pActivity.overridePendingTransition(
                R.anim.start_enter_from_right_anim, R.anim.start_exit_out_left_anim);
    }
    
    /**
     * 复制到粘贴板
     * @param pText
     * @param pMsgId
     */
    private void copyToClipboard(String pText, int pMsgId) {
        // The clipboard service is cast to the android.text type, which the android.content
        // ClipboardManager extends, so the cast holds.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(pText);
        
        // Resource ids are positive, so passing 0 or less skips the toast.
        if (pMsgId > 0) {
            Toast.makeText(this, pMsgId, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void copyQq() {
        // Copies what the layout shows, so editing the text in activity_contact changes what is
        // copied.
        String qq = qqText.getText().toString();
        copyToClipboard(qq, R.string.copy_qq_to_clipboard);
    }
    
    private void copyWechat() {
        String wechat = wechatText.getText().toString();
        copyToClipboard(wechat, R.string.copy_wechat_to_clipboard);
    }
    
    private void copyEmail() {
        String email = emailText.getText().toString();
        copyToClipboard(email, R.string.copy_email_to_clipboard);
    }
    
    private void copyWeibo() {
        String weibo = weiboText.getText().toString();
        copyToClipboard(weibo, R.string.copy_weibo_to_clipboard);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing transition mirrors the one set in start.
        overridePendingTransition(R.anim.finish_enter_from_left_anim, R.anim.finish_exit_out_right_anim);
    }
    
    @Override
    public void onClick(View pView) {
        // Branches compare view identity; the progress button also reaches onClick but matches no
        // branch.
        if (pView == titleBar.getPrimaryButton()) {
            onBackPressed();
        } else if (pView == qqText) {
            copyQq();
        } else if (pView == wechatText) {
            copyWechat();
        } else if (pView == emailText) {
            copyEmail();
        } else if (pView == weiboText) {
            copyWeibo();
        }
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        
        setContentView(R.layout.activity_contact);
        
        // The progress button is wired and labelled but hidden with INVISIBLE, so it keeps its
        // layout space.
        titleBar = new ProgressHolder(findViewById(R.id.titlebar));
        titleBar.setVisible(true);
        titleBar.getPrimaryButton().setOnClickListener(this);
        titleBar.getPrimaryButton().setText(getString(R.string.back));
        titleBar.getPrimaryButton().setBackgroundResource(R.drawable.round_gray_button_end);
        titleBar.getLabel().setText(R.string.item_contact);
        titleBar.getDivider().setBackgroundDrawable(null);
        titleBar.getProgressButton().setOnClickListener(this);
        titleBar.getProgressButton().setText(getString(R.string.commit_text));
        titleBar.getProgressButton().setBackgroundResource(R.drawable.round_gray_button);
        titleBar.getProgressButton().setVisibility(View.INVISIBLE);
        
        // Each of the four views is found, stored for the identity checks in onClick, and given
        // this activity as its listener.
        this.qqText = (TextView) findViewById(R.id.qq_text);
        qqText.setOnClickListener(this);
        
        this.wechatText = (TextView) findViewById(R.id.wechat_text);
        wechatText.setOnClickListener(this);
        
        this.emailText = (TextView) findViewById(R.id.email_text);
        emailText.setOnClickListener(this);
        
        this.weiboText = (TextView) findViewById(R.id.weibo_text);
        weiboText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Re-applied on each resume so a language change made elsewhere shows when returning.
        int language = PrefUtils.getLanguage(this);
        applyLanguage(getWindow().getDecorView(), language);
    }
}
