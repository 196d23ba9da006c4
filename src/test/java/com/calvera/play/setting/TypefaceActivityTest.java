/*
 * Checks the font chooser reached from the settings list. Fonts found in scanned folders on
 * external storage are listed by name after the default entry, picking one stores its file URI and
 * updates AppConfig at once, and the tick follows the stored choice. Setup copies a real TrueType
 * file from the machine running the tests, so these tests need that file to be present there. A
 * second test writes a small font file by hand to check that a name stored far into the file's
 * name data is still read.
 */
package com.calvera.play.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.play.R;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TypefaceActivityTest {
    private Activity home;
    private File font;

    @Before
    public void setUp() throws Exception {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.initContext(home);
        AppConfig.setFontSource(null);
        AppConfig.setFontUri(null);
        // A font copied from the machine into one of the folders that FontManager scans.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "fonts");
        dir.mkdirs();
        font = new File(dir, "DejaVuSans.ttf");
        // Files.copy throws if the source file is missing on the machine, which fails setup for
        // every test here.
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), font.toPath());
    }

    /** From the settings list's typeface row, as a user reaches it. */
    private TypefaceActivity openTypefaces() {
        SettingActivity.launch(home, home.getString(2131230870));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) settings.findViewById(android.R.id.list);
        // Row 2 is the typeface row; the intent it starts is read back and built, because the
        // shadow only records it.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        TypefaceActivity typefaces = Robolectric.buildActivity(TypefaceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return typefaces;
    }

    private static String label(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(android.R.id.title)).getText().toString();
    }

    /**
     * A row counts as ticked while its image view is visible.
     */
    private static boolean ticked(ListView list, int position) {
        return list.getChildAt(position).findViewById(R.id.image).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aFontIsListedChosenAndKept() {
        TypefaceActivity typefaces = openTypefaces();
        ListView list = (ListView) typefaces.findViewById(android.R.id.list);
        // Only the default entry and the one copied font are found.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("默认字体", label(list, 0));
        assertEquals("DejaVu Sans", label(list, 1));
        assertTrue(ticked(list, 0));

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(typefaces.isFinishing());
        // The stored preference is the file URI as a string, and the live AppConfig source points
        // at the same file.
        assertEquals(Uri.fromFile(font).toString(), PrefUtils.getFontTypeface(home));
        // The running app's cards take the new font at once.
        assertEquals(Uri.fromFile(font), AppConfig.getFontSource().getUri());

        // A restart: AppConfig starts empty and reads the choice back for the cards.
        AppConfig.setFontSource(null);
        AppConfig.setFontUri(null);
        // With both in-memory values cleared, the name comes back from the stored preference.
        assertEquals("DejaVu Sans", AppConfig.getFontSource().getName());
        list = (ListView) openTypefaces().findViewById(android.R.id.list);
        // The reopened chooser ticks the stored font and no longer ticks the default.
        assertTrue(ticked(list, 1));
        assertTrue(!ticked(list, 0));
    }

    @Test
    public void aFontWhoseNameLiesPast32KIsListedByItsName() throws Exception {
        // A name table of one record, the full name "Kai", whose string starts 32768 bytes into
        // the strings; the folder "字体" is scanned after "fonts".
        ByteBuffer ttf = ByteBuffer.allocate(32820);
        // ByteBuffer writes big-endian by default. The string goes at 28 + 18 + 32768 = 32814, and
        // "Kai" in UTF-16BE takes 6 bytes, so the 32820-byte buffer ends exactly after it.
        ttf.putInt(0x10000).putShort((short) 1).position(12);
        ttf.put("name".getBytes()).putInt(0).putInt(28).putInt(32792);
        ttf.putShort((short) 0).putShort((short) 1).putShort((short) 18);
        ttf.putShort((short) 3).putShort((short) 1).putShort((short) 0x409).putShort((short) 4)
                .putShort((short) 6).putShort((short) 32768);
        ttf.position(28 + 18 + 32768);
        ttf.put("Kai".getBytes("UTF-16BE"));
        File dir = new File(Environment.getExternalStorageDirectory(), "字体");
        dir.mkdirs();
        Files.write(new File(dir, "kai.ttf").toPath(), ttf.array());

        // Row 0 is the default and row 1 is the font copied in setup, so this file lands at row 2.
        assertEquals("Kai", label((ListView) openTypefaces().findViewById(android.R.id.list), 2));
    }
}
