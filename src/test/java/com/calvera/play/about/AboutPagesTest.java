/*
 * Opens each page reachable from the about screen through its own static start method, replaying
 * the captured intent into a real activity. The checks cover the texts that name the app, copying
 * a tapped contact line to the clipboard, and the donate page, which hides its payment row and
 * opens the tapped link.
 */
package com.calvera.play.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvera.play.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pages that the about screen holds, each started as its start method starts it. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {
    /**
     * Launching activity, rebuilt before every test so that intents recorded in one test never
     * reach another.
     */
    private Activity about;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start others.
        about = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next started intent, asserts it targets the expected class, then builds and sets up
     * that activity from it. Calls must follow the order of the start calls.
     */
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hopeAndThanksShowTheirTextsWithTheAppName() {
        HopeActivity.start(about);
        HopeActivity hope = opened(HopeActivity.class);
        assertTrue(text(hope, R.id.text).startsWith("希望成语词典能陪你"));
        // The page title sits in the shared header's item_title view.
        assertEquals("希望", text(hope, R.id.item_title));

        ThanksActivity.start(about);
        ThanksActivity thanks = opened(ThanksActivity.class);
        assertTrue(text(thanks, R.id.text).startsWith("感谢每一位使用成语词典的朋友"));
        assertEquals("致谢", text(thanks, R.id.item_title));
        // The thanks page's header button finishes it, like the about screen's.
        thanks.findViewById(R.id.primary_button).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void contactCopiesTheTappedLine() {
        ContactActivity.start(about);
        ContactActivity contact = opened(ContactActivity.class);
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);

        // Each tap replaces the primary clip, so every check sees only the line just tapped, along
        // with its own toast.
        contact.findViewById(R.id.email_text).performClick();
        assertEquals(text(contact, R.id.email_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邮箱已复制", ShadowToast.getTextOfLatestToast());
        contact.findViewById(R.id.qq_text).performClick();
        assertEquals(text(contact, R.id.qq_text), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void donateHidesThePaymentRowWithoutTheAppAndOpensTheShownLink() {
        DonateActivity.start(about);
        DonateActivity donate = opened(DonateActivity.class);
        // No payment app is installed in the test environment, so the payment row is hidden.
        assertEquals(View.GONE, donate.findViewById(R.id.first_layout).getVisibility());
        assertTrue(text(donate, R.id.tip_text).startsWith("如果成语词典对你有帮助"));

        // The link view's own text is the URI that the VIEW intent opens.
        donate.findViewById(R.id.alipay_link).performClick();
        Intent link = shadowOf(donate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(text(donate, R.id.alipay_link), link.getDataString());
    }
}
