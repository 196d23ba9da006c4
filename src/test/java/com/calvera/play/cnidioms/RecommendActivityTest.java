/*
 * Reaches the recommend screen through the launcher's main menu and the about page, then checks
 * its ListView adapter and item clicks. open() keeps the ActivityController in a static field, so
 * a test can pause and resume the same activity. installStrokeApp registers a package plus a
 * launcher ResolveInfo in the shadow package manager, which makes that app count as installed and
 * launchable. It runs before open() in some tests and between pause and resume in another.
 */
package com.calvera.play.cnidioms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.play.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Recommended apps as the launcher's about page opens them, from recommend.json.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    /**
     * Set by each open(); because it is static, it holds the controller of the screen opened last.
     */
    private static ActivityController<RecommendActivity> controller;

    /** From the launcher's main menu to the about page and its 精品推荐 row, as a user opens it. */
    private static RecommendActivity open() throws Exception {
        HomeActivity home = HomeScreens.startHome();
        home.findViewById(R.id.homeTabBar).findViewById(R.id.progress_divider).performClick();
        // Index 2 of mainMenu is the about entry, in the same menu order that HomeActivityTest
        // checks.
        String about = home.getResources().getStringArray(R.array.mainMenu)[2];
        HomeScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), about).performClick();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((ViewGroup) page.findViewById(R.id.second_layout)).getChildAt(0).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create through resume, so the list is built before the test reads it.
        controller = Robolectric.buildActivity(RecommendActivity.class, intent).setup();
        return controller.get();
    }

    /** 汉字笔顺 installed, with its launcher activity. */
    private static void installStrokeApp() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.hanzi.stroke";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        pm.installPackage(info);
        // The ResolveInfo answers MAIN/LAUNCHER queries with this class name, so the screen can
        // build a launch intent for the installed app.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        launcher.activityInfo.packageName = info.packageName;
        launcher.activityInfo.name = "org.example.hanzi.stroke.Main";
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addResolveInfoForIntent(main, launcher);
    }

    private static TextView summary(ListAdapter adapter, ListView list, int position) {
        // Builds a fresh row from the adapter with no convertView and returns its summary view,
        // whose left compound drawable marks an installed app.
        return (TextView) adapter.getView(position, null, list).findViewById(R.id.summaryTv);
    }

    @Test
    public void listsTheAppsInSectionsAndMarksTheInstalledOne() throws Exception {
        installStrokeApp();
        RecommendActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        ListAdapter adapter = list.getAdapter();
        // 学习 with two apps, 工具 with one.
        assertEquals(5, adapter.getCount());
        assertEquals("学习", ((TextView) adapter.getView(0, null, list)).getText().toString());
        assertEquals("成语接龙", ((TextView) adapter.getView(1, null, list).findViewById(R.id.itemTitleTv)).getText().toString());
        assertEquals("精品推荐", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        // The app at position 1 is not installed and has no left drawable; position 4 is the
        // stroke app and has one.
        assertNull(summary(adapter, list, 1).getCompoundDrawables()[0]);
        assertNotNull(summary(adapter, list, 4).getCompoundDrawables()[0]);
    }

    @Test
    public void anAppInstalledWhileAwayIsMarkedWhenTheListComesBack() throws Exception {
        RecommendActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        // Row 4 is read from the list's children, which requires all five rows to be on screen;
        // without the stroke app its mark is absent.
        assertNull(((TextView) list.getChildAt(4).findViewById(R.id.summaryTv)).getCompoundDrawables()[0]);
        controller.pause();
        installStrokeApp();
        // Resuming must check installs again and refresh the visible rows; idling lets that
        // refresh run.
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(((TextView) list.getChildAt(4).findViewById(R.id.summaryTv)).getCompoundDrawables()[0]);
    }

    @Test
    public void installedAppStartsAndOtherOpensItsPage() throws Exception {
        installStrokeApp();
        RecommendActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv);
        // The row of an installed app starts its launcher activity directly.
        list.performItemClick(null, 4, 4);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.hanzi.stroke.Main", launch.getComponent().getClassName());

        // The row of an app that is not installed opens its web page with ACTION_VIEW.
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://example.org/apps/chengyu-chain"), page.getData());
    }

    @Test
    public void withNoBrowserTheAppPageSaysSo() throws Exception {
        // With checkActivities on, the page intent finds no activity, and the screen must report
        // this with the noBrowserApp toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RecommendActivity activity = open();
        ((ListView) activity.findViewById(R.id.lv)).performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.noBrowserApp), ShadowToast.getTextOfLatestToast());
    }
}
