/*
 * Immutable answer row holding display text, an optional hint and an id; a null or empty hint
 * makes AnswerAdapter show the row as disabled.
 */
package com.calvera.play.crossword;

class AnswerItem {
  final AnswerActivity activity;
  private String hint, text;
  private int id;

  public AnswerItem(AnswerActivity activity, String text, String hint, int id) {
    super();
    this.activity = activity;
    this.text = text;
    this.hint = hint;
    this.id = id;
  }

  public AnswerItem(AnswerActivity activity, String text, int id) {
    super();
    this.activity = activity;
    this.text = text;
    this.hint = null;
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public String getText() {
    return text;
  }

  public String getHint() {
    return hint;
  }
}
