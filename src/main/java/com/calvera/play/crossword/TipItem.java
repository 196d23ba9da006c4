package com.calvera.play.crossword;

/**
 * One tip row. direction and position are -1 unless given. A negative position marks a disabled row in
 * TipAdapter.
 */
class TipItem {
  final TipActivity activity;
  private String text;
  private int direction, position;
  private int level;
  private boolean hidden;

  /**
   * Row without a position. hidden stays false and direction and position are -1.
   */
  public TipItem(TipActivity activity, String text, int level) {
    super();
    this.activity = activity;
    this.text = text;
    direction = -1;
    position = -1;
    this.level = level;
  }

  /**
   * Row with a position, enabled in TipAdapter when position >= 0.
   */
  public TipItem(TipActivity activity, String text, int direction, int position, boolean hidden, int level) {
    super();
    this.activity = activity;
    this.text = text;
    this.direction = direction;
    this.position = position;
    this.hidden = hidden;
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  public int getDirection() {
    return direction;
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
