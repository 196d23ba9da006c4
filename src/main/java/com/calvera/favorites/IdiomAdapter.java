/*
 * Adapter over a SequentialIds list of idiom ids, each row shown by an IdiomItemView kept as its
 * view's tag. Row clicks come back through dispatchItemClick to an optional ItemListener.
 */
package com.calvera.favorites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvera.idtable.SequentialIds;

public class IdiomAdapter extends BaseAdapter {
	private ItemListener listener;

	private SequentialIds idList;

	public IdiomAdapter(SequentialIds idList) {
		this.idList = idList;
	}

	public int getNumericId(int position) {
		return idList.indexOf(position);
	}

	void dispatchItemClick(IdiomItemView item) {
		// With no listener set, row clicks are dropped.
		if (listener != null) {
			listener.onItemClicked(item);
		}
	}

	public void setItemListener(ItemListener listener) {
		this.listener = listener;
	}

	public Integer getIdAt(int position) {
		return idList.valueAt(position);
	}

	@Override
	public int getCount() {
		return idList.size();
	}

	@Override
	public Object getItem(int position) {
		return getIdAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IdiomItemView item = null;
		// Only a new view gets a new IdiomItemView; a recycled view reuses the one in its tag, and
		// bindIdiom rebuilds the content in both cases.
		if (convertView == null) {
			item = new IdiomItemView(parent.getContext(), this);
			convertView = item.getRoot();
			convertView.setTag(item);
		}
		item = (IdiomItemView) convertView.getTag();
		item.bindIdiom(getIdAt(position).intValue());

		return convertView;
	}
}
