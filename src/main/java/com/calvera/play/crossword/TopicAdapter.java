/*
 * Builds the topic list rows, each showing a title, a progress or best-time line, a summary and an
 * icon card. The state of the icon frame is chosen by priority: completed, then started (has
 * stats), then locked, then default. For unlocked topics the card spells the one-based topic
 * number with one digit image per place and shows a star tab. For locked topics the card is shaded
 * and the digits and star are hidden. Every visibility is set on each bind because row views are
 * recycled.
 */
package com.calvera.play.crossword;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class TopicAdapter extends BaseAdapter {
  final TopicActivity activity;
  private List items;

  public TopicAdapter(TopicActivity activity, List items) {
    super();
    this.activity = activity;
    this.items = items;
  }

  /**
   * Works on the icon part of the row, not the whole row, so the backgrounds set here belong to
   * that part.
   */
  private void bindItem(TopicItem item, View v, int index) {
    View bottomPart = v.findViewById(R.id.topic_card);
    ImageView digitHundreds = (ImageView) bottomPart.findViewById(R.id.card_hundreds);
    ImageView digitTens = (ImageView) bottomPart.findViewById(R.id.card_tens);
    ImageView digitOnes = (ImageView) bottomPart.findViewById(R.id.card_ones);
    ImageView iconTabStar = (ImageView) v.findViewById(R.id.topic_tab_star);

    if (!item.isUnlocked()) {
      v.setBackgroundResource(R.drawable.topic_card_shade_locked);
      bottomPart.setVisibility(View.GONE);
      iconTabStar.setVisibility(View.GONE);
    } else {
      v.setBackgroundResource(R.drawable.topic_card_shade);
      bottomPart.setVisibility(View.VISIBLE);
      iconTabStar.setVisibility(View.VISIBLE);

      // the topic number is shown one-based, one digit image per place
      index++;
      if (index >= 100) {
        digitHundreds.setVisibility(View.VISIBLE);
        digitTens.setVisibility(View.VISIBLE);
        digitOnes.setVisibility(View.VISIBLE);

        // For 123 the digits are cardIcons[1], cardIcons[123 / 10 % 10] = cardIcons[2] and
        // cardIcons[3]. This holds while the number is below 1000, so that index / 100 stays a
        // single digit.
        digitHundreds.setImageResource(activity.cardIcons[index / 100]);
        digitTens.setImageResource(activity.cardIcons[index / 10 % 10]);
        digitOnes.setImageResource(activity.cardIcons[index % 10]);
      } else if (index >= 10) {
        digitHundreds.setVisibility(View.GONE);
        digitTens.setVisibility(View.VISIBLE);
        digitOnes.setVisibility(View.VISIBLE);

        // For 45 the digits are cardIcons[4] and cardIcons[5]. The hundreds image is hidden so
        // that a recycled row cannot show a stale digit.
        digitTens.setImageResource(activity.cardIcons[index / 10]);
        digitOnes.setImageResource(activity.cardIcons[index % 10]);
      } else {
        digitHundreds.setVisibility(View.GONE);
        digitTens.setVisibility(View.GONE);
        digitOnes.setVisibility(View.VISIBLE);

        digitOnes.setImageResource(activity.cardIcons[index]);
      }
      // getStars returns 0 to 3, so tabIcons needs at least four entries.
      iconTabStar.setImageResource(activity.tabIcons[item.getStars()]);
    }
  }

  public TopicItem getItemAt(int position) {
    return (TopicItem) items.get(position);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getItemAt(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Context context = parent.getContext();
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.topic_entry, null);
    }
    TopicItem item = getItemAt(position);

    View iconPart = convertView.findViewById(R.id.topic_icon);
    TextView textTabTitle = (TextView) convertView.findViewById(R.id.topic_tab_title);
    TextView textTabProgress = (TextView) convertView.findViewById(R.id.topic_tab_progress);
    TextView textTabSubtitle = (TextView) convertView.findViewById(R.id.topic_tab_subtitle);

    // The title line carries the puzzle name, and the progress line carries the best time or the
    // percent filled from getTitle.
    textTabTitle.setText(item.getDisplayName(context, position));
    textTabProgress.setText(item.getTitle(context));
    textTabSubtitle.setText(item.getSubtitle());

    int backgroundIndex = R.drawable.topic_icon_bg;
    // The first matching state wins: a submitted puzzle shows as complete even when locked, and a
    // started but locked one shows as modified.
    if (item.isCompleted()) {
      backgroundIndex = R.drawable.topic_icon_complete;
    } else if (item.hasStats()) {
      backgroundIndex = R.drawable.topic_icon_modified;
    } else if (!item.isUnlocked()) {
      backgroundIndex = R.drawable.topic_icon_locked;
    }

    convertView.findViewById(R.id.topic_icon_frame).setBackgroundResource(backgroundIndex);

    bindItem(item, iconPart, position);

    return convertView;
  }
}
