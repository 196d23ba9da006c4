/*
 * Holds the list of all solutions that the store returned at construction and answers queries by
 * linear scan. countCompleted counts solutions of one type that have a positive best record or
 * were submitted. findSolution returns the first solution matching a type and puzzle code, or
 * null.
 */
package com.calvera.play.crossword;

import java.util.Iterator;
import java.util.List;

import com.calvera.crossword.ResolutionStore;
import com.calvera.crossword.Solution;

class TopicPuzzleIndex {
  final TopicActivity activity;
  private List solutions;

  public TopicPuzzleIndex(TopicActivity activity, ResolutionStore resolutionManager) {
    this.activity = activity;
    // The list is read once, so solutions saved later are not seen by this index.
    solutions = resolutionManager.getAllSolutions();
  }

  public int countCompleted(int level) {
    int solved = 0;
    for (Iterator it = solutions.iterator(); it.hasNext(); ) {
      Solution sol = (Solution) it.next();
      if (sol.getType() == level && (sol.getBestRecord() > 0 || sol.isSubmitted())) {
        solved++;
      }
    }
    return solved;
  }

  public Solution findSolution(int type, long puzzleref) {
    for (Iterator it = solutions.iterator(); it.hasNext(); ) {
      Solution sol = (Solution) it.next();
      if (sol.getType() == type && sol.getPuzzleRef() == puzzleref)
        return sol;
    }
    return null;
  }
}
