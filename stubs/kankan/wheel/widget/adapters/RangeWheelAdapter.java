package kankan.wheel.widget.adapters;

import android.content.Context;

import kankan.wheel.widget.WheelViewAdapter;

/**
 * Stand-in for the outside wheel widget's numeric adapter: the whole numbers from minValue to
 * maxValue, one an item. valueAt turns an item index into its number, indexOf a number into its
 * index.
 */
public class RangeWheelAdapter implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;

    public RangeWheelAdapter(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemCount() {
        return maxValue - minValue + 1;
    }

    public int valueAt(int index) {
        return minValue + index;
    }

    public int indexOf(int value) {
        return value - minValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(valueAt(index));
    }
}
