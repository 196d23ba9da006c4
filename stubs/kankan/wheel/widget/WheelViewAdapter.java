package kankan.wheel.widget;

/**
 * Stand-in for the outside wheel widget's item source: how many items a wheel holds and the text
 * it shows for each.
 */
public interface WheelViewAdapter {
    /** The number of items. */
    int getItemCount();

    CharSequence getItemText(int index);
}
