/*
 * Maps home menu positions to actions: 0 opens settings with their title, 1 the favorites screen,
 * 2 the about screen and 3 the market through the activity; any other index does nothing.
 */
package com.calvera.play.cnidioms;

import com.calvera.play.about.AboutActivity;
import com.calvera.play.setting.SettingActivity;
import com.calvera.widget.menu.MenuItemListener;

class HomeMenuListener implements MenuItemListener {
    final HomeActivity activity;

    HomeMenuListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int index) {
        if (index == 0) {
            SettingActivity.launch(this.activity, this.activity.getString(R.string.pref_setting_title));
        } else if (index == 1) {
            FavoriteActivity.start(this.activity);
        } else if (index == 2) {
            AboutActivity.start(this.activity);
        } else if (index == 3) {
            this.activity.openMarket();
        }
    }
}
