package com.calvera.crossword.ui;

import com.calvera.widget.menu.MenuListener;

//菜单 listener
class AnswerMenuListener implements MenuListener {
    final CrosswordScreen screen;

    AnswerMenuListener(CrosswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onMenuItemClick(int which) {
        // Indexes follow the order of R.array.answer_menu; any value outside 0 to 3 does nothing.
        switch (which) {
            case 0:
                // Display the answers to the crossword puzzle.
                screen.showAnswers();
                break;
            case 1:
                // Share the puzzle completion.
                screen.sharePuzzle();
                break;
            case 2:
                // Select a new puzzle.
                screen.showTopics();
                break;
            case 3:
                // Start over the current puzzle.
                screen.confirmRestart();
                break;
        }
    }
}
