package com.calvera.crossword.ui;

/**
 * One row of the clue list. A position of -1 marks a segment header.
 */
class ClueItem {
    private String text;
    private int type;
    private int direction;
    private int position;
    private boolean filled;
    final ClueListFragment owner;
    
    /**
     * 填字列表
     */
    public ClueItem(ClueListFragment owner, String text, int direction, int position, boolean filled, int type) {
        this.owner = owner;
        this.text = text;
        this.direction = direction;
        this.position = position;
        this.filled = filled;
        this.type = type;
    }
    
    /**
     * 分段标头
     */
    public ClueItem(ClueListFragment owner, String title, int type) {
        // Header form: direction and position are both -1 so the adapter treats the row as disabled,
        // and filled stays false.
        this.owner = owner;
        this.text = title;
        this.direction = -1;
        this.position = -1;
        this.type = type;
    }

    public int getType() {
        return type;
    }
    
    public int getDirection() {
        return direction;
    }
    
    public int getPosition() {
        return position;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }
    
    public boolean isFilled() {
        return filled;
    }
}
