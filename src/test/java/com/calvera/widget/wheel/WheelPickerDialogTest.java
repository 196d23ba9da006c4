package com.calvera.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.calvera.play.R;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelPickerDialogTest {
    private final List<String> heard = new ArrayList<String>();

    /** Turning the wheels reports the value they show, kept within 1..250; OK reports it once more. */
    @Test
    public void reportsTheChosenValueWithinItsRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelPickerDialog picker = new WheelPickerDialog(activity, 1, 250);
        picker.setValue(0);
        assertEquals(1, picker.getValue());
        picker.setValue(37);
        picker.setListener(new OnWheelValueListener() {
            @Override
            public void onValueSelected(WheelPickerDialog p, int value, boolean from) {
                heard.add(value + (from ? " ok" : ""));
            }
        });
        Dialog dialog = picker.show();
        LinearLayout wheels = (LinearLayout) dialog.findViewById(R.id.wheels);
        assertEquals(3, wheels.getChildCount());
        WheelView hundreds = (WheelView) wheels.getChildAt(0);
        WheelView tens = (WheelView) wheels.getChildAt(1);

        // With the higher wheels at 0 the ones wheel runs 1..9: it still shows 7.
        tens.setCurrentItem(0);
        // At 2xx the tens stop at 5, and at 25x the ones at 0.
        hundreds.setCurrentItem(2);
        tens.setCurrentItem(5);
        dialog.findViewById(R.id.ok_btn).performClick();

        assertEquals("[7, 207, 250, 250 ok]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    /** With 3..120 and the higher wheels at 0, turning the ones wheel keeps it at 3..9. */
    @Test
    public void theOnesWheelKeepsTheStartWhenTurned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelPickerDialog picker = new WheelPickerDialog(activity, 3, 120);
        LinearLayout wheels = (LinearLayout) picker.show().findViewById(R.id.wheels);
        WheelView ones = (WheelView) wheels.getChildAt(2);
        ones.setCurrentItem(1);
        assertEquals(4, picker.getValue());
        ones.setCurrentItem(0);
        assertEquals(3, picker.getValue());
    }
}
