/*
 * Maps the positions of the option list shown for an unsolved puzzle to screen actions: 0 checks
 * the answers, 1 opens puzzle selection, 2 asks to reset. Any other position does nothing.
 */
package com.calvera.crossword.ui;

import com.calvera.widget.menu.MenuListener;

//挑战菜单 listener
class HintMenuListener implements MenuListener {
    final CrosswordScreen screen;

    HintMenuListener(CrosswordScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onMenuItemClick(int which) {
        switch (which) {
            case 0:
                // Check the answers.
                screen.checkAnswers();
                break;
            case 1:
                // Select a new puzzle.
                screen.showTopics();
                break;
            case 2:
                // Restart game.
                screen.confirmReset();
                break;
        }
    }
}
