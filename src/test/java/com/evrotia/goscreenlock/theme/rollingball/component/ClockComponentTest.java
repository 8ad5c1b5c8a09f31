/*
 * Tests of the text that the banner clock and the large clock compute, with the time zone pinned
 * to UTC and the clock set through Robolectric's SystemClock before each component is built. The
 * private text fields are read by reflection, so the test depends on their names. restore puts
 * back the zone and resets the static 24-hour flag and date format, because those statics outlive
 * a test.
 */
package com.evrotia.goscreenlock.theme.rollingball.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.evrotia.goscreenlock.theme.rollingball.GameScreen;
import com.evrotia.goscreenlock.theme.rollingball.GlobalVarlue;
import com.evrotia.goscreenlock.theme.rollingball.R;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Component;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.TimeZone;

/**
 * The banner's and the large clock's text, on Tuesday 5 March 2030 (UTC).
 */
@RunWith(RobolectricTestRunner.class)
public class ClockComponentTest {
	static final long TUESDAY = 1898899200000L; // 2030-03-05 00:00 UTC

	/**
	 * Milliseconds in an hour, used to step from midnight on the test day.
	 */
	static final long HOUR = 3600000L;

	private final Context context = RuntimeEnvironment.getApplication();

	private TimeZone zone;

	@Before
	public void utc() {
		// The previous default zone is saved so that restore can put it back for other tests.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
		GlobalVarlue.istime24 = 0;
		GameScreen.mDateFormat = "default";
	}

	/**
	 * getDeclaredField searches only the runtime class itself, so the field must be declared in
	 * ClockComponent or AndroidClockComponent, not in a superclass.
	 */
	static Object text(Component clock, String name) throws Exception {
		Field field = clock.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(clock);
	}

	private ClockComponent clockAt(long millis) {
		// The clock is set first because the text is checked straight after construction, so it is
		// computed when the component is built.
		SystemClock.setCurrentTimeMillis(millis);
		return new ClockComponent(context, 0, 0, 480, 136,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.top_bg));
	}

	@Test
	public void timeIn12HoursWithAmPmOr24Hours() throws Exception {
		// Hours are zero-padded in 12-hour form: 0:07 reads "12:07" AM, and 18:07 reads "06:07"
		// PM.
		String[][] expected = { { "12:07", "AM" }, { "09:07", "AM" }, { "12:07", "PM" }, { "06:07", "PM" } };
		long[] hours = { 0, 9, 12, 18 };
		for (int i = 0; i < hours.length; i++) {
			ClockComponent clock = clockAt(TUESDAY + hours[i] * HOUR + 7 * 60000);
			assertEquals(expected[i][0], text(clock, "time"));
			assertEquals(expected[i][1], text(clock, "apm"));
		}
		// istime24 set to 1 gives 24-hour text with an empty am/pm field.
		GlobalVarlue.istime24 = 1;
		ClockComponent clock = clockAt(TUESDAY + 18 * HOUR + 7 * 60000);
		assertEquals("18:07", text(clock, "time"));
		assertEquals("", text(clock, "apm"));
	}

	@Test
	public void dateInEachFormatWithTheWeekday() throws Exception {
		// "default" produces the same text as yyyy-MM-dd, and the two-digit year of 2030 is "30".
		String[][] formats = { { "default", "2030-03-05" }, { "MM/dd/yyyy", "03/05/2030" },
				{ "dd/MM/yyyy", "05/03/2030" }, { "yyyy/MM/dd", "2030/03/05" },
				{ "MM-dd-yyyy", "03-05-2030" }, { "dd-MM-yyyy", "05-03-2030" },
				{ "yyyy-MM-dd", "2030-03-05" }, { "MM.dd.yy", "03.05.30" },
				{ "dd.MM.yy", "05.03.30" }, { "yy.MM.dd", "30.03.05" } };
		for (String[] format : formats) {
			GameScreen.mDateFormat = format[0];
			// The weekday for Tuesday follows the date after a single space, whatever the format.
			assertEquals(format[1] + " 星期二", text(clockAt(TUESDAY + HOUR), "date"));
		}
	}

	@Test
	public void refreshedOnceASecondOfFrames() throws Exception {
		ClockComponent clock = clockAt(TUESDAY + 9 * HOUR);
		// The clock is added to a screen before animateAllChildren is called.
		new Screen(20, context).addComponent(clock);
		SystemClock.setCurrentTimeMillis(TUESDAY + 9 * HOUR + 60000);
		// After a minute has passed, 49 calls still leave "09:00" and the 50th call refreshes the
		// text, so the refresh happens on every 50th call.
		for (int frame = 1; frame < 50; frame++) {
			clock.animateAllChildren();
		}
		assertEquals("09:00", text(clock, "time"));
		clock.animateAllChildren();
		assertEquals("09:01", text(clock, "time"));
	}

	@Test
	public void largeClockIn12HoursWithAmPmAndTheDateLine() throws Exception {
		long[] hours = { 0, 9, 12, 18 };
		// Unlike the banner, the large clock does not pad the hour: 9:07 stays "9:07". isAm is
		// true only for the hours below 12.
		String[] times = { "12:07", "9:07", "12:07", "6:07" };
		AndroidClockComponent clock = null;
		for (int i = 0; i < hours.length; i++) {
			SystemClock.setCurrentTimeMillis(TUESDAY + hours[i] * HOUR + 7 * 60000);
			clock = new AndroidClockComponent(context, 0, 160, 480, 160);
			assertEquals(times[i], text(clock, "mTime"));
			assertEquals(hours[i] < 12, text(clock, "isAm"));
		}
		// The date line is read from the last clock built, 18:07 on the same day, and gives month,
		// day and the short weekday.
		assertEquals("3 月 5 日 周二", text(clock, "mDate"));
	}
}
