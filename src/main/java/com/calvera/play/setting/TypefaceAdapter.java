/*
 * Feeds the fonts in TypefaceActivity's fontManager to the list, one row per FontSource. Each row
 * is built by inflating item_settings into the widget frame of item_volume. It gets a
 * position-based background from the activity and a label drawn in the font's own typeface. A
 * check mark appears when the row's Uri equals the one in AppConfig.
 */
package com.calvera.play.setting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvera.font.FontSource;
import com.calvera.play.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.ChineseTextConverter;

class TypefaceAdapter extends BaseAdapter {
	final TypefaceActivity activity;

	TypefaceAdapter(TypefaceActivity activity, Context context) {
		this.activity = activity;
	}

	private boolean isCurrent(FontSource source) {
		Uri uri = AppConfig.getFontUri();
		// When no Uri is stored, no row is checked; otherwise a row is checked when its source Uri
		// equals the stored one, so source.getUri() must be non-null.
		return (uri == null) ? false : source.getUri().equals(uri);
	}

	private String getDisplayName(FontSource source) {
		String name = source.getName();
		return TextUtils.isEmpty(name) ? activity.getString(R.string.typeface_default) : name;
	}

	public FontSource getSource(int position) {
		return activity.fontManager.getSource(position);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return activity.fontManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return getSource(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View checkMark;
		TextView label;
		final FontSource source = getSource(position);

		// A recycled row already holds item_settings, so views are inflated only for a new row.
		// Everything below is set on every call because a recycled row may have shown another
		// font.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_volume, null);
			activity.getLayoutInflater().inflate(R.layout.item_settings,
					(ViewGroup) convertView.findViewById(android.R.id.widget_frame), true);
		}

		convertView.setBackgroundDrawable(activity.getItemBackground(position));
		label = (TextView) convertView.findViewById(android.R.id.title);
		checkMark = convertView.findViewById(R.id.image);

		// Each label uses its own font's typeface, so the names preview the fonts.
		label.setTypeface(source.getTypeface());
		label.setText(getDisplayName(source));

		// INVISIBLE rather than GONE keeps the check mark's space, so labels stay aligned across
		// checked and unchecked rows.
		checkMark.setVisibility(isCurrent(source) ? View.VISIBLE : View.INVISIBLE);

		ChineseTextConverter.convertView(convertView);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
