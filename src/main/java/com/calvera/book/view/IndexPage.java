package com.calvera.book.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calvera.core.db.IdiomDatabase;
import com.calvera.core.db.IdiomRecord;
import com.calvera.core.fragment.BasePage;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;

import java.util.List;

/**
 * The index tab of the contents: the idioms under the first letter of their pinyin, A to Z. The
 * scroll position is kept until reset.
 */
public class IndexPage extends BasePage {
    private static int savedPosition = 0;

    public static void reset() {
        savedPosition = 0;
    }

    private ListView listView;

    public IndexPage(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inflateView(R.layout.layer_book_contents);
        ContentsAdapter adapter = new ContentsAdapter(activity);
        IdiomDatabase database = AppConfig.getIdiomDatabase();
        for (char letter = 'a'; letter <= 'z'; letter++) {
            // Mode 0 matches the start of the pinyin initials; null means no idiom.
            List records = database.search(String.valueOf(letter), 0, 1);
            if (records != null) {
                adapter.addHeading(String.valueOf(Character.toUpperCase(letter)));
                for (Object record : records) {
                    adapter.addIdiom(((IdiomRecord) record).getRowId());
                }
            }
        }
        listView = (ListView) findViewById(R.id.lv_contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setSelection(savedPosition);
    }

    @Override
    public void onDestroy() {
        savedPosition = listView.getFirstVisiblePosition();
    }
}
