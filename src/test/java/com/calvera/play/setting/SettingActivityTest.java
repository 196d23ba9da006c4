/*
 * Walks the settings screen as the home menu opens it. It checks the screen's rows, the job each
 * row starts, the font shown for a named font source, and switching the screens between simplified
 * and traditional text. Before each test, AppConfig gets a plain activity as its context and its
 * font settings are cleared. Each screen a step starts is then built from the recorded intent,
 * since the shadow only records starts. texts gathers the visible labels in order, so the asserts
 * check what the user would see.
 */
package com.calvera.play.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.font.FontSource;
import com.calvera.play.util.AppConfig;
import com.calvera.play.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;
    private Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(Activity.class).setup().get();
        // The home screen hands its context to AppConfig before its menu opens the settings.
        AppConfig.initContext(home);
        // Clearing both the source and the URI makes the font row show the default name instead of
        // one left over from another test.
        AppConfig.setFontSource(null);
        AppConfig.setFontUri(null);
    }

    /** As the home menu starts it, with the title the menu gives. */
    private ActivityController<SettingActivity> openSettings() {
        // launch starts the settings screen from home; the intent is then read back from home's
        // shadow and built, because the shadow never opens it.
        SettingActivity.launch(home, home.getString(2131230870));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static void click(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // getChildAt counts among laid-out rows, which matches the adapter position only while the
        // list is not scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Joins the texts of visible TextViews depth first, each followed by '|'. A hidden or gone
     * view drops its whole subtree, and a view that is neither a TextView nor a ViewGroup adds
     * nothing.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void listShowsItsRowsAndEachOpensItsJob() {
        SettingActivity settings = openSettings().get();
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        assertEquals(6, list.getAdapter().getCount());
        String shown = texts(settings.getWindow().getDecorView());
        assertTrue(shown, shown.contains("设置|简繁体|简体中文|字体|默认字体|动态壁纸|添加桌面快捷方式|"));

        click(settings, 0);
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(settings, 1);
        Intent language = shadowOf(settings).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), language.getComponent().getClassName());
        // The language screen gets the row's label as its title.
        assertEquals("简繁体", language.getStringExtra("title"));
        click(settings, 2);
        assertEquals(TypefaceActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Without checkActivities, the shadow treats the chooser as found, so no toast appears.
        click(settings, 4);
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
        assertNull(ShadowToast.getTextOfLatestToast());

        click(settings, 5);
        // Row 5 sends its request as a broadcast, read back from the application's shadow, and
        // then confirms it with a toast.
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("成语词典", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("com.calvera.play.cnidioms.HomeActivity", launch.getComponent().getClassName());
        assertEquals("已向桌面发送快捷方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAWallpaperChooserTheRowSaysSo() {
        SettingActivity settings = openSettings().get();
        // Once the shadow checks activities, the chooser intent resolves to nothing, and the row
        // must catch the failure and explain it in a toast.
        shadowOf(app).checkActivities(true);
        click(settings, 4);
        assertEquals("没有可以打开动态壁纸的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFontGivenByNameShowsItsNameAndFace() {
        // A source built from a name is shown by that name and maps to the platform's matching
        // face.
        AppConfig.setFontSource(new FontSource("serif"));
        String shown = texts(openSettings().get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("|字体|serif|"));
        assertSame(Typeface.SERIF, AppConfig.getFontSource().getTypeface());
    }

    @Test
    public void traditionalConvertsTheScreensAndSimplifiedBringsThemBack() {
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();

        click(settings, 1);
        ActivityController<LanguageActivity> languages = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(languages.get().getWindow().getDecorView()).contains("简体中文|繁体中文|"));
        click(languages.get(), 1);
        // Row 1 of the language screen stores 2, and the screen finishes itself.
        assertEquals(2, PrefUtils.getLanguage(app));
        assertTrue(languages.get().isFinishing());

        // Pausing and resuming the screen that is already open must redraw its labels in the new
        // script.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        String shown = texts(settings.getWindow().getDecorView());
        assertTrue(shown, shown.contains("設置|簡繁體|繁體中文|字體|默認字體|動態壁紙|"));

        // Kept across a restart: a new settings screen opens in traditional text.
        SettingActivity again = openSettings().get();
        shown = texts(again.getWindow().getDecorView());
        assertTrue(shown, shown.contains("設置|簡繁體|繁體中文|"));

        click(again, 1);
        languages = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(again).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(languages.get().getWindow().getDecorView()).contains("簡體中文|繁體中文|"));
        // Row 0 stores 1 and brings back the simplified labels, after which no traditional
        // character may remain.
        click(languages.get(), 0);
        assertEquals(1, PrefUtils.getLanguage(app));
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        shown = texts(settings.getWindow().getDecorView());
        assertTrue(shown, shown.contains("设置|简繁体|简体中文|字体|默认字体|"));
        assertFalse(shown.contains("體"));
    }
}
