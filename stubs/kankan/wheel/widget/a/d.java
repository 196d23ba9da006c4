package kankan.wheel.widget.a;

import android.content.Context;

import kankan.wheel.widget.WheelViewAdapter;

/**
 * Stand-in for the outside wheel widget's numeric adapter: the whole numbers from minValue to
 * maxValue, one an item. b turns an item index into its number, c a number into its index.
 */
public class d implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;

    public d(Context context, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemCount() {
        return maxValue - minValue + 1;
    }

    public int b(int index) {
        return minValue + index;
    }

    public int c(int value) {
        return value - minValue;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(b(index));
    }
}
