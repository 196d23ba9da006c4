/*
 * Shows the adapter's items as plain text and moves the current item one step for each item height
 * dragged, telling the changing listeners on each step; unlike the published wheel widget, which
 * keeps scrolling after a fling, this stub does not fling on release: it only eases the leftover
 * part-item offset back to zero over 200 ms.
 */
package kankan.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside wheel widget: a column of items with the current one in the middle
 * band and two more above and below. Dragging moves the current item by one for each item height
 * dragged, round the ends when cyclic; each move tells the changing listeners. On release the
 * items settle back into place through the interpolator.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private Interpolator interpolator;
    private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();
    /** How far the items are pulled down (positive) or up from where they rest. */
    private float dragOffset;
    private float lastY;
    private ValueAnimator settle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics());
        itemPaint.setTextSize(textSize);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(Color.GRAY);
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setFakeBoldText(true);
        bandPaint.setColor(0x3300897B);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        int count = itemCount();
        if (currentItem >= count) {
            currentItem = count > 0 ? count - 1 : 0;
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the items wraps round when cyclic and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index %= count;
            if (index < 0) {
                index += count;
            }
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidate();
            for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(listeners)) {
                listener.onCurrentItemChanged(this, old, index);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Adds a changing listener. */
    public void addChangeListener(WheelChangeListener listener) {
        listeners.add(listener);
    }

    /** Removes a changing listener. */
    public void removeChangeListener(WheelChangeListener listener) {
        listeners.remove(listener);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int itemHeight() {
        return (int) (currentPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (currentPaint.getTextSize() * 3);
        for (int i = 0, count = itemCount(); i < count; i++) {
            width = Math.max(width, (int) currentPaint.measureText(adapter.getItemText(i).toString())
                    + itemHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawRect(0, centerY - height / 2f, getWidth(), centerY + height / 2f, bandPaint);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        float baseline = centerY + dragOffset - (currentPaint.descent() + currentPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = currentItem + k;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
                    baseline + k * height, k == 0 ? currentPaint : itemPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Pulling down brings the item above into the middle, pulling up the one below.
                while (dragOffset > height / 2f && canMove(-1)) {
                    dragOffset -= height;
                    setCurrentItem(currentItem - 1);
                }
                while (dragOffset < -height / 2f && canMove(1)) {
                    dragOffset += height;
                    setCurrentItem(currentItem + 1);
                }
                dragOffset = Math.max(-height / 2f, Math.min(height / 2f, dragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle = ValueAnimator.ofFloat(dragOffset, 0);
                settle.setDuration(200);
                if (interpolator != null) {
                    settle.setInterpolator(interpolator);
                }
                settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        dragOffset = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                settle.start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canMove(int step) {
        int count = itemCount();
        if (count == 0) {
            return false;
        }
        int index = currentItem + step;
        return cyclic || (index >= 0 && index < count);
    }
}
