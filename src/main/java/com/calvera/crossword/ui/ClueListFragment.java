/*
 * Shows the current puzzle's clues as a two-section list, across then down, with a pinned section
 * header. buildClueList reads the CrosswordGrid from PuzzleManager and produces, for each
 * direction, a header item followed by one item per word, each clue row labelled with a number
 * string from resources. onCreate builds the adapter and list once, and refreshClues rebuilds the
 * rows. A tap on a clue row passes its word index and direction to the activity's onTipSelected.
 */
package com.calvera.crossword.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calvera.R;
import com.calvera.core.fragment.BasePage;
import com.calvera.crossword.CrosswordGrid;
import com.calvera.storage.PuzzleManager;
import com.calvera.play.crossword.CrosswordActivity;
import com.calvera.widget.segmentlist.SegmentListView;

import java.util.Vector;

public class ClueListFragment extends BasePage implements View.OnClickListener, 
        AdapterView.OnItemClickListener {
	private CrosswordActivity crosswordActivity;
	private SegmentListView listView;
	private ClueListAdapter adapter;

	public ClueListFragment(CrosswordActivity crosswordActivity) {
		super(crosswordActivity);
		this.crosswordActivity = crosswordActivity;
	}
	
	/**
	 * With no current puzzle an empty Vector is returned, so the list shows no rows.
	 */
	private Vector buildClueList() {
	    CrosswordGrid grid = PuzzleManager.getCurrentPuzzle();
		Vector list = null;
		if (grid != null) {
			// This is only the initial capacity; the Vector grows past 50 items when needed.
			list = new Vector(50);
	
			StringBuilder sb = new StringBuilder(128);
	
			// The number labels are indexed by word index, so the array needs at least
			// getWordCount entries. Row text is label, then separator, then clue.
			String[] across = getCrosswordActivity().getResources().getStringArray(R.array.across_clue_number);
			String across_clue_separator = getCrosswordActivity().getString(R.string.across_clue_separator);
	
			// Section type 0 groups the across header with the across clues added below it, and
			// type 1 does the same for down. The adapter relies on each header coming first in its
			// section.
			list.add(new ClueItem(this, 
			        getCrosswordActivity().getString(R.string.clue_list_title_across), 0));
	
			int len = grid.getWordCount(CrosswordGrid.WORD_ACROSS);
			for (int i = 0; i < len; i++) {
				// The builder is reused for every row, so it is emptied before each clue text is
				// assembled.
				sb.delete(0, sb.length());
				sb.append(across[i]);
				sb.append(across_clue_separator);
				sb.append(grid.getClue(CrosswordGrid.WORD_ACROSS, i));
				// Here direction receives the direction constant and position receives the word
				// index. The filled flag is true only when every cell of that word is non-blank.
				list.add(new ClueItem(this, 
				        sb.toString(), 
				        CrosswordGrid.WORD_ACROSS, 
				        i, 
				        grid.isWordFilled(CrosswordGrid.WORD_ACROSS, i), 
				        0));
			}
	
			String[] down = getCrosswordActivity().getResources().getStringArray(R.array.down_clue_number);
			String down_clue_separator = getCrosswordActivity().getString(R.string.down_clue_separator);
	
			list.add(new ClueItem(this, 
			        getCrosswordActivity().getString(R.string.clue_list_title_down), 1));
	
			len = grid.getWordCount(CrosswordGrid.WORD_DOWN);
			for (int i = 0; i < len; i++) {
				sb.delete(0, sb.length());
				sb.append(down[i]);
				sb.append(down_clue_separator);
				sb.append(grid.getClue(CrosswordGrid.WORD_DOWN, i));
				list.add(new ClueItem(this, 
				        sb.toString(), 
				        CrosswordGrid.WORD_DOWN, 
				        i, 
				        grid.isWordFilled(CrosswordGrid.WORD_DOWN, i), 
				        1));
			}
		} else {
			list = new Vector();
		}
		return list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView(R.layout.clue_fragment);
        adapter = new ClueListAdapter(this, getCrosswordActivity());
        Vector items = buildClueList();
        adapter.setItems(items);
        listView = (SegmentListView)findViewById(R.id.clue_segment_list);
        // The pinned header is inflated from the same layout the adapter uses for header rows, so
        // bindHeader can treat it as a TextView.
        listView.setPinnedHeaderView(getCrosswordActivity().getLayoutInflater().inflate(R.layout.view_segment_list_header, listView, false));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
	}
	
    @Override
    public boolean onBackPressed() {
        return false;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page hands the activity to PuzzleManager.updateContext.
        PuzzleManager.updateContext(getCrosswordActivity());
    }

	public CrosswordActivity getCrosswordActivity() {
		return crosswordActivity;
	}

    /**
     * Builds a fresh list so the fill states from isWordFilled reflect the grid's current letters.
     */
    public void refreshClues() {
        Vector items = buildClueList();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Activity getActivity() {
        return getCrosswordActivity();
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position,
            long id) {
        // Header rows are disabled, so taps on them are ignored.
        if (this.adapter.isEnabled(position)) {
            ClueItem item = this.adapter.getClueItem(position);
            this.getCrosswordActivity().onTipSelected(item.getPosition(), item.getDirection());
        }
    }

    @Override
    public void onClick(View v) {
        
    }
}
