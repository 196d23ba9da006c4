/*
 * Owns the topic list view, builds one TopicItem per puzzle entry in manager order, and handles
 * taps on it. Unlocking depends on how many type-1 solutions count as completed. A tap on an
 * unlocked topic returns that puzzle's code to the caller as the activity result and closes the
 * activity. selectPuzzle scrolls the list to a given puzzle code when one matches.
 */
package com.calvera.play.crossword;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.crossword.PuzzleEntry;
import com.calvera.crossword.PuzzleManager;
import com.calvera.crossword.Solution;

import java.util.List;
import java.util.Vector;

class TopicListController implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
  final TopicActivity activity;
  private PuzzleManager puzzles;
  private ListView listView;
  private TopicAdapter adapter;

  public TopicListController(TopicActivity activity, PuzzleManager puzzles) {
    this.activity = activity;
    this.puzzles = puzzles;

    listView = (ListView) View.inflate(activity, R.layout.topic_list, null);
    adapter = new TopicAdapter(activity, buildItems());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
  }

  private List buildItems() {
    // six topics are open from the start, one more for each completed puzzle
    int completed = activity.solutionIndex.countCompleted(1) + 6;
    int itemCount = puzzles.getCount();
    Vector list = new Vector(puzzles.getCount());
    PuzzleEntry pe;
    long puzzleref;
    Solution sol;
    for (int i = 0; i < itemCount; i++) {
      pe = puzzles.getEntry(i);
      puzzleref = pe.getCode();
      // Returns null for puzzles with no saved solution, and such items show no progress or stars.
      sol = activity.solutionIndex.findSolution(1, puzzleref);
      list.add(new TopicItem(activity, pe, sol, i < completed));
    }
    return list;
  }

  public View getView() {
    return listView;
  }

  public void selectPuzzle(long puzzleref) {
    // A negative code is ignored, and a code with no matching entry leaves the selection
    // unchanged.
    if (puzzleref >= 0) {
      int index = -1;
      int count = adapter.getCount();
      PuzzleEntry entry;
      for (int i = 0; i < count; i++) {
        entry = adapter.getItemAt(i).puzzle;
        if (entry.getCode() == puzzleref) {
          index = i;
          break;
        }
      }
      if (index >= 0) {
        listView.setSelection(index);
      }
    }
  }

  @Override
  public void onItemClick(AdapterView adapter, View view, int position, long id) {
    TopicItem item = (TopicItem) adapter.getItemAtPosition(position);
    // Taps on locked topics are ignored, and the activity stays open.
    if (item.isUnlocked()) {
      Intent intent = new Intent();
      // The caller receives type 1 and the puzzle code under these extra keys.
      intent.putExtra("type", 1);
      intent.putExtra("puzzle", item.puzzle.getCode());
      activity.setResult(Activity.RESULT_OK, intent);
      activity.closeActivity();
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView adapter, View view, int position, long id) {
    // Returning false leaves long presses unconsumed.
    return false;
  }
}
