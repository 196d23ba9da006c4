package com.calvera.widget.menu;

/**
 * The crossword's name for a menu listener; it is the same listener.
 */
public interface MenuListener extends MenuItemListener {
}
