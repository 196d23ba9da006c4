/*
 * Base screen that shows a preference tree from an XML resource as one list under a title bar.
 * onCreate builds the layout and wires the list listeners. The first onResume creates the adapter
 * from xmlResId, so a subclass must call setXmlResId before then, and the adapter's constructor
 * stores the inflated root in rootGroup. The adapter asks getItemBackground for each row and
 * passes each view to onBindPreference.
 */
package com.calvera.play.preference;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.R;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.util.PrefUtils;

public abstract class PreferenceListActivity extends BaseActivity implements View.OnClickListener,
        ViewGroup.OnHierarchyChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    protected ProgressHolder titleBar;
    protected ListView listView;
    protected PreferenceListAdapter adapter;
    protected int xmlResId;
    protected View contentView;
    /**
     * Set by the adapter's constructor and null until the first onResume.
     */
    protected PreferenceGroupNode rootGroup;

    /**
     * A negative resource id means the row's background is cleared to null.
     */
    Drawable getItemBackground(Preference preference, int position) {
        int res = computeItemBackgroundRes(preference, position);
        return res <= 0 ? null : getResources().getDrawable(res);
    }

    // Picks the row background from whether the neighbouring rows are selectable.
    private int computeItemBackgroundRes(Preference preference, int position) {
        // Kept when the row is first and no selectable row follows it, for example a list of a
        // single row.
        int res = R.drawable.preference_one_item;
        // Only selectable rows that use the group title layout get a shaped background; every
        // other row gets -1.
        if (!preference.isSelectable()) return -1;
        if (preference.getLayoutResource() != R.layout.setting_group_title) return -1;
        // Neighbours are direct children of rootGroup, the same positions the adapter shows, and
        // only their selectability is compared.
        int prev = position - 1;
        int next = position + 1;
        int count = rootGroup.getItemCount();
        if (prev < 0) {
            if (next < count) {
                PreferenceNode n = rootGroup.getChildNode(next);
                if (n.getPreference().isSelectable()) {
                    res = R.drawable.preference_top_item;
                }
            }
        } else if (next >= count) {
            if (prev < 0) {
                res = R.drawable.preference_single_item;
            } else {
                PreferenceNode n = rootGroup.getChildNode(prev);
                if (!n.getPreference().isSelectable()) {
                    res = R.drawable.preference_single_item;
                } else {
                    res = R.drawable.setting_item_foot_left;
                }
            }
        } else {
            // Middle row: a selectable row above continues a block, otherwise this row opens one,
            // and the row below decides whether the block goes on. With rows selectable,
            // selectable, not selectable, position 1 gets setting_item_foot_left.
            PreferenceNode prevNode = rootGroup.getChildNode(prev);
            PreferenceNode nextNode = rootGroup.getChildNode(next);
            if (prevNode.getPreference().isSelectable()) {
                if (nextNode.getPreference().isSelectable()) {
                    res = R.drawable.setting_item_middle_left;
                } else {
                    res = R.drawable.setting_item_foot_left;
                }
            } else if (!prevNode.getPreference().isSelectable()) {
                if (nextNode.getPreference().isSelectable()) {
                    res = R.drawable.preference_first_item;
                } else {
                    res = R.drawable.preference_single_item;
                }
            } else {
                if (nextNode.getPreference().isSelectable()) {
                    if (prevNode.getPreference().isSelectable()) {
                        res = R.drawable.setting_item_middle_left;
                    } else {
                        res = R.drawable.preference_first_item;
                    }
                } else if (!nextNode.getPreference().isSelectable()) {
                    if (prevNode.getPreference().isSelectable()) {
                        res = R.drawable.setting_item_foot_left;
                    } else {
                        res = R.drawable.preference_single_item;
                    }
                } else {
                    res = -1;
                }
            }
        }
        return res;
    }

    private void initAdapter(int res) {
		// The activity serves as both host and context; the adapter inflates res and writes
		// rootGroup back onto the activity.
		adapter = new PreferenceListAdapter(this, this, res);
        listView.setAdapter(adapter);
	}

	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the transition for the back navigation started by super.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Called for every row after its view and background are set.
     */
    protected abstract void onBindPreference(View view, Preference preference);

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    public void onClick(View v) {
        // Only the primary title button reacts; the progress button shares this listener but its
        // clicks do nothing.
        if (v == titleBar.getPrimaryButton()) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(this, R.layout.setting_list, null);
        setContentView(contentView);

        setLanguageIndex(1);
        titleBar = new ProgressHolder(findViewById(R.id.wnd_title));
        titleBar.setVisible(true);
        titleBar.getPrimaryButton().setOnClickListener(this);
        titleBar.getPrimaryButton().setText(getString(R.string.settings));
        titleBar.getPrimaryButton().setBackgroundResource(R.drawable.button_selector_gray);
        titleBar.getLabel().setText(getIntent().getStringExtra("title"));
        titleBar.getDivider().setBackgroundDrawable(null);
        titleBar.getProgressButton().setOnClickListener(this);
        titleBar.getProgressButton().setText(getString(R.string.leave));
        titleBar.getProgressButton().setBackgroundResource(R.drawable.button_selector_red);
        titleBar.getProgressButton().setVisibility(View.INVISIBLE);
        
        // The layout must contain a ListView with id android.R.id.list, or setting the listeners
        // below fails.
        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The XML is inflated only once; later resumes just ask the list to rebind its rows.
        if (adapter == null) {
            initAdapter(xmlResId);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Read on every resume, so the saved language is reapplied whenever the screen returns.
        int index = PrefUtils.getLanguage(this);
        applyLanguage(contentView, index);
    }

    protected Preference getPreference(int position) {
        // Before the first onResume there is no adapter, so callers get null instead of an
        // exception.
        if (adapter == null) {
            return null;
        }
        
        return adapter.getNode(position).getPreference();
    }
    
    protected String getPreferenceKey(int position) {
        Preference preference = getPreference(position);
        // A missing preference yields an empty key rather than null.
        return preference == null ? "" : preference.getKey();
    }
    
    protected void setXmlResId(int resId) {
        this.xmlResId = resId;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
