/*
 * Wraps one puzzle entry with its optional saved solution and unlock flag so that TopicAdapter can
 * draw a row. Text built from the context is cached per item, so the first result sticks until the
 * item is rebuilt. Stars and the progress line depend only on the solution's best record and fill
 * counts.
 */
package com.calvera.play.crossword;

import android.content.Context;
import android.text.TextUtils;

import com.calvera.crossword.PuzzleEntry;
import com.calvera.crossword.Solution;
import com.calvera.storage.StringUtil;

class TopicItem {
  final TopicActivity activity;
  PuzzleEntry puzzle;
  private Solution stats;
  protected String cachedTitle;
  private String defaultTitle;
  private boolean unlocked;

  public TopicItem(TopicActivity activity, PuzzleEntry puzzle, Solution stats, boolean unlocked) {
    this.activity = activity;
    this.puzzle = puzzle;
    this.stats = stats;
    this.unlocked = unlocked;
  }

  private String buildProgressText(Context context, Solution sol) {
    int filled = sol.getFilledCount();
    int total = sol.getTotalCount();
    // Integer division rounds down: 30 of 120 filled gives 25, 119 of 120 gives 99, and an empty
    // grid with total 0 gives 0 instead of dividing by zero.
    int percent = total == 0 ? 0 : (filled * 100 / total);
    return context.getString(R.string.topic_progress_text, percent);
  }

  public String getTitle(Context context) {
    // Cached after the first call, so a later change to the solution is not reflected.
    if (cachedTitle != null)
      return cachedTitle;
    if (stats == null)
      cachedTitle = "";
    else {
      // A positive best record is shown as a duration; otherwise the line shows the percent
      // filled.
      if (stats.getBestRecord() > 0) {
        cachedTitle = StringUtil.formatDuration(context, stats.getBestRecord());
      } else {
        cachedTitle = buildProgressText(context, stats);
      }
    }
    return cachedTitle;
  }

  public String getDisplayName(Context context, int index) {
    String title = puzzle.getTitle();
    if (TextUtils.isEmpty(title)) {
      // The fallback name keeps the index from its first call, even if the item is later asked for
      // with another index.
      if (defaultTitle == null) {
        defaultTitle = context.getString(R.string.topic_default_title, index + 1);
      }
      title = defaultTitle;
    }
    return title;
  }

  public boolean isUnlocked() {
    return unlocked;
  }

  public boolean hasStats() {
    return stats != null;
  }

  public boolean isCompleted() {
    return stats != null && stats.isSubmitted();
  }

  public int getStars() {
    if (stats == null || stats.getBestRecord() <= 0)
      return 0;
    int result;
    int bestRecord = stats.getBestRecord();
    // The thresholds are 900 and 2700 in getBestRecord's units: 900 gives 3 stars, 1200 gives 2,
    // 3000 gives 1, and no record gives 0.
    if (bestRecord <= 15 * 60)
      result = 3;
    else if (bestRecord <= 45 * 60)
      result = 2;
    else
      result = 1;
    return result;
  }

  public String getSubtitle() {
    return puzzle.getSummary();
  }
}
