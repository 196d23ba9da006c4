/*
 * Feeds answer rows to a segment list, reading AnswerItem objects from a Vector that setItems
 * replaces wholesale. A row is enabled only when its item has a non-empty hint, and that flag also
 * picks one of two row layouts through getItemViewType. Lookups by id scan the list linearly, and
 * the count is zero until setItems has been called.
 */
package com.calvera.play.crossword;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.widget.segmentlist.SegmentListAdapter;

import java.util.Vector;

class AnswerAdapter extends SegmentListAdapter {
  final AnswerActivity answerActivity;
  protected Activity activity;
  private Vector items;
  private LayoutInflater inflater;

  public AnswerAdapter(AnswerActivity answerActivity, Activity activity) {
    super();
    this.answerActivity = answerActivity;
    this.activity = activity;
    inflater = activity.getLayoutInflater();
  }

  @Override
  public int findPosition(int id) {
    int i;
    for (i = 0; i < getCount(); i++) {
      if (itemAt(i).getId() == id)
        return i;
    }
    return -1;
  }

  @Override
  public void bindView(View v, int vt, int id) {
    TextView text = (TextView) v;
    // Maps the position to its id and back to a position, so with duplicate ids the first item
    // carrying that id is shown.
    text.setText(itemAt(findPosition(idAt(vt))).getText());
  }

  public void setItems(Vector items) {
    // The Vector is kept by reference and the list is refreshed, so later changes to it show up
    // only after another notify.
    this.items = items;
    notifyDataSetChanged();
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public int idAt(int position) {
    return itemAt(position).getId();
  }

  public AnswerItem itemAt(int position) {
    return items == null ? null : (AnswerItem) items.elementAt(position);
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
    // The row position is the id given to the list widget, while idAt returns the item's own id.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return isEnabled(position) ? 1 : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view always comes from the same view type, because getViewTypeCount is 2 and the
    // type depends only on the hint, so the casts below match the inflated layout.
    if (convertView == null) {
      if (getItemViewType(position) == 0) {
        convertView = inflater.inflate(R.layout.segment_row_simple, null);
      } else {
        convertView = inflater.inflate(R.layout.segment_row_standard, null);
      }
    }
    AnswerItem item = itemAt(position);
    if (getItemViewType(position) == 0) {
      TextView text = (TextView) convertView;
      text.setText(item.getText());
    } else {
      View indicator = convertView.findViewById(R.id.segment_indicator);
      TextView text = (TextView) convertView.findViewById(R.id.segment_text);
      // Enabled rows use the standard layout but never show its indicator.
      indicator.setVisibility(View.GONE);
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
    return !TextUtils.isEmpty(itemAt(position).getHint());
  }

}
