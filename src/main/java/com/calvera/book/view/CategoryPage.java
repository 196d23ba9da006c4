/*
 * Builds the categories tab by walking the stored category tree into a ContentsAdapter and showing
 * it in a list that uses the same adapter for taps. The first visible row is saved on destroy and
 * restored on the next create.
 */
package com.calvera.book.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.calvera.catalog.Category;
import com.calvera.core.fragment.BasePage;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.BookPrefs;

/**
 * The categories tab of the contents: the category tree chosen in BookPrefs, each category as a
 * heading followed by its idioms. The scroll position is kept until reset.
 */
public class CategoryPage extends BasePage {
    /**
     * Static, so every CategoryPage shares it and it outlives the page object; it holds a row
     * index of the contents list.
     */
    private static int savedPosition = 0;

    public static void reset() {
        savedPosition = 0;
    }

    private ListView listView;

    public CategoryPage(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inflateView(R.layout.layer_book_contents);
        ContentsAdapter adapter = new ContentsAdapter(activity);
        // A null category leaves the adapter empty, so the list shows no rows.
        Category category = AppConfig.getCategoryLoader().getCategory(BookPrefs.getCategoryId(activity));
        if (category != null) {
            addCategory(adapter, category);
        }
        listView = (ListView) findViewById(R.id.lv_contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        listView.setSelection(savedPosition);
    }

    /**
     * Pre-order walk: the heading, then each child's whole subtree, then this category's own ids.
     * Example: root A with child B holding ids 1 and 2, and A holding id 3, gives rows A, B, 1, 2,
     * 3.
     */
    private void addCategory(ContentsAdapter adapter, Category category) {
        adapter.addHeading(category.getTitle());
        for (Object child : category.getChildren()) {
            addCategory(adapter, (Category) child);
        }
        for (int id : category.getIds()) {
            adapter.addIdiom(id);
        }
    }

    @Override
    public void onDestroy() {
        // Relies on onCreate having set listView.
        savedPosition = listView.getFirstVisiblePosition();
    }
}
