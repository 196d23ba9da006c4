package com.calvera.play.crossword;

/**
 * One tip row. index and position are -1 unless given. A negative position marks a disabled row in
 * TipAdapter.
 */
class TipItem {
  final TipActivity activity;
  private String text;
  private int index, position;
  private int level;
  private boolean hidden;

  /**
   * Row without a position. hidden stays false and index and position are -1.
   */
  public TipItem(TipActivity activity, String text, int level) {
    super();
    this.activity = activity;
    this.text = text;
    index = -1;
    position = -1;
    this.level = level;
  }

  /**
   * Row with a position, enabled in TipAdapter when position >= 0.
   */
  public TipItem(TipActivity activity, String text, int index, int position, boolean hidden, int level) {
    super();
    this.activity = activity;
    this.text = text;
    this.index = index;
    this.position = position;
    this.hidden = hidden;
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  public int getIndex() {
    return index;
  }

  public int getPosition() {
    return position;
  }

  public String getText() {
    return text;
  }

  public boolean isHidden() {
    return hidden;
  }
}
