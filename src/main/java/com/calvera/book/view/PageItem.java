package com.calvera.book.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.core.db.IdiomRecord;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.ChineseTextConverter;

/**
 * The views of one page row, kept as the row's tag with the record it shows. A tap on the row is
 * passed to the PageTapListener.
 */
public class PageItem implements View.OnClickListener {
    private IdiomRecord record;
    private PageTapListener listener;
    private TextView pageView;
    private TextView titleView;
    private TextView pinyinView;
    private TextView meaningView;
    private TextView originView;
    private TextView exampleView;

    public PageItem(View view, PageTapListener listener) {
        this.listener = listener;
        pageView = (TextView) view.findViewById(R.id.tv_page);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        pinyinView = (TextView) view.findViewById(R.id.tv_pinyin);
        meaningView = (TextView) view.findViewById(R.id.label_content);
        originView = (TextView) view.findViewById(R.id.text_tv_one);
        exampleView = (TextView) view.findViewById(R.id.text_tv_two);
        view.setTag(this);
        view.setOnClickListener(this);
    }

    public IdiomRecord getRecord() {
        return record;
    }

    /**
     * page is the 1-based page number. Fields the record does not hold are hidden.
     */
    public void setRecord(int page, IdiomRecord record) {
        this.record = record;
        pageView.setText(pageView.getContext().getString(R.string.title_page_num_format, page));
        setText(titleView, record.getIdiom());
        setText(pinyinView, record.getPinyin());
        setText(meaningView, record.getMeaning());
        setText(originView, record.getOrigin());
        setText(exampleView, record.getExample());
    }

    /**
     * Text is shown in the script chosen in the settings, as the screen's own texts are.
     */
    private void setText(TextView view, String text) {
        view.setText(TextUtils.isEmpty(text) ? text : ChineseTextConverter.translateText(view.getContext(), text));
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onPageTapped(this);
        }
    }
}
