/*
 * Makes new ARGB_8888 bitmaps from existing ones, either rotating one a quarter turn
 * counterclockwise or stacking several top to bottom.
 */
package com.calvera.play.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class ImageUtils {
	
	public static Bitmap rotateBitmap(Bitmap bitmap)
	{
		Bitmap rotated = Bitmap.createBitmap(bitmap.getHeight(),
				bitmap.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rotated);

		PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 0);

		Paint paint = new Paint();
		paint.setAntiAlias(false);
		canvas.setDrawFilter(drawFilter);
		// Together these map source point (x, y) to (y, width - x), so a 100x40 image becomes
		// 40x100.
		canvas.translate(0, bitmap.getWidth());
		canvas.rotate(-90);
		canvas.drawBitmap(bitmap, 0f, 0f, paint);
		
		return rotated;
	}
	
	public static Bitmap concatenateVertically(Bitmap[] images)
	{
		int width = 0;
		int height = 0;
		
		// Width is the widest image and height is the sum: 100x30 plus 80x20 gives 100x50, with
		// the second image at y = 30. An empty array makes createBitmap throw.
		for(Bitmap bitmap : images)
		{
			if(width < bitmap.getWidth())
				width = bitmap.getWidth();
			height += bitmap.getHeight();
		}
		
		Bitmap combined = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combined);
		
		int offset = 0;
		for(Bitmap bitmap : images)
		{
			canvas.drawBitmap(bitmap, 0f, offset, null);
			offset += bitmap.getHeight();
		}
		
		return combined;
	}

}
