/*
 * Feeds tip rows to a segment list from a Vector of TipItem objects. Rows are keyed by level
 * rather than by id. A row is enabled when its position is zero or more, and that flag picks one
 * of two layouts. An enabled row's indicator is shown or hidden per item, and its space is kept
 * either way.
 */
package com.calvera.play.crossword;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.widget.segmentlist.SegmentListAdapter;

import java.util.Vector;

class TipAdapter extends SegmentListAdapter {
  final TipActivity tipActivity;
  protected Activity activity;
  private Vector items;
  private LayoutInflater inflater;

  public TipAdapter(TipActivity tipActivity, Activity activity) {
    super();
    this.tipActivity = tipActivity;
    this.activity = activity;
    inflater = activity.getLayoutInflater();
  }

  @Override
  public int findPosition(int level) {
    int i;
    for (i = 0; i < getCount(); i++) {
      if (itemAt(i).getLevel() == level)
        return i;
    }
    return -1;
  }

  @Override
  public void bindView(View v, int vt, int level) {
    // The position is turned into a level and back again, so a row sharing a level with an earlier
    // row binds that earlier row's text.
    TipItem item = itemAt(findPosition(idAt(vt)));
    TextView text = (TextView) v;
    text.setText(item.getText());
  }

  public void setItems(Vector items) {
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public int idAt(int position) {
    return itemAt(position).getLevel();
  }

  public TipItem itemAt(int position) {
    return items == null ? null : (TipItem) items.elementAt(position);
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int position) {
    return itemAt(position);
  }

  @Override
  public long getItemId(int position) {
    // The list widget gets the position as its id, while idAt returns the level.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return isEnabled(position) ? 1 : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Recycled views always match the view type, because there are two types and both depend only
    // on the position sign, so casting a simple row to TextView holds.
    if (convertView == null) {
      if (getItemViewType(position) == 0) {
        convertView = inflater.inflate(R.layout.segment_row_simple, null);
      } else {
        convertView = inflater.inflate(R.layout.segment_row_standard, null);
      }
    }
    TipItem item = itemAt(position);
    if (getItemViewType(position) == 0) {
      TextView text = (TextView) convertView;
      text.setText(item.getText());
    } else {
      View indicator = convertView.findViewById(R.id.segment_indicator);
      TextView text = (TextView) convertView.findViewById(R.id.segment_text);
      // INVISIBLE keeps the indicator's space, so text in hidden and shown rows stays aligned.
      indicator.setVisibility(item.isHidden() ? View.INVISIBLE : View.VISIBLE);
      text.setText(item.getText());
    }
    return convertView;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public boolean isEnabled(int position) {
    TipItem item = itemAt(position);
    // Items built without a position carry -1 and become disabled header-style rows.
    return item.getPosition() >= 0;
  }

}
