/*
 * Resolves the launch intent through the package manager, builds that activity with Robolectric,
 * and prints its header_text followed by each list row, indented two spaces.
 */
package com.evsaro.navbookfree3;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does the host's part, launching the manifest's launcher activity, and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class named by the intent is loaded by reflection and must be an Activity, or
		// asSubclass throws.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast requires the launcher activity to be a ListActivity.
		ListActivity activity = (ListActivity) Robolectric.buildActivity(launcher, launch).setup().get();

		System.out.println(((TextView) activity.findViewById(R.id.header_text)).getText());
		for (int i = 0; i < activity.getListView().getCount(); i++) {
			// Each row view is cast to TextView, so the root of the row layout must be a TextView.
			TextView row = (TextView) activity.getListAdapter().getView(i, null, activity.getListView());
			System.out.println("  " + row.getText());
		}
	}
}
