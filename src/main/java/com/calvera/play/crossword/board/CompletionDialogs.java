/*
 * Turns a submit request into the result dialogs of a crossword game. checkCompletion stores the
 * game in currentGame and either calls submit at once or shows a prompt whose positive button,
 * RetryClickListener, later calls submit on currentGame. submit counts the attempt and then shows
 * one of two dialogs. If every writable cell is correct, it first tells the screen the puzzle is
 * finished and shows the completed dialog; otherwise it shows the incomplete dialog with
 * percentages. Button clicks come back through small listener classes that hold this object, and
 * most of them call a method on callbacks.
 */
package com.calvera.play.crossword.board;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;

import com.calvera.dialog.DialogHelper;
import com.calvera.crossword.CrosswordGrid;
import com.calvera.crossword.Solution;
import com.calvera.crossword.ui.CrosswordScreen;
import com.calvera.storage.StringUtil;
import com.calvera.play.crossword.CrosswordActivity;
import com.calvera.play.crossword.R;
import com.calvera.widget.dialog.MessageDialog;

public class CompletionDialogs {
	private CrosswordActivity activity;
	/**
	 * Set by checkCompletion and read by RetryClickListener when the prompt's positive button is
	 * pressed.
	 */
	CrosswordGrid currentGame;
	/**
	 * Package-visible so the button listeners can call markErrors, showTopics, showAnswers and
	 * sharePuzzle on it.
	 */
	CrosswordScreen callbacks;

	public CompletionDialogs(CrosswordActivity a, CrosswordScreen p) {
		this.activity = a;
		this.callbacks = p;
	}

	/**
	 * 显示未全部答对时的结果
	 */
	private void showIncompleteDialog(CrosswordGrid game, int correct,
			int filled, int total) {
		// The snapshot is taken after submit raised the submit count, so the number in the title
		// includes this attempt.
		Solution info = game.snapshot(false);
		int retryCount = info.getSubmitCount();

		// Integer percents that truncate: 7 correct and 8 filled of 9 cells give 77 and 88.
		int cacc = correct * 100 / total;
		int sacc = filled * 100 / total;
		String s1 = activity.getString(R.string.p_retry, retryCount);
		String f1 = activity.getString(R.string.n_solved, cacc, sacc);
		SpannableString ss1 = new SpannableString(s1);
		// Marks the last three characters of the title bold-italic and red, so the formatted
		// p_retry text must be at least three characters long.
		int start = s1.length() - 3;
		int end = s1.length();
		ss1.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss1.setSpan(new ForegroundColorSpan(Color.RED), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String ok = activity.getString(R.string.p_continue);
		String cancel = activity.getString(R.string.p_ok);

		// Continue asks the screen to mark errors, the middle button has empty text and no
		// listener, and the p_ok button runs a listener that does nothing.
		DialogHelper.showDialog(activity, R.drawable.ic_dialog_alert, ss1, f1,
				Gravity.CENTER_VERTICAL | Gravity.LEFT, ok, "", cancel,
				new ConfirmClickListener(this), null,
				new CancelClickListener(this));
	}

	/**
	 * 显示完成了的感叹
	 */
	final void submit(CrosswordGrid game) {
		// 每提交一次，计一次
		game.addSubmitCount(1);

		// Solved means correct equals the writable-cell count; the filled count only feeds the
		// percentages of the incomplete dialog.
		int correct = game.countCorrect();
		int filled = game.countFilledCells();
		int total = game.countWritableCells();

		if (correct == total) {
			callbacks.finishPuzzle();
			showCompletedDialog(game);
		} else {
			showIncompleteDialog(game, correct, filled, total);
		}
	}

	/**
	 * 显示战果
	 */
	private void showCompletedDialog(CrosswordGrid game) {
		Solution info = game.snapshot(false);

		int retryCount = info.getSubmitCount();
		int solvedTime = info.getDuration();
		int showAnswerCount = info.getTipCount();
		int errCount = info.getErrCount();
		int continuedCount = info.getRetryCount();

		// Same snapshot-after-increment rule, so retryCount includes this submission; here only
		// the last two characters of the title are highlighted, in green.
		String s1 = activity.getString(R.string.p_completed, retryCount);
		String s2;
		// n_scores2 leaves out the continued count when it is zero, while n_scores takes it as a
		// fourth argument.
		if (continuedCount == 0) {
			s2 = activity.getString(R.string.n_scores2,
					StringUtil.formatDuration(activity, solvedTime),
					showAnswerCount, errCount);
		} else {
			s2 = activity.getString(R.string.n_scores, StringUtil
					.formatDuration(activity, solvedTime), showAnswerCount,
					errCount, continuedCount);
		}

		SpannableString ss = new SpannableString(s1);
		int start = s1.length() - 2;
		int end = s1.length();
		ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.GREEN), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String m1 = activity.getString(R.string.p_new);
		String m2 = activity.getString(R.string.p_viewall);
		String m3 = activity.getString(R.string.p_share);

		// The first button leads to showTopics, the second to showAnswers and the third to
		// sharePuzzle.
		DialogHelper.showDialog(activity, R.drawable.ic_dialog_alert, ss, s2,
				Gravity.CENTER_VERTICAL | Gravity.LEFT, m1, m2, m3,
				new ResetClickListener(this),
				new ShowClickListener(this),
				new SkipClickListener(this));
	}

	/**
	 * 全部填满时直接结算，否则先询问是否提交
	 */
	public void checkCompletion(CrosswordGrid game) {
		// Stored so that the prompt's positive button can submit this same game later.
		currentGame = game;
		// Submits directly only when countFilledCells equals countWritableCells. Otherwise it asks first;
		// cancel has no listener.
		if (game.countFilledCells() == game.countWritableCells()) {
			submit(game);
		} else {
			String title = "";
			String message = activity.getString(R.string.unfinished_text);
			String ok = activity.getString(R.string.ok);
			String cancel = activity.getString(R.string.cancel);
			MessageDialog.show(activity, 0, title, message, Gravity.CENTER, ok,
					cancel, new RetryClickListener(this), null);
		}
	}
}
