/*
 * Bottom-anchored dialog that picks an integer with one cyclic wheel per decimal place of the
 * maximum; wheel 0 is the ones place. After each wheel turn, updateWheels narrows a lower wheel's
 * range when the wheels above it match the maximum's upper places. It may also floor the ones
 * wheel at the minimum's ones digit when all upper wheels read zero. The updating flag stops
 * re-entry while ranges change. The listener hears every change with confirmed=false and the OK
 * press with confirmed=true. The view is built once and reused by each show call.
 */
package com.calvera.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.widget.ImageTextButton;
import com.calvera.play.widget.ProgressTextButton;

import kankan.wheel.widget.WheelChangeListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.RangeWheelAdapter;

public class WheelPickerDialog implements View.OnClickListener, WheelChangeListener {
    private View view;
    private Context context;
    private Dialog dialog;
    private OnWheelValueListener listener;
    /**
     * Used only by the clamp in setValue and for its ones digit, which floors the ones wheel.
     */
    private Numeric minValue;
    private Numeric maxValue;
    /**
     * Holds the value from construction or setValue; getValue reads the wheels, not this field.
     */
    private Numeric currentValue;
    private WheelView[] wheels;
    /**
     * While this is true, onCurrentItemChanged returns at once, so wheel changes made by
     * updateWheels do not re-enter it.
     */
    private boolean updating;
    private ImageTextButton cancelButton;
    private ProgressTextButton okButton;
    private TextView titleView;

    /**
     * startRange is also the first value shown. endRange fixes the wheel count by its digit count,
     * so 250 gives three wheels.
     */
    public WheelPickerDialog(Context context, int startRange, int endRange) {
        this.context = context;
        this.minValue = new Numeric(startRange);
        this.maxValue = new Numeric(endRange);
        this.currentValue = new Numeric(startRange);
        this.initView(context);
    }

    /**
     * Item position of value in the wheel's current adapter; once a range no longer starts at 0,
     * position and digit differ.
     */
    private int itemIndex(WheelView wheel, int value) {
        return ((RangeWheelAdapter) wheel.getViewAdapter()).indexOf(value);
    }

    private void initView(Context context) {
        this.view = View.inflate(context,  R.layout.wheelpicker_dialog, null);
        this.titleView = (TextView)    view.findViewById(R.id.title);
        this.titleView.setText( R.string.chioce_called_times);
        this.cancelButton = ((ImageTextButton)  view.findViewById(R.id.cancel));
        this.cancelButton.setText(context.getString( R.string.dismiss));
        this.cancelButton.setBackgroundResource(R.drawable.selector_btn_dialog_dismiss);
        this.cancelButton.setOnClickListener(this);
        this.okButton = ((ProgressTextButton)  view.findViewById(R.id.ok_btn));
        this.okButton.setText(context.getString( R.string.ok_btn));
        this.okButton.setOnClickListener(this);
        this.initWheels();
    }

