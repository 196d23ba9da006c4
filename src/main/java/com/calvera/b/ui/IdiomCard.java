/*
 * Builds one idiom card view: the constructor inflates the card and sets up the promo banner, and
 * bind fills the entry container with one row per non-empty field of an IdiomRecord, then attaches
 * a FavoriteToggle and runs ChineseTextConverter over the whole view. Plain field rows copy their
 * text to the clipboard when tapped, while synonym and antonym rows are split into separate links
 * whose taps run onClick, which opens the first matching idiom or, when the database finds none, a
 * browser search. The activity and bound idiom are package-visible so the listener classes can
 * reach them.
 */
package com.calvera.b.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.core.db.IdiomRecord;
import com.calvera.game.promo.PromoBanner;
import com.calvera.play.cnidioms.BrowserActivity;
import com.calvera.play.cnidioms.IdiomActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.SearchUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class IdiomCard implements View.OnClickListener {

    /**
     * Package-visible so DismissClickListener and FavoriteToggle can read it; it is also the
     * context for every inflate and string lookup here.
     */
    Activity activity;
    private View root;
    private TextView titleView;
    /**
     * Set by bind and null until then; FavoriteToggle reads its row id, so a toggle is only built
     * after a non-null idiom is bound.
     */
    IdiomRecord idiom;

    public IdiomCard(Activity activity) {
        this.activity = activity;

        // Inflated without a parent, so the caller must add getView() to a container itself.
        this.root = View.inflate(activity, R.layout.item_idiom_card, null);
        View container = this.root;
        titleView = (TextView) container.findViewById(R.id.section_title);

        bindBanner(container.findViewById(R.id.banner));
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * bindBanner runs; one instance serves every copyable row.
     */
    private View.OnClickListener copyListener = new CopyClickListener(this);

    private void bindBanner(View view) {
        int status = PromoBanner.getStatus(activity);
        // Any nonzero status hides the whole banner; only status 0 shows it with its title and a
        // dismiss handler.
        if (status != 0) {
            view.setVisibility(View.GONE);
        }
        else {
            // The banner's first child is the clickable container, and the title goes into its
            // link_text view.
            View container = ((ViewGroup) view).getChildAt(0);
            TextView textView = (TextView) container.findViewById(R.id.link_text);
            textView.setText(PromoBanner.getTitle(activity));

            container.setOnClickListener(new DismissClickListener(this));
        }
    }

    private void addItemRow(LinearLayout parent, int titleId, String text) {
        View item = View.inflate(activity, R.layout.idiom_item, null);
        TextView title = (TextView) item.findViewById(R.id.item_title);
        // A titleId of 0 or less hides the label and shows the text alone.
        if (titleId <= 0) {
            title.setVisibility(View.GONE);
        }
        else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleId);
        }
        LinearLayout linearLayout = (LinearLayout) item.findViewById(R.id.item_content);
        View link = View.inflate(activity, R.layout.link_single, null);
        // The text rides on the link as its tag; CopyClickListener reads it back from there on
        // tap.
        link.setOnClickListener(copyListener);
        link.setTag(text);

        TextView textView = (TextView) link.findViewById(R.id.link_text);
        View divider = link.findViewById(R.id.divider);
        textView.setText(text);
        divider.setVisibility(View.GONE);

        linearLayout.addView(link, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        parent.addView(item, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates the given link layout, stores text as its tag and routes taps to this card's
     * onClick, which searches for that text.
     */
    private void addLinkRow(LinearLayout parent, String text, int layout) {
        View link = View.inflate(activity, layout, null);
        link.setOnClickListener(this);
        link.setTag(text);
        TextView linkTxt = (TextView) link.findViewById(R.id.link_text);
        linkTxt.setText(text);

        parent.addView(link, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Splits text on the meaning_separator string and shows each piece as its own searchable link
     * under one titled row.
     */
    private void addSplitRow(LinearLayout parent, int titleId, String text) {
        //Split the text
        String splitWord = activity.getString(R.string.meaning_separator);
        String[] linkItems;
        // String.split treats the separator as a regular expression and drops trailing empty
        // pieces; the indexOf check keeps text without the separator as a single item.
        if (text.indexOf(splitWord) < 0) {
            linkItems = new String[]{text};
        }
        else {
            linkItems = text.split(splitWord);
        }

        View item = View.inflate(activity, R.layout.idiom_item, null);
        TextView title = (TextView) item.findViewById(R.id.item_title);
        title.setText(titleId);
        LinearLayout linearLayout = (LinearLayout) item.findViewById(R.id.item_content);

        // With one piece the original text is used, not linkItems[0], so text whose only separator
        // is at the end shows in full, separator included. If splitting leaves no pieces, the loop
        // adds nothing and the titled row stays empty.
        if (linkItems.length == 1) {
            addLinkRow(linearLayout, text, R.layout.link_single);
        }
        else {
            // Position picks the layout: for three pieces the first gets link_first, the middle
            // link and the last link_last; two pieces get link_first then link_last.
            for (int i = 0; i < linkItems.length; i++) {
                if (i == 0) {
                    addLinkRow(linearLayout, linkItems[i], R.layout.link_first);
                }
                else if (i == linkItems.length -1) {
                    addLinkRow(linearLayout, linkItems[i], R.layout.link_last);
                }
                else {
                    addLinkRow(linearLayout, linkItems[i], R.layout.link);
                }
            }
        }

        parent.addView(item, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each add method below skips its field when TextUtils.isEmpty reports it null or empty, so
     * absent fields produce no row.
     */
    private void addHeadword(LinearLayout linearLayout, IdiomRecord idiom) {
        String headword = idiom.getIdiom();
        if (TextUtils.isEmpty(headword)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_headword, headword);
    }

    private void addPronunciation(LinearLayout linearLayout, IdiomRecord idiom) {
        String pronunciation = idiom.getPinyin();
        if (TextUtils.isEmpty(pronunciation)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_pronunciation, pronunciation);
    }

    private void addExplanation(LinearLayout linearLayout, IdiomRecord idiom) {
        String explanation = idiom.getEnglish();
        if (TextUtils.isEmpty(explanation)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_explanation, explanation);
    }

    private void addMeaning(LinearLayout linearLayout, IdiomRecord idiom) {
        String meaning = idiom.getMeaning();
        if (TextUtils.isEmpty(meaning)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_meaning, meaning);
    }

    private void addOrigin(LinearLayout linearLayout, IdiomRecord idiom) {
        String origin = idiom.getOrigin();
        if (TextUtils.isEmpty(origin)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_origin, origin);
    }

    private void addUsage(LinearLayout linearLayout, IdiomRecord idiom) {
        String usage = idiom.getUsage();
        if (TextUtils.isEmpty(usage)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_usage, usage);
    }

    private void addExample(LinearLayout linearLayout, IdiomRecord idiom) {
        String example = idiom.getExample();
        if (TextUtils.isEmpty(example)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_example, example);
    }

    /**
     * Synonyms and antonyms go through addSplitRow, making each listed word a search link rather
     * than copyable text.
     */
    private void addSynonyms(LinearLayout linearLayout, IdiomRecord idiom) {
        String synonyms = idiom.getSynonyms();
        if (TextUtils.isEmpty(synonyms)) {
            return;
        }

        addSplitRow(linearLayout, R.string.label_synonyms, synonyms);
    }

    private void addAntonyms(LinearLayout linearLayout, IdiomRecord idiom) {
        String antonyms = idiom.getAntonyms();
        if (TextUtils.isEmpty(antonyms)) {
            return;
        }

        addSplitRow(linearLayout, R.string.label_antonyms, antonyms);
    }

    private void addAllegory(LinearLayout linearLayout, IdiomRecord idiom) {
        String allegory = idiom.getAllegory();
        if (TextUtils.isEmpty(allegory)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_allegory, allegory);
    }

    private void addRiddle(LinearLayout linearLayout, IdiomRecord idiom) {
        String riddle = idiom.getRiddle();
        if (TextUtils.isEmpty(riddle)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_riddle, riddle);
    }

    private void addStory(LinearLayout linearLayout, IdiomRecord idiom) {
        String story = idiom.getStory();
        if (TextUtils.isEmpty(story)) {
            return;
        }

        addItemRow(linearLayout, R.string.label_story, story);
    }

    public View getView() {
        return root;
    }

    /**
     * 绑定成语实体到视图
     * @param idiom
     * @param index
     * @param count
     */
    public void bind(IdiomRecord idiom, int index, int count) {
        // The header shows a one-based position: index 0 with count 12 formats idiom_loc with 1
        // and 12. It is set even when idiom is null.
        titleView.setText(activity.getString(R.string.idiom_loc, index + 1, count));
        this.idiom = idiom;

        if (this.idiom == null) {
            return;
        }

        // Rows are added after whatever the container already holds; nothing here removes earlier
        // ones.
        LinearLayout linearLayout = (LinearLayout) root.findViewById(R.id.entry_container);

        addHeadword(linearLayout, idiom); // 主要字词
        addPronunciation(linearLayout, idiom); // 拼音
        addExplanation(linearLayout, idiom); // 释义
        addMeaning(linearLayout, idiom); // 含义
        addOrigin(linearLayout, idiom); // 出处
        addUsage(linearLayout, idiom);
        addExample(linearLayout, idiom);

        addSynonyms(linearLayout, idiom); // 近义词
        addAntonyms(linearLayout, idiom); // 反义词

        addAllegory(linearLayout, idiom); // 寓意
        addRiddle(linearLayout, idiom); // 谜语
        addStory(linearLayout, idiom); // 故事

        // Created only after a non-null idiom is set, since its constructor queries the store with
        // the idiom's row id; the click listener it registers on the favorite view keeps the
        // instance reachable.
        new FavoriteToggle(this, root.findViewById(R.id.entry_favorite));

        // Runs after every row exists, so the conversion covers the whole filled card.
        ChineseTextConverter.convertView(root);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof String)) {
            return;
        }

        String text = (String) tag;

        // Only the first result is used; a null or empty list falls through to the web search.
        List<IdiomRecord> results = AppConfig.getIdiomDatabase().search(text, 1, 1);
        if (results == null || results.isEmpty()) {
            try {
                String url = SearchUtils.buildBaikeSearchUrl(text);
                BrowserActivity.start(activity, url, text);
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            IdiomRecord idiom = results.get(0);
            IdiomActivity.startIdiom(activity, idiom.getRowId());
        }
    }
}
