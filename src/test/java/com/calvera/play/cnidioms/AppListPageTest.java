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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvera.widget.segmentlist.SegmentListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher's second page: the recommended apps in their sections; an installed app shows its
 * marker and opens itself, another opens its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListPageTest {

	@Test
	public void listsSectionsMarksInstalledAndOpensAppOrPage() throws Exception {
		// 成语接龙 is installed, with a launcher activity.
		PackageInfo chain = new PackageInfo();
		chain.packageName = "org.example.chengyu.chain";
		chain.applicationInfo = new ApplicationInfo();
		chain.applicationInfo.packageName = chain.packageName;
		HomeActivity home = HomeScreens.startHome();
		shadowOf(home.getPackageManager()).installPackage(chain);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.name = "org.example.chengyu.chain.Main";
		launcher.activityInfo.packageName = chain.packageName;
		launcher.activityInfo.applicationInfo = chain.applicationInfo;
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(main, launcher);

		((ViewPager) home.findViewById(R.id.timelineViewPager)).setCurrentItem(1);
		home.getPage(1).onPause();
		ShadowLooper.idleMainLooper();
		View page = home.getPage(1).getView();
		SegmentListView list = (SegmentListView) page.findViewById(R.id.segment_list_view);
		for (String text : new String[] {"学习", "成语接龙", "诗词卡片", "工具", "汉字笔顺", "查看常用汉字的笔画顺序。"}) {
			assertNotNull(text, HomeScreens.findText(list, text));
		}
		TextView installed = (TextView) HomeScreens.findText(list, "一个接一个，用成语连成长龙。");
		assertNotNull(installed.getCompoundDrawables()[0]);
		assertNull(((TextView) HomeScreens.findText(list, "每天一张卡片，背一首古诗。")).getCompoundDrawables()[0]);

		View row = (View) HomeScreens.findText(list, "成语接龙").getParent().getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals("org.example.chengyu.chain.Main", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		row = (View) HomeScreens.findText(list, "诗词卡片").getParent().getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.org/apps/poem-cards", web.getDataString());
	}
}