    private void addWheels(Context context, LinearLayout layout) {
        // A minimum with fewer digits simply has zeros in the upper places.
        int digits = this.maxValue.getDigitCount();
        this.wheels = new WheelView[digits];

        for (int i = 0; i < digits; ++i) {
            this.wheels[i] = this.createWheel(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

            // Inserting at 0 places each later, higher wheel to the left, so the row reads most
            // significant first.
            layout.addView(this.wheels[i], 0, params);
        }
    }

    /**
     * Returns the digit shown, not the item index; the two differ once the adapter starts above 0.
     */
    private int wheelValue(WheelView wheel) {
        RangeWheelAdapter adapter = (RangeWheelAdapter) wheel.getViewAdapter();
        return adapter.valueAt(wheel.getCurrentItem());
    }

    private WheelView createWheel(Context context) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new RangeWheelAdapter(context, 0, 9));
        wheel.setCurrentItem(0);
        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        return wheel;
    }

    /**
     * An unknown wheel falls back to 0, which updateWheels treats as a turn of the ones wheel.
     */
    private int indexOfWheel(WheelView wheel) {
        for (int i = 0, count = this.wheels.length; i < count; ++i) {
            if (this.wheels[i] == wheel) {
                return i;
            }
        }
        return 0;
    }

    // 根据更高位的当前值限制每个滚轮的可选范围，使总值不超过最大值
    private void updateWheels(int index) {
        int i;
        // Walks from the second-highest wheel down; the top wheel's range is set only in
        // initWheels. For max 250 with the top wheel at 2, wheel 1 is capped at 0-5, and with
        // wheels above reading 2 and 5, the ones wheel is capped at 0-0. getValueFrom uses item
        // indexes, which match digits for wheels 1 and up because their ranges start at 0.
        for (i = this.wheels.length - 1 - 1; i >= 0; --i) {
              int ix = i + 1;

            int maxsuffixValue = this.maxValue.getSuffixValue(ix);
            int currentsuffixValue = this.getValueFrom(ix);
            WheelView wheel = this.getWheel(i);
            // A turned ones wheel keeps its range, which follows only the wheels above it.
            if (index != 0 || i != 0) {
                if (currentsuffixValue == maxsuffixValue) {
                    int wheelEnd = this.maxValue.getDigit(i);
                    // setWheelRange runs only when getItemCount() differs from the wanted bound,
                    // so the adapter is not rebuilt on every change.
                    if (wheel.getViewAdapter().getItemCount() != wheelEnd + 1) {
                        this.setWheelRange(wheel, 0, wheelEnd);
                    }
                } else if (wheel.getViewAdapter().getItemCount() != 10) {
                    this.setWheelRange(wheel, 0, 9);
                }
            }
        }
 
        // After a turn of a higher wheel, if every wheel above the ones reads 0, the ones wheel
        // runs from the minimum's ones digit to min(max, 9). For example, min 3 and max 250 give
        // 3-9.
        if (index != 0 && this.maxValue.getDigitCount() > 1 && this.getValueFrom(1) == 0) {
            int value = this.getCurrentValue();
            WheelView firstWheel = this.getWheel(0);
            if (value >= 0 && value <= 9) {
                i = this.maxValue.getValue();
                if (i > 9) {
                    i = 9;
                }

                int range = i - this.minValue.getDigit(0);
                if (firstWheel.getViewAdapter().getItemCount() != range + 1) {
                    this.setWheelRange(firstWheel, this.minValue.getDigit(0), i);
                }
            } else if (firstWheel.getViewAdapter().getItemCount() != 10) {
                this.setWheelRange(firstWheel, 0, 9);
            }

        }
    }

    /**
     * Swaps in a new start..end adapter and keeps the shown value where it still fits. Values
     * below start move to item 0, and values above end move to item getItemCount() - 1.
     */
    private void setWheelRange(WheelView wheel, int start, int end) {
        // Read before the swap, because only the old adapter maps the current item to its digit.
        int value = this.wheelValue(wheel);
        wheel.setViewAdapter(new RangeWheelAdapter(this.context, start, end));
        int newIndex = this.itemIndex(wheel, value);
        // For example, with a new range 3-9 a shown 1 moves to 3, and with 0-5 a shown 8 moves to
        // 5.
        if (value < start) {
            wheel.setCurrentItem(0);
        } else if (value > end) {
            wheel.setCurrentItem(wheel.getViewAdapter().getItemCount() - 1);
        } else {
            wheel.setCurrentItem(newIndex);
        }
    }

    private WheelView getWheel(int index) {
        return this.wheels[index];
    }

    private void initWheels() {
        this.addWheels(this.context, (LinearLayout)  this.view.findViewById(R.id.wheels));
        int lastIndex = this.maxValue.getDigitCount() - 1;
        WheelView lastWheel = this.getWheel(lastIndex);
        // The top wheel is limited once to 0 through the maximum's top digit, so 250 gives 0-2.
        lastWheel.setViewAdapter(new RangeWheelAdapter(this.context, 0, this.maxValue.getDigit(lastIndex)));

        int count = this.maxValue.getDigitCount();

        for (int i = 0; i < count; ++i) {
            // Item index equals the digit here, because every adapter still starts at 0.
            this.getWheel(i).setCurrentItem(this.currentValue.getDigit(i));
        }

        // Passing the top index applies the caps from the top digit down, before
        // addChangeListener(this) is called on each wheel.
        this.updateWheels(this.wheels.length - 1);
        for (WheelView wheel : this.wheels) {
            wheel.addChangeListener(this);
        }

        this.updating = false;
    }

    /**
     * Sums the wheels' values weighted by powers of ten: 5, 2, 1 on wheels 0, 1, 2 give 125.
     */
    private int getCurrentValue() {
        int value = 0;
        int multiplier = 1;

        for (int i = 0; i < this.wheels.length; ++i) {
            value += this.wheelValue(this.getWheel(i)) * multiplier;
            multiplier *= 10;
        }

        return value;
    }

    /**
     * Like getCurrentValue but from startIndex up, using item indexes, then shifted back into
     * place. For example, items 5 and 2 on wheels 1 and 2 with startIndex 1 give 25, then 250.
     */
    private int getValueFrom(int startIndex) {
        int value = 0;
        int multiplier = 1;

        int i;
        for (i = startIndex; i < this.wheels.length; ++i) {
            value += this.getWheel(i).getCurrentItem() * multiplier;
            multiplier *= 10;
        }

        for (i = 0; i < startIndex; ++i) {
            value *= 10;
        }

        return value;
    }

    public Dialog show() {
        if (this.dialog != null) {
            // On a repeat call, the reused view is detached from its old parent before the new
            // dialog takes it, since a view may have only one parent.
            if (this.view.getParent() != null && this.view.getParent() instanceof ViewGroup) {
                ((ViewGroup)  this.view.getParent()).removeAllViews();
            }
        }

        Dialog currentDialog = new Dialog(this.context,  R.style.myDialogTheme);
        LinearLayout contentView = (LinearLayout)  this.view;
        // A large minimum width stretches the content as wide as the window lets it.
        contentView.setMinimumWidth(10000);
        WindowManager.LayoutParams lp = currentDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.y = -this.context.getResources().getDisplayMetrics().heightPixels;
        lp.gravity = Gravity.BOTTOM;
        currentDialog.onWindowAttributesChanged(lp);
        // An outside touch does not close it, so the two buttons are the intended way out.
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setContentView( contentView);
        currentDialog.show();
        // Kept so onClick can cancel the dialog most recently shown.
        this.dialog = currentDialog;
        return currentDialog;
    }
    
    public void setValue(int value) {
        // Clamps to [min, max] first. For example, with min 3 and max 250, 0 becomes 3 and 999
        // becomes 250.
        if (   value < this.minValue.getValue()) {
            value = this.minValue.getValue();
        }
        if ( value> this.maxValue.getValue()) {
            value = this.maxValue.getValue();
        }

        this.currentValue = new Numeric( value);
        // removeChangeListener(this) is called on every wheel before the items move, and
        // addChangeListener(this) afterwards, as in
        // initWheels.
        for (WheelView wheel : this.wheels) {
            wheel.removeChangeListener(this);
        }

        int digitCount = this.maxValue.getDigitCount();

        // Top digit first: each wheel's range follows the wheels above it, so the lower ones are
        // capped anew before their digit is set (a ones wheel left at 1-9 cannot take a 0).
        for (int i = digitCount - 1; i >= 0; --i) {
            WheelView wheel = this.getWheel(i);
            // The digit is mapped to an item index because the range may no longer start at 0.
            int val = this.itemIndex(wheel,  this.currentValue.getDigit(i));
            wheel.setCurrentItem(val);
            this.updateWheels(i);
        }

        // A last pass with the top index reapplies the ones-wheel floor if all upper wheels ended
        // at 0.
        this.updateWheels(this.wheels.length - 1);
        for (WheelView wheel : wheels) {
            wheel.addChangeListener(this);
        }
    }

    public void setListener(OnWheelValueListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        this.titleView.setText(text);
    }

    @Override
    public void onCurrentItemChanged(WheelView wheel, int oldValue, int newValue) {
        if (!this.updating) {
            this.updating = true;
            // The turned wheel's index decides only whether the ones-wheel floor is applied; the
            // lower caps are recomputed either way.
            this.updateWheels(this.indexOfWheel(wheel));
            // The listener hears each value change with confirmed=false.
            if (this.listener != null) {
                this.listener.onValueSelected(this, this.getValue(), false);
            }

            this.updating = false;
        }
    }

    /**
     * Sums the shown digits, not item indexes, so a floored ones wheel reports its real digit.
     */
    public int getValue() {
        return this.getCurrentValue();
    }

    @Override
    public void onClick(View target) {
        // Both buttons call cancel(). Only OK reports the value, with confirmed=true, read after
        // cancel since the wheels keep their positions.
        if (target == this.cancelButton) {
            this.dialog.cancel();
        } else if (target == this.okButton) {
            this.dialog.cancel();
            if (this.listener != null) {
                this.listener.onValueSelected(this, this.getValue(), true);
            }
        }

    }
}
