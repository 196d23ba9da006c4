/*
 * Shows a screen whose body is the bundled asset "thanks.txt", with every "{appName}" placeholder
 * replaced by the app name string. The header has a working back button and a hidden progress
 * button. The static start opens the screen with a left-push transition. Both the header button
 * and the system back key leave with the matching right-push transition. onCreate loads the text
 * once, and onResume applies the stored language preference through BaseActivity.
 */
package com.calvera.play.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calvera.b.ui.ProgressHolder;
import com.calvera.play.base.BaseActivity;
import com.calvera.play.cnidioms.R;
import com.calvera.play.util.PrefUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class ThanksActivity extends BaseActivity implements OnClickListener {

	private ProgressHolder header;

	/**
	 * Reads the asset in 1 KB chunks into a buffer that starts at 6 KB and grows as needed. The
	 * bytes are decoded as UTF-8 only after the stream ends, so a multi-byte character split
	 * across two chunks still decodes correctly.
	 */
	private String loadText() throws IOException {
		InputStream input = getAssets().open("thanks.txt");
		ByteArrayBuffer baos = new ByteArrayBuffer(6 * 1024);
		byte[] temp = new byte[1024];
		int count = 0;
		// read returns -1 only at end of stream. A return of 0 appends nothing and the loop reads
		// again.
		while ((count = input.read(temp)) >= 0) {
			baos.append(temp, 0, count);
		}
		input.close();
		// Decoding stops at length() rather than the buffer's capacity, so the unused tail of the
		// backing array is left out.
		String text = new String(baos.buffer(), 0, baos.length(), "UTF-8");
		text = text.replace("{appName}", getString(R.string.app_name));
		return text;
	}

	public static final void start(Activity activity) {
		Intent intent = new Intent(activity, ThanksActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		// The progress button also uses this listener, but it is never visible, so only the
		// primary button has any effect.
		if (v == header.getPrimaryButton()) {
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_thanks);

		/** 头部状态栏 */
		header = new ProgressHolder(findViewById(R.id.header));
		header.setVisible(true);

		header.getPrimaryButton().setOnClickListener(this);
		header.getPrimaryButton().setText(getString(R.string.txt_back));
		header.getPrimaryButton().setBackgroundResource(R.drawable.button_exit);

		header.getLabel().setText(R.string.title_thanks);
		header.getDivider().setBackgroundDrawable(null);

		header.getProgressButton().setOnClickListener(this);
		header.getProgressButton().setText(getString(R.string.txt_empty));
		header.getProgressButton().setBackgroundResource(
				R.drawable.button_selector);
		// INVISIBLE hides the button but keeps its space in the header layout.
		header.getProgressButton().setVisibility(View.INVISIBLE);

		TextView textView = (TextView) this.findViewById(R.id.text);
		try {
			textView.setText(loadText());
		} catch (IOException e) {
			// A missing or unreadable asset leaves the body empty instead of stopping the
			// activity.
			textView.setText("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// applyLanguage converts the view tree only when the stored language index differs from the
		// one last applied.
		int language = PrefUtils.getLanguage(this);
		applyLanguage(this.getWindow().getDecorView(), language);
	}

}
