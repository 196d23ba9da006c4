/*
 * Builds a search bar of a language button, a text field, a clear button and a submit button, and
 * reports submissions through one listener. Both the submit button and the keyboard's Done action
 * hide the keyboard and call submitListener with the panel's root, so the receiver reads getText
 * and getLanguageIndex itself. The language index starts from BookPrefs and changes through a
 * ListDialog placed under anchor, whose LanguageSelectListener writes the package-visible fields
 * directly and saves the choice.
 */
package com.calvera.b.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;
import com.calvera.play.util.BookPrefs;
import com.calvera.play.util.SearchUtils;
import com.calvera.widget.list.ListDialog;

/**
 * 搜搜面板视图
 */
public class SearchPanel implements
        TextWatcher,
        View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * activity, languageButton, languages and languageIndex stay package-visible for
     * LanguageSelectListener.
     */
    Activity activity;
    private View anchor;
    private View root;
    TextView languageButton;
    private EditText input;
    private View clearButton;
    private View submitButton;

    String[] languages;
    int languageIndex;
    private View.OnClickListener submitListener;

    /**
     * Static, so one answer is shared by every panel in the process; null means not yet computed.
     */
    private static Boolean speechAvailable;

    public SearchPanel(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        //默认视图
        this.root = View.inflate(activity, R.layout.view_search_panel, null);

        languageButton = (TextView) root.findViewById(R.id.language);
        languageButton.setOnClickListener(this);

        input = (EditText) root.findViewById(R.id.search_text);
        // The Done action is relabelled with the search string, so the key reads as search while
        // onEditorAction still matches IME_ACTION_DONE.
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setImeActionLabel(activity.getString(R.string.search), EditorInfo.IME_ACTION_DONE);
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);

        clearButton = root.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        // The clear button's visibility follows the cached speech result, not the field's
        // contents.
        clearButton.setVisibility(isSpeechAvailable() ? View.VISIBLE : View.GONE);

        submitButton = root.findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);

        languages = activity.getResources().getStringArray(R.array.search_languages);
        // The saved index is used as an array index directly, so it must lie within
        // search_languages or the lookup throws.
        languageIndex = BookPrefs.getSearchType(activity);
        languageButton.setText(languages[languageIndex]);
    }

    /**
     * 显示语言菜单
     */
    private void showLanguageMenu() {
        if (anchor != null) {
            // The anchor's left and bottom are in its parent's coordinates; the menu is placed
            // there with left-top gravity, just under the anchor.
            int offset[] = {anchor.getLeft(), anchor.getBottom()};
            ListDialog.show(
                    activity,
                    languages,
                    languageIndex,
                    true,
                    offset,
                    Gravity.LEFT | Gravity.TOP,
                    new LanguageSelectListener(this));
        }
    }

    // 是否可以语音唤醒
    private boolean isSpeechAvailable() {
        // Returns the cached answer after the first call, skipping the PackageManager query.
        if (speechAvailable != null) {
            return speechAvailable;
        }

        // Asks the PackageManager for an activity that handles a free-form speech recognition
        // intent.
        Intent recognize = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognize.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        speechAvailable = activity.getPackageManager().resolveActivity(recognize, PackageManager.MATCH_DEFAULT_ONLY) != null ? Boolean.TRUE : Boolean.FALSE;
        speechAvailable = Boolean.FALSE;

        return speechAvailable;
    }

    public View getView() {
        return root;
    }

    /**
     * Unlike the menu path, this does not save the index to BookPrefs.
     */
    public void setLanguageIndex(int index) {
        languageIndex = index;
        languageButton.setText(languages[languageIndex]);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    public void setText(String text) {
        this.input.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Submit is enabled only while the field holds text; setText also lands here, so text set
        // in code updates the button too.
        boolean enabled = !TextUtils.isEmpty(editable);
        submitButton.setEnabled(enabled);
    }

    public int getLanguageIndex() {
        return languageIndex;
    }

    public String getLanguage() {
        return languages[languageIndex];
    }

    public String getText() {
        return this.input.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v == this.languageButton) {
            //显示语言菜单
            showLanguageMenu();
        }
        else if (v == this.clearButton) {

        }
        else if (v == this.submitButton) {
            SearchUtils.hideKeyboard(v);

            if (this.submitListener != null) {
                // Passes root, not the clicked button, matching onEditorAction so one listener
                // handles both paths.
                this.submitListener.onClick(this.root);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            if (this.submitListener != null) {
                this.submitListener.onClick(root);
            }

            // Returning true consumes Done; other actions return false so the framework handles
            // them.
            return true;
        }
        else {
            return false;
        }
    }
}
