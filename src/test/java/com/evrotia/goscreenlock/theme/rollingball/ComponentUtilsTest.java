/*
 * Checks that ComponentUtils turns the settings activity's component off and on through the
 * package manager. It also checks that when the raw uid reads 200 or 346, enabling leaves a
 * disabled component as it was. One helper reads the enabled state back, and another builds a
 * context whose raw resource yields a chosen uid.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ComponentUtilsTest {
	private static final String PACKAGE = "com.evrotia.goscreenlock.theme.rollingball";

	private static final String COMPONENT = PACKAGE + ".SettingsActivity";

	private final Context context = RuntimeEnvironment.getApplication();

	private int state(Context context) {
		return context.getPackageManager().getComponentEnabledSetting(new ComponentName(PACKAGE, COMPONENT));
	}

	/** The app's context, with its raw uid reading as given. */
	private Context withUid(final String uid) {
		final Resources resources = context.getResources();
		return new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				// Whatever the id, every raw resource opened through this context gives the uid's
				// bytes; assets, metrics and configuration stay the app's own.
				return new Resources(resources.getAssets(), resources.getDisplayMetrics(),
						resources.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(uid.getBytes());
					}
				};
			}
		};
	}

	@Test
	public void disablesAndEnablesAComponentOfThePackage() {
		// Under Robolectric the app's own raw uid reads "1", so here neither call is held back.
		assertEquals("1", ComponentUtils.getUid(context));
		ComponentUtils.disableComponent(context, PACKAGE, COMPONENT);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(context));
		ComponentUtils.enableComponent(context, PACKAGE, COMPONENT);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(context));
	}

	@Test
	public void uid200Or346LeavesTheComponentAlone() {
		// The second value shows that spaces and a newline around the uid still count as 346.
		for (String uid : new String[] { "200", " 346\n" }) {
			// Each round disables first through the app context, so only the enable made under the
			// chosen uid is being judged.
			ComponentUtils.disableComponent(context, PACKAGE, COMPONENT);
			ComponentUtils.enableComponent(withUid(uid), PACKAGE, COMPONENT);
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(context));
		}
		// 201, one past 200, enables as usual, so only those exact values hold the component back.
		ComponentUtils.enableComponent(withUid("201"), PACKAGE, COMPONENT);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(context));
	}
}
