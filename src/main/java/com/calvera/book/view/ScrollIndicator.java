/*
 * Treats seek bar progress as a 0-based page position. setPosition only moves the thumb; a jump
 * happens only when a drag ends and BookActivity.selectPosition is called.
 */
package com.calvera.book.view;

import android.view.View;
import android.widget.SeekBar;

import com.calvera.play.cnidioms.R;
import com.calvera.play.cnidioms.book.BookActivity;
import com.calvera.play.util.AppConfig;

/**
 * A seek bar over all pages that follows the first visible page. Letting go of the thumb jumps to
 * its page.
 */
public class ScrollIndicator implements SeekBar.OnSeekBarChangeListener {
    private BookActivity activity;
    private View root;
    private SeekBar seekBar;

    public ScrollIndicator(BookActivity activity, View root) {
        this.activity = activity;
        this.root = root;
        this.seekBar = (SeekBar) root.findViewById(R.id.seek);
        // Progress runs from 0 to size - 1, one step per page: 300 pages give 0 to 299.
        this.seekBar.setMax(AppConfig.getBookIds().size() - 1);
        this.seekBar.setOnSeekBarChangeListener(this);
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPosition(int position) {
        seekBar.setProgress(position);
    }

    /**
     * Changes are ignored, including those from setPosition, so following the list never starts a
     * jump.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The thumb's final position is the page to open.
        activity.selectPosition(this, seekBar.getProgress());
    }
}
