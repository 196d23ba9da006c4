/*
 * Runs the card area of the guessing game as a page. A ViewSwitcher holds two card views built by
 * CardViewFactory and flips between them with bouncing in and out animations. The animations and
 * the card background are loaded on first use and cached, so both card views share one background
 * drawable. showCardText writes into either the shown or the hidden card, and a tap on the
 * switcher pauses the game.
 */
package com.calvera.guess;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ViewSwitcher;

import com.calvera.cnzicard.widget.ChineseCardView;
import com.calvera.core.fragment.BasePage;
import com.calvera.play.R;
import com.calvera.play.cnzicard.guess.GuessGameActivity;
import com.calvera.play.util.ChineseTextConverter;
import com.calvera.play.util.ImageUtils;

/** 
 *
 * 游戏问题卡片的 View 容器<br/>
 * 包括卡片切换动画处理
 */
public class CardSwitcherPresenter extends BasePage
        implements View.OnClickListener {

    /** 游戏的主 Activity */
    private GuessGameActivity guessActivity;

    /** 显示游戏卡片的 Switcher */
    private ViewSwitcher cardSwitcher;

    /** 显示新卡片的 Animation */
    private Animation inAnimation;

    /** 移除当前显示的 Animation */
    private Animation outAnimation;

    /** 卡片的背景图资源 */
    private Drawable cardBackground;

    public CardSwitcherPresenter(GuessGameActivity activity, View view) {
        super(activity, view);
        this.guessActivity = activity;
    }

    /**
     * Expects a view made by CardViewFactory, which holds a ChineseCardView with id game_card.
     */
    private void setCardText(View view, String text) {
        ChineseCardView cardView = (ChineseCardView) view.findViewById(R.id.game_card);
        cardView.setText(text);
    }


    /**
     * Loaded once and kept in inAnimation, so later calls return the same object with its bounce
     * interpolator.
     */
    private Animation getInAnimation() {
        Animation ret;
        if (this.inAnimation != null) {
            ret = this.inAnimation;
        } else {
            ret = AnimationUtils.loadAnimation(getGuessActivity(), R.anim.guess_game_card_in);
            ret.setInterpolator(new BounceInterpolator());
            this.inAnimation = ret;
        }
        return ret;
    }


    private Animation getOutAnimation() {
        Animation ret;
        if (this.outAnimation != null) {
            ret = this.outAnimation;
        } else {
            ret = AnimationUtils.loadAnimation(getGuessActivity(), R.anim.guess_game_card_out);
            ret.setInterpolator(new BounceInterpolator());
            this.outAnimation = ret;
        }
        return ret;
    }


    /**
     * Decodes the background bitmap only once. A taller-than-wide bitmap is replaced by the
     * ImageUtils.rotateBitmap result and the decoded one is recycled, while a square one is kept
     * as is. The drawable is cached and returned to every later caller.
     */
    final Drawable getCardBackground() {
        Drawable ret;

        if (this.cardBackground != null) {
            ret = this.cardBackground;
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(getGuessActivity().getResources(), R.drawable.long_equilateral_hexagons);

            if (bmp.getWidth() < bmp.getHeight()) {
                Bitmap bmp2 = ImageUtils.rotateBitmap(bmp);
                bmp.recycle();
                bmp = bmp2;
            }

            this.cardBackground = new BitmapDrawable(getGuessActivity().getResources(), bmp);
            ret = cardBackground;
        }
        return ret;
    }

    // //////////////////////////////////////////////////////////////////////////
    // on*

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init card switcher
        cardSwitcher = (ViewSwitcher) findViewById(R.id.card_switcher);

        // setFactory makes the switcher's two card views at once, so getCardBackground runs here.
        // The animations set next are the ones showNext uses.
        cardSwitcher.setFactory(new CardViewFactory(this));
        cardSwitcher.setInAnimation(getInAnimation());
        cardSwitcher.setOutAnimation(getOutAnimation());
        cardSwitcher.setDisplayedChild(0);
        cardSwitcher.setOnClickListener(this);


        // First shown text
        setCardText(cardSwitcher.getCurrentView(), "三余无梦生");
    }


    /**
     * Without animation, the shown card's text is replaced in place. With animation, the text goes
     * to the hidden card first and showNext slides it in; the old card leaves with the out
     * animation and becomes the next hidden one.
     */
    public void showCardText(String text, boolean withAnimation) {
        if (!withAnimation) {
            setCardText(cardSwitcher.getCurrentView(), text);
        } else {
            setCardText(cardSwitcher.getNextView(), text);
            cardSwitcher.showNext();
        }

        // 显示转换后的汉字
        ChineseTextConverter.convertView(cardSwitcher);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // //////////////////////////////////////////////////////////////////////////
    // get & set Methods

    public GuessGameActivity getGuessActivity() {
        return guessActivity;
    }

    @Override
    public Activity getActivity() {
        return getGuessActivity();
    }

    // //////////////////////////////////////////////////////////////////////////
    // Implemented Methods

    @Override
    public void onClick(View v) {
        // Only taps on the switcher itself pause the game; any other view routed here is ignored.
        if (v == cardSwitcher) {
            getGuessActivity().pause();
        }
    }
}
