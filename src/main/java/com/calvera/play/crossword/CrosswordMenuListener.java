/*
 * Maps menu action codes to screens: 0 opens the about screen, 1 asks the activity to open its
 * market page, and other codes do nothing.
 */
package com.calvera.play.crossword;

import com.calvera.play.about.AboutActivity;
import com.calvera.widget.menu.OnOptionSelectedListener;

class CrosswordMenuListener implements OnOptionSelectedListener {
  final CrosswordActivity activity;

  CrosswordMenuListener(CrosswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOptionSelected(int action) {
    if (action == 0)
      AboutActivity.start(activity);
    else if (action == 1)
      activity.openMarketPage();
  }
}
