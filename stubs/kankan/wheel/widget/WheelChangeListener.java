package kankan.wheel.widget;

/**
 * Stand-in for the outside wheel widget's changing listener: told each time a wheel's current item
 * changes, with the item before and after.
 */
public interface WheelChangeListener {
    void onCurrentItemChanged(WheelView wheel, int oldValue, int newValue);
}
