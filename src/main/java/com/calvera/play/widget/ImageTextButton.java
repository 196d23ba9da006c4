/*
 * A compound button inflated from image_text_button that shows either an icon or a text label.
 * Each setter makes the whole view visible and hides the other child with GONE, so the two never
 * show together.
 */
package com.calvera.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.play.R;

public class ImageTextButton extends LinearLayout {

	private ImageView iconView;
	private TextView labelView;

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true, inflate adds the layout under this view and returns this view,
		// so the lookups search the new children.
		View view = LayoutInflater.from(context).inflate(R.layout.image_text_button, this, true);
		iconView = (ImageView) view.findViewById(R.id.icon);
		labelView = (TextView) view.findViewById(R.id.label);
	}

	/**
	 * 只显示图片
	 */
	public final void setImage(int resId) {
		setVisibility(View.VISIBLE);
		iconView.setImageDrawable(this.getContext().getResources().getDrawable(resId));
		iconView.setVisibility(View.VISIBLE);
		labelView.setVisibility(View.GONE);
	}

	/**
	 * 只显示文字
	 */
	public final void setText(String text) {
		setVisibility(View.VISIBLE);
		labelView.setText(text);
		labelView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.GONE);
	}
}
