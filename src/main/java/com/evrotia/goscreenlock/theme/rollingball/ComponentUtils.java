/*
 * Switches app components on or off through the package manager without killing the app. It also
 * reads a short text value from a raw resource, and enableComponent checks that value first, while
 * disableComponent always acts.
 */
package com.evrotia.goscreenlock.theme.rollingball;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;

public class ComponentUtils {

	public static void disableComponent(Context context, String packageName, String componentName) {
		ComponentName c = new ComponentName(packageName, componentName);
		context.getPackageManager().setComponentEnabledSetting(c, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
	
	public static void enableComponent(Context context, String packageName, String componentName) {
		
		String uid = getUid(context);
		// Returns early and leaves the component as it is when the trimmed resource text is 200 or
		// 346. An IOException while reading also yields 200.
		if (uid.equals("200") || uid.equals("346")) {
			return;
		}
		
		ComponentName c = new ComponentName(packageName, componentName);
		context.getPackageManager().setComponentEnabledSetting(c, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
	
	public static String getUid(Context context) {
		String uid = "200";
		// Only one read call is made, so at most 64 bytes of the resource are used. Surrounding
		// whitespace is trimmed afterwards.
		byte[] buff = new byte[64];
		InputStream is = context.getResources().openRawResource(R.raw.uid);
		
		try {
			int len = is.read(buff);
			byte[] uidBytes = new byte[len];
			for (int i = 0; i < len; i++) {
				uidBytes[i] = buff[i];
			}
			uid = new String(uidBytes);
			uid = uid.trim();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return uid;
	}
}
