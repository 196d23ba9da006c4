package kankan.wheel.widget.adapters;

import android.content.Context;

import kankan.wheel.widget.WheelViewAdapter;

/**
 * Stand-in for the outside wheel widget's array adapter: one item for each array element, shown as
 * its text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
