/*
 * Checks the launcher's second page, which lists recommended apps by section. A fake install in
 * Robolectric's package manager marks an app as installed, whether the install happens before the
 * home screen starts or while it is paused. Tapping an installed app starts its launcher activity;
 * any other app opens its web page.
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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvera.widget.segmentlist.SegmentListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher's second page: the recommended apps in their sections; an installed app shows its
 * marker, whether installed before the start or while away, and opens itself; another opens its
 * web page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListPageTest {

	/** 成语接龙 installed, with a launcher activity. */
	private static void installChain() {
		// Registers the package and a launcher ResolveInfo for it. The app then both counts as
		// installed and has a Main activity that a MAIN/LAUNCHER query can find.
		PackageInfo chain = new PackageInfo();
		chain.packageName = "org.example.chengyu.chain";
		chain.applicationInfo = new ApplicationInfo();
		chain.applicationInfo.packageName = chain.packageName;
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).installPackage(chain);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.name = "org.example.chengyu.chain.Main";
		launcher.activityInfo.packageName = chain.packageName;
		launcher.activityInfo.applicationInfo = chain.applicationInfo;
		// The resolve info is keyed by this intent, so only a query with the MAIN action and
		// LAUNCHER category finds it.
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addResolveInfoForIntent(main, launcher);
	}

	@Test
	public void anAppInstalledBeforeTheStartIsMarkedAtOnce() throws Exception {
		installChain();
		HomeActivity home = HomeScreens.startHome();
		((ViewPager) home.findViewById(R.id.timelineViewPager)).setCurrentItem(1);
		// Runs the tasks that switching pages posts to the main looper, so page 1's list is built
		// before the test reads it.
		ShadowLooper.idleMainLooper();
		View list = home.getPage(1).getView().findViewById(R.id.segment_list_view);
		// Compound drawable 0 is the left one; the installed marker is drawn there beside the
		// app's description.
		assertNotNull(((TextView) HomeScreens.findText(list, "一个接一个，用成语连成长龙。")).getCompoundDrawables()[0]);
	}

	@Test
	public void listsSectionsMarksAnAppInstalledWhileAwayAndOpensAppOrPage() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeScreens.waitForInstall();
		HomeActivity home = controller.get();
		((ViewPager) home.findViewById(R.id.timelineViewPager)).setCurrentItem(1);
		// The user leaves for the store, installs 成语接龙 and comes back.
		controller.pause();
		installChain();
		controller.resume();
		ShadowLooper.idleMainLooper();
		View page = home.getPage(1).getView();
		SegmentListView list = (SegmentListView) page.findViewById(R.id.segment_list_view);
		// Section headings, app names and a description must all be in the list.
		for (String text : new String[] {"学习", "成语接龙", "诗词卡片", "工具", "汉字笔顺", "查看常用汉字的笔画顺序。"}) {
			assertNotNull(text, HomeScreens.findText(list, text));
		}
		TextView installed = (TextView) HomeScreens.findText(list, "一个接一个，用成语连成长龙。");
		assertNotNull(installed.getCompoundDrawables()[0]);
		// An app that is not installed has no left drawable.
		assertNull(((TextView) HomeScreens.findText(list, "每天一张卡片，背一首古诗。")).getCompoundDrawables()[0]);

		// The name text's grandparent is the row view the list holds. performItemClick needs that
		// row and its list position.
		View row = (View) HomeScreens.findText(list, "成语接龙").getParent().getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		// The installed app opens through the launcher activity registered in installChain.
		assertEquals("org.example.chengyu.chain.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		row = (View) HomeScreens.findText(list, "诗词卡片").getParent().getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		// An app that is not installed opens its page in a VIEW intent.
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.org/apps/poem-cards", web.getDataString());
	}
}
