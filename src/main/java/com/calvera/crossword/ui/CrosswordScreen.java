/*
 * Runs the crossword play page. onCreate inflates the layout, builds the panel helpers around this
 * shared screen, loads the saved puzzle into the grid view and schedules the ad. Typed text flows
 * from answerInput through afterTextChanged and WordSuggester into submitAnswer, which writes
 * puzzle.fillWord and redraws the grid. Menus, confirm dialogs and child activities call back into
 * the package-private methods here; onActivityResult codes 1 and 2 match the requests made by
 * showTip and showTopics. Progress is stored through PuzzleManager on pause, exit, restart and
 * finish, and PlayTimer adds the play time first where it is called.
 */
package com.calvera.crossword.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvera.core.fragment.BasePage;
import com.calvera.crossword.CrosswordGrid;
import com.calvera.crossword.Puzzle;
import com.calvera.crossword.Solution;
import com.calvera.game.ads.AdFactory;
import com.calvera.game.ads.AdManager;
import com.calvera.play.about.AboutActivity;
import com.calvera.play.cnidioms.BrowserActivity;
import com.calvera.play.crossword.AnswerActivity;
import com.calvera.play.crossword.CrosswordActivity;
import com.calvera.play.crossword.R;
import com.calvera.play.crossword.TipActivity;
import com.calvera.play.crossword.TopicActivity;
import com.calvera.play.crossword.board.CompletionDialogs;
import com.calvera.play.crossword.board.CrosswordView;
import com.calvera.play.util.DialogHelper;
import com.calvera.play.util.ImageUtils;
import com.calvera.play.util.MessageUtils;
import com.calvera.storage.PuzzleManager;
import com.calvera.storage.StringUtil;
import com.calvera.widget.menu.DialogUtil;
import com.calvera.widget.dialog.MessageDialog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class CrosswordScreen extends BasePage implements
		TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

	private CrosswordActivity crosswordActivity;
    /**
     * Package-private because SuggestionPanel writes the chosen suggestion into it.
     */
    EditText answerInput;
    private CrosswordView grid;
    private View keyboardToggle;
    private View submitButton;
    private ScrollView gridScroll;

	private BottomBarController keyboardPanel;
    private InfoPanelController clueBar;
    private HintPanel hintBar;
    private SuggestionPanel suggestionPanel;

    private WordSuggester suggester;
	/**
	 * Package-private because PlayTimer reads it to add elapsed time; it stays null if loading
	 * fails, which several methods check.
	 */
	CrosswordGrid puzzle;
	private CompletionDialogs completionDialogs;
	private PlayTimer timer;

	private AdManager adView;

	public CrosswordScreen(CrosswordActivity context) {
		super(context);

		crosswordActivity = context;
	}

    /**
     * 加载广告条
     *
     */
    private void loadAds() {
        // Kept in a field so showAd, onPause and onDestroy can reach it; onDestroy sets it back to
        // null.
        adView = AdFactory.create(this.getCrosswordActivity());
        // 延迟加载广告
        new Handler().postDelayed(new AdLoaderTask(this), 1000);

        // The grid receives the same ad manager that the delayed task later shows.
        grid.setAdProvider(adView);
    }

    /**
     * 显示广告
     */
    final void showAd() {
        // Runs from the delayed AdLoaderTask, so adView may already be released and null if
        // onDestroy came first.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adLayout);
        if (adView != null) {
            adView.show(this.getCrosswordActivity(), adContainer);
        }
    }

	/**
	 * Shows a menu of various options for managing the puzzle.
	 */
	private void showOptionsMenu() {
		// Options shown while the puzzle is unsolved; HintMenuListener maps their positions 0 to
		// 2.
		String[] menu = getCrosswordActivity().getResources().getStringArray(
				R.array.menu_crossword);
		String cancelTitle = getCrosswordActivity().getString(R.string.cancel_title);

		DialogUtil.showList(getCrosswordActivity(), "", menu, cancelTitle,
				new HintMenuListener(this));
	}

	/**
	 * Shows a menu of various options for viewing the answers.
	 */
	private void showAnswerMenu() {
		// Options shown once the puzzle is solved; AnswerMenuListener maps their positions 0 to 3.
		String[] menu = getCrosswordActivity().getResources().getStringArray(
				R.array.answer_menu);
		String cancelTitle = getCrosswordActivity().getString(R.string.cancel_title);

		DialogUtil.showList(getCrosswordActivity(), "", menu, cancelTitle,
				new AnswerMenuListener(this));
	}

	//重新闯关；@RestartConfirmListener.onClick
	void restartGame() {
		// Restarting the timer baseline keeps the time before the restart from being added later
		// by recordElapsed.
		if (timer != null) {
			timer.start();
		}
        hidePanels();
        // Uses grid.resetAnswers, while clearAnswers uses grid.clearAnswers; saveProgress then
        // stores the emptied state.
        grid.resetAnswers();
        saveProgress();
    }

	/**
	 * Saves the progress and closes the activity.
	 */
	void saveAndExit() {
		// Progress is written first, then the puzzle id and type are stored so loadPuzzle reopens
		// this puzzle on the next launch.
		saveProgress();
		if (puzzle != null) {
			PuzzleManager.savePuzzle(puzzle.getPuzzleId());
			PuzzleManager.saveType(puzzle.getType());
		}

		// Finishing the activity still runs onPause, which saves progress and the ids a second
		// time.
		getCrosswordActivity().finish();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The layout must be inflated before any findViewById call below.
		inflateView(R.layout.crossword);
		PuzzleManager.init(getCrosswordActivity());

		// Both bars are created before the grid so that hidePanels, which the grid may call, finds
		// them.
		clueBar = new InfoPanelController(this);
		hintBar = new HintPanel(this);

		gridScroll = (ScrollView) findViewById(R.id.crossword_scroll);
		grid = new CrosswordView(getCrosswordActivity(), this);
		grid.setBackgroundColor(0xffd2d2d2);
		gridScroll.addView(grid, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// The grid is given its scroll container after it has been added to it.
		grid.setParent(gridScroll);

        keyboardToggle=findViewById(R.id.keyboard_toggle);
		keyboardToggle.setOnClickListener(this);

		answerInput = (EditText) findViewById(R.id.answer_text);

		submitButton = findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		// These helpers look up their views by id, so they must come after inflateView.
		keyboardPanel = new BottomBarController(this);
		suggestionPanel = new SuggestionPanel(this);
		timer = new PlayTimer(this);
		suggester=new WordSuggester(this);
		// loadPuzzle needs the grid for setGame and loadAds needs it for setAdProvider, so
		// both come last.
		loadPuzzle();
		loadAds();
	}

	public void showClue(String clue) {
		// Clears the hint and suggestion panels first so only the clue bar is shown.
		hidePanels();

		clueBar.setLabelText(clue);
		clueBar.setVisible(View.VISIBLE);
	}

	/**
	 * Reuses button children of the suggestion list and only adds new ones. Example: with 3
	 * existing buttons and 1 match, none are inflated, all 3 are hidden, then only the first gets
	 * the text and is shown.
	 */
	void populateSuggestions(String[] matches) {
		LinearLayout table = suggestionPanel.suggestionList;

		// Increase the child count if needed.
		while (table.getChildCount() < matches.length) {
			// The cast to Button below relies on each child inflated here being a Button.
			table.addView(getCrosswordActivity().getLayoutInflater().inflate(
					R.layout.suggestion_button, null),
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// Reset all button contents.
		int childCount = table.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = table.getChildAt(i);
			child.setVisibility(View.GONE);
			// Clearing the listener means a hidden leftover button cannot submit an old
			// suggestion.
			child.setOnClickListener(null);
		}

		// Populate the buttons with text.
		for (int i = 0; i < matches.length; i++) {
			Button button = (Button) table.getChildAt(i);
			button.setText(matches[i]);
			// The tag carries the text that SuggestionPanel.onClick reads back.
			button.setTag(matches[i]);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(suggestionPanel);
		}

		// Show the suggestions and reset the scroll position.
		suggestionPanel.setVisibility(View.VISIBLE);
		suggestionPanel.scrollTo(0, 0);
	}

	/**
	 * Listen for results from other activities we've opened.
	 */
	@Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from showTip; a cancelled result falls through and returns false.
        if (requestCode == 1) {
            // Jump to the hint in the puzzle.
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", -1);
                int direction = data.getIntExtra("hints", -1);
                // Moves the grid selection to the clue chosen in the tip list.
                grid.selectAt(direction, position);
                return true;
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Start a selected puzzle.
            long currentId = puzzle == null ? -1 : puzzle.getPuzzleId();
            int currentType = puzzle == null ? -1 : puzzle.getType();
            long selectedId = data.getLongExtra("puzzle", -1);
            int selectedType = data.getIntExtra("type", -1);
            // The puzzle is reloaded only when the id or type differs, so picking the open puzzle
            // keeps its state and input.
            if (selectedId != currentId || selectedType != currentType) {
                try {
                    // On a JSON error, puzzle and the grid keep the previous puzzle, and true is
                    // still returned.
                    puzzle = PuzzleManager.loadPuzzle(selectedId, selectedType);
                    PuzzleManager.setCurrentPuzzle(puzzle);
                    grid.setGame(puzzle);
                    hidePanels();
                    answerInput.setText("");
                    // The clue page is refreshed so it lists the new puzzle's clues.
                    getCrosswordActivity().getCluePage().refreshClues();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
		return false;
	}

	/**
	 * Hides panels when a press lands outside them. It never consumes the event, so it always
	 * returns false and the grid still handles the touch.
	 */
	public boolean dismissPanelsOnTouch(MotionEvent e) {
		// Suggestions are only dismissed this way while the keyboard panel is hidden; otherwise
		// only the keyboard panel is considered.
		if (keyboardPanel.getVisibility() == View.GONE) {
			// The suggestion panel is part of the touch interface only if the
			// keyboard is hidden.
			if (suggestionPanel.getVisibility() != View.GONE
					&& e.getAction() == MotionEvent.ACTION_DOWN) {
				// Get the absolute bounds of the suggestion panel.
				RectF spBounds = new RectF();
				int location[] = new int[2];
				suggestionPanel.getLocationInWindow(location);
				// Bounds are built from the scroll view's window location plus its size, as
				// SuggestionPanel reports them.
				spBounds.set(location[0], location[1], location[0]
						+ suggestionPanel.getWidth(), location[1]
						+ suggestionPanel.getHeight());
				if (!spBounds.contains(e.getX(), e.getY())) {
					// Hide the suggestion panel.
					suggestionPanel.setVisibility(View.GONE);
				}
			}
		} else {
			// The on-screen keyboard is visible. Check the location of the
			// touch
			// event. If the buttons were touched, ignore. Otherwise hide the
			// keyboard.
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				// Touch location in root view coordinates.
				RectF toggleButtonBounds = new RectF();
				int[] toggleLocation = new int[2];
				keyboardToggle.getLocationInWindow(toggleLocation);
				toggleButtonBounds.set(toggleLocation[0], toggleLocation[1],
						toggleLocation[0] + keyboardToggle.getWidth(),
						toggleLocation[1] + keyboardToggle.getHeight());
				// A press on the toggle button is left to onClick, which flips the panel itself;
				// hiding it here too would make the toggle reopen it.
				if (!toggleButtonBounds.contains(e.getX(), e.getY())) {
					// Hide the keyboard, but allow the view to process the
					// event.
					RectF keyboardBounds = new RectF();
					int[] keyboardLocation = new int[2];
					keyboardPanel.getLocationInWindow(keyboardLocation);
					keyboardBounds.set(keyboardLocation[0],
							keyboardLocation[1], keyboardLocation[0]
									+ keyboardPanel.getWidth(),
							keyboardLocation[1] + keyboardPanel.getHeight());
					if (!keyboardBounds.contains(e.getX(), e.getY())) {
						keyboardPanel.setVisible(View.GONE);
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
        // Back closes one layer at a time, in order: keyboard panel, suggestions, clue or hint
        // bar; only when none is open does it save and exit. It always reports the key as handled.
        if (keyboardPanel.getVisibility() == View.VISIBLE) {
            keyboardPanel.setVisible(View.GONE);
        } else if (suggestionPanel.getVisibility() == View.VISIBLE) {
            suggestionPanel.setVisibility(View.GONE);
        } else if (isHintVisible()) {
            hidePanels();
        } else {
            saveAndExit();
        }
        return true;
	}

	@Override
    public void afterTextChanged(Editable s) {
        // Each case that cannot lead to a match hides the suggestion panel: no puzzle, no selected
        // cell or blank input.
        if (puzzle == null) {
            suggestionPanel.setVisibility(View.GONE);
            return;
        }
        Rect r = grid.getSelectedRect();
        if (r == null) {
            suggestionPanel.setVisibility(View.GONE);
            return;
        }
        String text=s.toString().trim();
        if (TextUtils.isEmpty(text)) {
            suggestionPanel.setVisibility(View.GONE);
            return;
        } else if (suggester.matches(text)) {
            submitAnswer();
            String[] cands={suggester.getPrefix()};
            populateSuggestions(cands);
        }else{
            suggestionPanel.setVisibility(View.GONE);
        }
	}

    @Override
    public void onPause() {
        super.onPause();
        // The order matters: recordElapsed adds the running time to the puzzle before saveProgress
        // takes its snapshot.
        PuzzleManager.updateContext(getCrosswordActivity());
        if (adView != null) {
            adView.pause();
        }
        if (timer != null) {
            timer.recordElapsed();
        }

        // Immediately save progress.
        saveProgress();
        // Remember the settings for next time.
        if (puzzle != null) {
            // Stores the id and type that loadPuzzle reads on the next start.
            PuzzleManager.savePuzzle(puzzle.getPuzzleId());
            PuzzleManager.saveType(puzzle.getType());
        }
    }

    public void showHint(String clue) {
        // Hides the clue bar and suggestions first so only the hint bar is shown.
        hidePanels();

        hintBar.setClue(clue);
        hintBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Nothing to do.
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new timer baseline after a pause means the time spent away is not counted.
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * 处理输入的答案，确保符合规格
     *
     * @param text 答案文本
     */
    public void handleAnswerInput(String text) {
        // Text made only of the puzzle's blank character, or empty text (the loop never runs),
        // counts as all blank; in both branches the input ends up cleared.
        char mask = puzzle.getBlankChar();
        boolean allBlank = true;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != mask) {
                allBlank = false;
                break;
            }
        }
        if (allBlank) {
            // Listeners are detached during setText so clearing the field does not trigger
            // afterTextChanged or an editor action.
            answerInput.removeTextChangedListener(this);
            answerInput.setOnEditorActionListener(null);
            answerInput.setText("");
            answerInput.addTextChangedListener(this);
            answerInput.setOnEditorActionListener(this);
            return;
        }
        text.replace(mask, getCrosswordActivity().getString(R.string.hint_character).charAt(0));
        answerInput.removeTextChangedListener(this);
        answerInput.setOnEditorActionListener(null);
        answerInput.setText("");
        answerInput.setSelection(0, "".length());
        answerInput.addTextChangedListener(this);
        answerInput.setOnEditorActionListener(this);
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.release();
            adView = null;
        }
        super.onDestroy();
    }

    public void updateSuggestions(String s) {
        suggester.setPrefix(s);
    }

    public CrosswordActivity getCrosswordActivity() {
        return crosswordActivity;
    }

    /**
     * Which menu appears depends only on whether the puzzle is solved; puzzle must not be null
     * here.
     */
    public void showMenu() {
        if (!puzzle.isSolved()) {
            showOptionsMenu();
        } else {
            showAnswerMenu();
        }
    }

    void loadPuzzle() {
        // Load saved puzzle.
        try {
            // Opens the puzzle id and type stored by savePuzzle and saveType.
            puzzle = PuzzleManager.loadPuzzle(PuzzleManager.getSavedPuzzle(), PuzzleManager.getSavedType());
            PuzzleManager.setCurrentPuzzle(puzzle);
            grid.setGame(puzzle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivity() {
        return getCrosswordActivity();
    }

    /**
     * 完成谜题
     */
    public void finishPuzzle() {
        // Keeps the best record as the smallest positive duration. Example: best 0 with duration
        // 90000 stores 90000; a later run of 80000 replaces it, and a run of 100000 leaves it.
        Solution progress = puzzle.snapshot(false);
        if (progress.getBestRecord() <= 0
                || progress.getBestRecord() > progress.getDuration()) {
            progress.setBestRecord(progress.getDuration());
        }
        PuzzleManager.getProgressRepo().saveRecord(progress.toRecord());
        puzzle.snapshot(false).setSubmitted(true);

        saveProgress();

        // Hides panels and clears the selection after saving, so no word stays selected on the
        // finished grid.
        hidePanels();
        grid.clearSelection();
    }

    /**
     * 显示答案
     */
    public void showAnswers() {
        // Nothing happens when the puzzle has no answer data.
        Puzzle data = puzzle.getPuzzle();
        if (data == null)
            return;

        String[] horiz = data.getHorizontalAnswers();
        String[] verti = data.getVerticalAnswers();
        int[] horizHints = data.getHorizontalIds();
        int[] vertiHints = data.getVerticalIds();
        // Answers and their clue ids are passed as parallel arrays for each direction.
        AnswerActivity.start(getCrosswordActivity(), horiz, verti, horizHints,
                vertiHints);
    }

	public void sharePuzzle() {
        hidePanels();
        // The selection highlight and panels are removed before the capture so they are not in the
        // shared image.
        grid.clearSelection();

        // Determine which views to capture.
        View[] views = new View[3];
        views[0] = getCrosswordActivity().findViewById(R.id.topbarlayout);
        views[1] = grid;
        views[2] = getCrosswordActivity().findViewById(R.id.bottombarlayout);

        // Enable view caching for all views.
        for (View view: views) {
            // Drawing caches must be on for getDrawingCache to return the view's bitmap; they are
            // turned off and destroyed after joining.
            view.setDrawingCacheEnabled(true);
        }

        // Get the bitmaps for all views.
        Bitmap[] bitmaps = new Bitmap[views.length];
        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = views[i].getDrawingCache();

        }

        // Join those bitmaps together.
        Bitmap screenCapture = ImageUtils.concatenateVertically(bitmaps);

        // Clear all views from caching.
        for (View view: views) {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }

        // Share the combined bitmap.
        String text = getCrosswordActivity().getString(R.string.share_text);
        // The caption is filled with the formatted play duration and the puzzle title.
        String caption = getCrosswordActivity().getString(R.string.share_caption,
                StringUtil.formatDuration(getCrosswordActivity(), puzzle.snapshot(false).getDuration()),
                PuzzleManager.getPuzzleTitle(getCrosswordActivity(), puzzle));
        DialogHelper.shareImage(getCrosswordActivity(), text, "", caption, screenCapture);

        // The combined bitmap is recycled right after shareImage returns.
        screenCapture.recycle();
    }

    //解完赛题的操作
    void checkAnswers() {
        if (timer != null) {
            // Play time is added before the check so the completion dialogs see the current
            // duration.
            timer.recordElapsed();
        }

        // The dialog helper is created on first use and reused afterwards.
        if (completionDialogs == null) {
            completionDialogs = new CompletionDialogs(getCrosswordActivity(), this);
        }
        completionDialogs.checkCompletion(puzzle);
    }

    //重新闯关的处理
    void confirmReset() {
        // The confirm button runs ResetConfirmListener, which calls clearAnswers.
        MessageDialog.show(getCrosswordActivity(), 0, "",
                getCrosswordActivity().getString(R.string.reset_message), Gravity.CENTER,
                getCrosswordActivity().getString(R.string.confirm_reset_title), getCrosswordActivity()
                        .getString(R.string.no_title), new ResetConfirmListener(this),
                null);
    }

    void confirmRestart() {
        // The confirm button runs RestartConfirmListener, which calls restartGame.
        MessageDialog.show(getCrosswordActivity(), 0, "",
                getCrosswordActivity().getString(R.string.restart_message), Gravity.CENTER,
                getCrosswordActivity().getString(R.string.confirm_restart_title),
                getCrosswordActivity().getString(R.string.no_title), new RestartConfirmListener(this),
                null);
    }

    @Override
    public void onClick(View view) {
        if (view == keyboardToggle) {
            // Clue, hint and suggestion panels are hidden before the keyboard panel is toggled
            // between shown and gone.
            hidePanels();
            suggestionPanel.setVisibility(View.GONE);
            int visibility = keyboardPanel.getVisibility();
            keyboardPanel.setVisible(visibility == View.GONE ? View.VISIBLE
                    : View.GONE);
        } else if (view == submitButton) {
            submitAnswer();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action hides the soft keyboard and submits; other actions return false and
        // keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Hide the keyboard and submit.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
            submitAnswer();
            return true;
        }


        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to do.
    }

	public void showTopics() {
        // Save progress immediately.
        saveProgress();
        // Request code 2 brings the chosen puzzle back through onActivityResult, which compares it
        // with the type and id passed here.
        TopicActivity.start(getCrosswordActivity(), 2, puzzle.getType(), puzzle.getPuzzleId());
    }

    void openBrowser() {
        if (puzzle == null) {
            return;
        }
        // Finds the word at the selected cell's left and top, then searches the web for its clue;
        // an encoding error is only printed.
        int direction = grid.getSelectedDirection();
        Rect r = grid.getSelectedRect();
        if (r == null) {
            return;
        }
        int index = puzzle.getWordNumber(direction, r.left, r.top, false);
        String clue = puzzle.getClue(direction, index);
        String url;
        try {
            url = StringUtil.buildSearchUrl(clue);
            BrowserActivity.start(getCrosswordActivity(), url,clue);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    void showSelectedInfo() {
        if (puzzle == null) {
            return;
        }
        int direction = grid.getSelectedDirection();
        Rect r = grid.getSelectedRect();
        if (r == null) {
            return;
        }
        int index = puzzle.getWordNumber(direction, r.left, r.top, false);
        String clue = puzzle.getClue(direction, index);
        // The message uses only the answer's length, so the answer text itself is not shared.
        String answer = puzzle.getAnswer(direction, r.left, r.top);
        // The message receives the clue and the length of the answer.
        String msg = getCrosswordActivity().getString(R.string.hint_selected, clue, answer.length());
        AboutActivity.shareText(getCrosswordActivity(), getCrosswordActivity().getString(R.string.action_bar), "", msg);
    }

    /**
     * Fills the selected word with its answer, unless it already shows it.
     */
    void revealWord() {
        if (puzzle == null) {
            return;
        }
        // A reveal needs an unsolved puzzle and at least one remaining hint.
        if (puzzle.isSolved() || puzzle.getRemainingHints() <= 0)
            return;
        int direction = grid.getSelectedDirection();
        Rect r = grid.getSelectedRect();
        if (r == null) {
            return;
        }
        String answer = puzzle.getAnswer(direction, r.left, r.top);
        String letters = puzzle.getWordLetters(direction, r.left, r.top);

        // If the word already holds the answer, a toast is shown and nothing is filled or
        // counted.
        if (answer.equals(letters)) {
            MessageUtils.showToast(getCrosswordActivity(), R.string.notify_reveal_none);
            return;
        }
        // The tip count rises only when letters are really filled in.
        puzzle.addTipCount(1);

        puzzle.fillWord(direction, r.left, r.top, answer);
        grid.postInvalidate();
        // Listeners are detached so clearing the input does not trigger afterTextChanged.
        answerInput.removeTextChangedListener(this);
        answerInput.setOnEditorActionListener(null);
        answerInput.setText("");
        // 选中第一个字符
        answerInput.setSelection(0, "".length());
        answerInput.addTextChangedListener(this);
        answerInput.setOnEditorActionListener(this);
    }

    public void markErrors() {
        // Each call adds one to the error count before the grid is redrawn.
        puzzle.addErrCount(1);
        puzzle.getCheckResult();
        grid.postInvalidate();
    }

    //@AnswerMenuListener
    void showTip() {
        int direction = grid.getSelectedDirection();
        // Request code 1 makes onActivityResult select the clue picked in TipActivity.
        int position = grid.getSelectedPosition();
        TipActivity.start(getCrosswordActivity(), 1, direction,
                position);
    }

    //提交答案
    void submitAnswer() {
        if (puzzle == null) {
            return;
        }
        if (puzzle.isSolved()) {
            return;
        }
        // The typed text is trimmed before it is matched or filled.
        String text = answerInput.getText().toString().trim();
        if(text.length()==0){
            answerInput.setText(text);
        }

        int direction = grid.getSelectedDirection();
        Rect rect = grid.getSelectedRect();
        // Needs both a word (direction of 0 or more) and a selected cell.
        if (direction < 0 || rect == null)
            return;


        // When the text matches a candidate word, the stored prefix is written; otherwise the
        // typed text goes in as is.
        String value= suggester.matches(text)?suggester.getPrefix():text;
        puzzle.fillWord(direction, rect.left, rect.top, value);
        grid.postInvalidate();
    }

	boolean isHintVisible() {
        // The clue bar and the hint bar count; the suggestion and keyboard panels do not.
        return clueBar.getVisibility() == View.VISIBLE ||
                hintBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * 隐藏面板
	 */
	public void hidePanels() {
		// Only the suggestion panel is checked for null; clueBar and hintBar must already exist,
		// which onCreate arranges.
		if (suggestionPanel != null) {
		    suggestionPanel.setVisibility(View.GONE);
		}
		clueBar.setVisible(View.GONE);
		hintBar.setVisibility(View.GONE);
	}

	/**
	 * Saves the current progress.
	 */
	public void saveProgress() {
		// Without a loaded puzzle there is nothing to save.
		if (puzzle == null) {
			return;
		}
		// The snapshot is saved as the puzzle's current solution through the progress store.
		Solution progress = puzzle.snapshot(true);
		PuzzleManager.getProgressRepo().saveSolution(progress);
	}

	//确认重玩，@ResetConfirmListener.onClick
	void clearAnswers() {
		if (timer != null) {   //计时
			// A new timer baseline keeps the time before the reset out of the next recordElapsed.
			timer.start();
		}

		hidePanels();
		grid.clearAnswers();
		saveProgress();
	}
}
