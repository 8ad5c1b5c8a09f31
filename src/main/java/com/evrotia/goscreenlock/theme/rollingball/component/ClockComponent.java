/*
 * Draws a clock banner: a background bitmap tiled across the width, a centred time with an
 * optional AM/PM marker, and a date line beneath. The constructor loads the weekday labels before
 * init(), because init() both formats the first date through getTime() and picks a sample string
 * for measuring from those labels. init() fixes all text positions once, from sample strings
 * rather than the live text. After that, animate() refreshes the strings about once per second,
 * following the 24-hour flag in GlobalVarlue and the date pattern in GameScreen.mDateFormat, and
 * drawCurrentFrame() paints them.
 */
package com.evrotia.goscreenlock.theme.rollingball.component;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.text.format.Time;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.GameScreen;
import com.evrotia.goscreenlock.theme.rollingball.GlobalVarlue;
import com.evrotia.goscreenlock.theme.rollingball.R;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Component;

public class ClockComponent extends Component {
	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };
	private Bitmap bg = null;
	private Paint paint = new Paint();
	private String time = "";
	private String apm = "";
	private String date = "";
	private ContentResolver contentResolver;
	private int count = 0;
	private float time_x, time_y, date_x, date_y;
	private float time_width, time_height, date_width, date_height;
	private final static int SPACE = 5;
	/**
	 * A static field set by each constructor from the background height, so it holds the height of
	 * the most recently built clock.
	 */
	public static int clockHeight = 0;

	public ClockComponent(Context context, float x, float y, int w, int h,
			Bitmap bg) {
		super(context, 1, x, y, w, h);
		this.bg = bg;
		clockHeight = this.bg.getHeight();
		contentResolver = context.getContentResolver();
		// The component's height is replaced by the bitmap's height, whatever height was passed
		// in; the width is kept.
		setSize(getWidth(), this.bg.getHeight());
		WEEKS[0] = context.getResources().getString(R.string.ri);
		WEEKS[1] = context.getResources().getString(R.string.yi);
		WEEKS[2] = context.getResources().getString(R.string.er);
		WEEKS[3] = context.getResources().getString(R.string.san);
		WEEKS[4] = context.getResources().getString(R.string.si);
		WEEKS[5] = context.getResources().getString(R.string.wu);
		WEEKS[6] = context.getResources().getString(R.string.liu);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		getTime();

		if (GlobalVarlue.CanvasW >= 480) {
			paint.setTextSize(90);
		} else {
			paint.setTextSize(60);
		}
		// The time is centred using the width of "00:00" at the time size, not the live text, so
		// its left edge stays fixed as the digits change.
		time_width = paint.measureText("00:00");
		time_height = paint.getTextSize();
		time_x = (getWidth() - time_width) / 2;
		// Using the text size as the baseline puts the top of the digits near the top edge of the
		// component.
		time_y = time_height;

		if (GlobalVarlue.CanvasW >= 480) {
			paint.setTextSize(26);
		} else {
			paint.setTextSize(18);
		}
		// Must run after the date text size is set, since getDateWidth measures with the paint's
		// current size.
		getDateWidth();
		date_height = paint.getTextSize();
		date_x = (getWidth() - date_width) / 2;
		// The date baseline sits SPACE pixels plus one date text size below the time baseline. At
		// sizes 90 and 26 that is 90 + 5 + 26 = 121.
		date_y = time_y + SPACE + date_height;
	}

	@Override
	protected boolean animate() {
		boolean updated = false;
		count += screen.getFrameDelay();
		// Same one-second throttle as the frame-delay counter elsewhere, and overshoot past 1000
		// is dropped on reset.
		if (count >= 1 * 1000) {
			count = 0;
			getTime();
			updated = true;
		}
		return updated;
	}

	private void getTime() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		int month = t.month + 1;
		int day = t.monthDay;
		int hour = t.hour; // 0-23
		int minute = t.minute;
		int weekday = t.weekDay;

		// A value of 1 selects the 24-hour form, zero-padded with no marker, so 9:05 gives
		// "09:05".
		if (GlobalVarlue.istime24 == 1) {
			apm = "";
			time = changeTwoNum(hour) + ":" + changeTwoNum(minute);
		} else {
			// Hours 1-12 are shown unchanged, 0 shows "12", and 12 is PM. Hours 13-23 drop 12,
			// e.g. 18 -> "06".
			if (hour <= 12) {
				time = changeTwoNum(hour == 0 ? 12 : hour) + ":" + changeTwoNum(minute);
				if (hour < 12) {
					apm = context.getResources().getString(R.string.am);
				} else {
					apm = context.getResources().getString(R.string.pm);
				}
			} else {
				time = changeTwoNum((hour - 12)) + ":" + changeTwoNum(minute);
				apm = context.getResources().getString(R.string.pm);
			}
		}
		setDate(year, month, day, weekday);
	}

	/**
	 * Builds the date string for one of ten fixed patterns, each ending with the R.string.xingqi
	 * label and the weekday label. If the pattern matches none of them, date keeps its previous
	 * value, which is "" before the first match.
	 */
	private void setDate(int year, int month, int day, int weekday) {
		if (GameScreen.mDateFormat.equals("default")) {
			date = year + "-" + changeTwoNum(month) + "-"
					+ changeTwoNum(day) + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("MM/dd/yyyy")) {
			date = changeTwoNum(month) + "/" + changeTwoNum(day)
					+ "/" + year + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("dd/MM/yyyy")) {
			date = changeTwoNum(day) + "/" + changeTwoNum(month)
					+ "/" + year + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("yyyy/MM/dd")) {
			date = year + "/" + changeTwoNum(month) + "/"
					+ changeTwoNum(day) + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("MM-dd-yyyy")) {
			date = changeTwoNum(month) + "-" + changeTwoNum(day)
					+ "-" + year + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("dd-MM-yyyy")) {
			date = changeTwoNum(day) + "-" + changeTwoNum(month)
					+ "-" + year + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("yyyy-MM-dd")) {
			date = year + "-" + changeTwoNum(month) + "-"
					+ changeTwoNum(day) + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("MM.dd.yy")) {
			// The three "yy" patterns take their two-digit year from changeYear().
			date = changeTwoNum(month) + "." + changeTwoNum(day)
					+ "." + changeYear(year) + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("dd.MM.yy")) {
			date = changeTwoNum(day) + "." + changeTwoNum(month)
					+ "." + changeYear(year) + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		} else if (GameScreen.mDateFormat.equals("yy.MM.dd")) {
			date = changeYear(year) + "." + changeTwoNum(month)
					+ "." + changeTwoNum(day) + " "
					+ context.getResources().getString(R.string.xingqi)
					+ WEEKS[weekday];
		}
	}

	/**
	 * Sets date_width from a fixed sample string for the active pattern. It uses the longer sample
	 * when WEEKS[0] still equals the literal first label, and the shorter one otherwise. For an
	 * unmatched pattern it measures "", so the width is 0 and the date starts at the horizontal
	 * centre.
	 */
	private void getDateWidth() {
		String s = "";
		if (GameScreen.mDateFormat.equals("default")) {
			if (WEEKS[0].equals("日")) {
				s = "2000-08-27  星期五";
			} else
				s = "2000-08-27  WED";
		} else if (GameScreen.mDateFormat.equals("MM/dd/yyyy")) {
			if (WEEKS[0].equals("日")) {
				s = "2000/08/27  星期五";
			} else
				s = "2000/08/27  WED";
		} else if (GameScreen.mDateFormat.equals("dd/MM/yyyy")) {
			if (WEEKS[0].equals("日")) {
				s = "2000/08/27  星期五";
			} else
				s = "2000/08/27  WED";
		} else if (GameScreen.mDateFormat.equals("yyyy/MM/dd")) {
			if (WEEKS[0].equals("日")) {
				s = "2000/08/27  星期五";
			} else
				s = "2000/08/27  WED";
		} else if (GameScreen.mDateFormat.equals("MM-dd-yyyy")) {
			if (WEEKS[0].equals("日")) {
				s = "2000-08 -27  星期五";
			} else
				s = "2000-08-27  WED";
		} else if (GameScreen.mDateFormat.equals("dd-MM-yyyy")) {
			if (WEEKS[0].equals("日")) {
				s = "2000-08 -27  星期五";
			} else
				s = "2000-08-27  WED";
		} else if (GameScreen.mDateFormat.equals("yyyy-MM-dd")) {
			if (WEEKS[0].equals("日")) {
				s = "2000-08 -27  星期五";
			} else
				s = "2000-08-27  WED";
		} else if (GameScreen.mDateFormat.equals("MM.dd.yy")) {
			if (WEEKS[0].equals("日")) {
				s = "00.08.27  星期五";
			} else
				s = "00.08.27  WED";
		} else if (GameScreen.mDateFormat.equals("dd.MM.yy")) {
			if (WEEKS[0].equals("日")) {
				s = "00.08.27  星期五";
			} else
				s = "00.08.27  WED";
		} else if (GameScreen.mDateFormat.equals("yy.MM.dd")) {
			if (WEEKS[0].equals("日")) {
				s = "00.08.27  星期五";
			} else
				s = "00.08.27  WED";
		}
		date_width = paint.measureText(s);
	}

	private String changeTwoNum(int num) {
		if (num < 10) {
			return "0" + num;
		} else
			return String.valueOf(num);
	}

	/**
	 * Takes characters 2 and 3 of the year's decimal text, so a four-digit year yields its last
	 * two digits.
	 */
	private String changeYear(int num) {
		return String.valueOf(num).substring(2, 4);
	}

	protected void drawCurrentFrame(Canvas canvas) {

		// Draws the background from x = 0 in steps of its own width until the component width is
		// covered. A 200 px bitmap in a 480 px component is drawn at 0, 200 and 400.
		for (int i = 0; i < getWidth(); i += bg.getWidth())
			canvas.drawBitmap(bg, i, 0, paint);

		// The text size is set again on every frame because the shared paint was last left at the
		// smaller date size.
		if (GlobalVarlue.CanvasW >= 480) {
			paint.setTextSize(90);
		} else {
			paint.setTextSize(60);
		}
		canvas.drawText(time, time_x, time_y, paint);

		// An empty marker means the 24-hour form, so nothing is drawn after the time.
		if (!apm.equals("")) {
			
			if (GlobalVarlue.CanvasW >= 480) {
				paint.setTextSize(26);
			} else {
				paint.setTextSize(18);
			}

			// The marker starts right after the measured width of "00:00" and shares the time's
			// baseline, at the smaller size.
			canvas.drawText(apm, time_x + time_width, time_y, paint);
		}
		
		if (GlobalVarlue.CanvasW >= 480) {
			paint.setTextSize(26);
		} else {
			paint.setTextSize(18);
		}
		
		canvas.drawText(date, date_x, date_y, paint);

	}

	@Override
	public boolean onTouch(MotionEvent event) {

		return false;
	}

}
