/*
 * Builds each card view the switcher asks for. It inflates the card layout, makes it fill the
 * switcher, applies the presenter's shared card background and, when a font source is configured,
 * that source's typeface.
 */
package com.calvera.guess;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.calvera.cnzicard.widget.ChineseCardView;
import com.calvera.font.FontSource;
import com.calvera.play.R;
import com.calvera.play.util.AppConfig;

/** 为 ViewSwitcher 提供视图的生成 */
class CardViewFactory implements ViewSwitcher.ViewFactory {

    /** Switcher 所在的窗口 */
    final CardSwitcherPresenter presenter;


    /**
     * Keeps the presenter for its activity and its cached card background.
     */
    CardViewFactory(CardSwitcherPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public View makeView() {
        View view = View.inflate(this.presenter.getGuessActivity(), R.layout.guess_game_card, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setBackgroundDrawable(presenter.getCardBackground());

        // With no font source the card keeps its default typeface. setTypeface also requests
        // layout and a redraw on the card.
        FontSource src = AppConfig.getFontSource();
        if (src != null) {
            ChineseCardView cardView = (ChineseCardView) view.findViewById(R.id.game_card);
            cardView.setTypeface(src.getTypeface());
        }
        return view;
    }
}
