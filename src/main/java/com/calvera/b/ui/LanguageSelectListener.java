/*
 * Applies a choice from the language menu to its SearchPanel: stores the index, shows that
 * language on the button and saves it with BookPrefs.
 */
package com.calvera.b.ui;

import com.calvera.play.util.BookPrefs;
import com.calvera.widget.list.OnItemSelectListener;

class LanguageSelectListener implements OnItemSelectListener {

    final SearchPanel owner;

    LanguageSelectListener(SearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        owner.languageIndex = index;
        owner.languageButton.setText(owner.languages[index]);
        BookPrefs.saveSearchType(owner.activity, owner.languageIndex);
    }
}
