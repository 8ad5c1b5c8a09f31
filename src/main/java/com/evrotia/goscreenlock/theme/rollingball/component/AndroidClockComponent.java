/*
 * Shows a large 12-hour clock with an AM/PM marker and a month-day-weekday line below it, all as
 * white antialiased text. The constructor loads an asset font and replaces the weekday and AM/PM
 * labels with string resources, then reads the time once. After that, animate() re-reads the
 * system time about once per second from the screen's frame delay, and drawCurrentFrame() paints
 * the stored strings. The single shared Paint is reconfigured for each piece of text in a fixed
 * order, so font, shadow and size settings carry from one draw call to the next.
 */
package com.evrotia.goscreenlock.theme.rollingball.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.text.format.Time;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.GlobalVarlue;
import com.evrotia.goscreenlock.theme.rollingball.R;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Component;

public class AndroidClockComponent extends Component {
	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final String[] AMPM = { "AM", "PM" };
	private String mTime = "";
	private String mDate = "";
	private int mCount = 0;
	private boolean isAm = false;
	private Typeface mFont = null;
	private Paint mPaint = new Paint();

	public AndroidClockComponent(Context context, float x, float y, int w, int h) {
		// The second argument passed to Component is always 1, and the size given here stays the
		// component's size.
		super(context, 1, x, y, w, h);
		init();
	}

	private void init() {
		mFont = Typeface.createFromAsset(context.getAssets(), "Clockopia.ttf");
		// Overwrites the static arrays, so every instance shares the labels loaded by the most
		// recent construction.
		WEEKS[0] = context.getResources().getString(R.string.ri);
		WEEKS[1] = context.getResources().getString(R.string.yi);
		WEEKS[2] = context.getResources().getString(R.string.er);
		WEEKS[3] = context.getResources().getString(R.string.san);
		WEEKS[4] = context.getResources().getString(R.string.si);
		WEEKS[5] = context.getResources().getString(R.string.wu);
		WEEKS[6] = context.getResources().getString(R.string.liu);
		AMPM[0] = context.getResources().getString(R.string.am);
		AMPM[1] = context.getResources().getString(R.string.pm);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Style.FILL);
		// Fills mTime and mDate at once so the first frame draws real text and not the empty
		// initial strings.
		getTime();

	}

	@Override
	protected boolean animate() {
		boolean updated = false;
		// Adds the screen's per-frame delay, taken as milliseconds against the 1000 threshold;
		// returning true tells the caller the frame needs redrawing.
		mCount += screen.getFrameDelay();
		if (mCount >= 1 * 1000) {
			// Resetting to zero drops any overshoot. With a 300 ms delay the counter reaches 1200,
			// so the refresh comes about 1.2 s after the last one.
			mCount = 0;
			getTime();
			updated = true;
		}
		return updated;
	}

	/**
	 * Converts the 0-23 hour to 12-hour form, so 0 becomes 12, 12 stays 12 and 15 becomes 3. Only
	 * the minute gets a leading zero, so 15:07 gives "3:07" with isAm false.
	 */
	private void getTime() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int month = t.month + 1;
		int day = t.monthDay;
		int hour = t.hour; // 0-23
		isAm = hour < 12;

		if (t.hour > 12) {
			hour = hour - 12;
		} else if (hour == 0) {
			hour = 12;
		}
		int minute = t.minute;
		int weekday = t.weekDay;

		mTime = hour + ":" + changeTwoNum(minute);
		mDate = month + " " + context.getResources().getString(R.string.yue)
				+ " " + day + " "
				+ context.getResources().getString(R.string.ri_zhou)
				+ WEEKS[weekday];
	}

	/**
	 * Pads single-digit values to two characters, so 7 gives "07" and 45 stays "45".
	 */
	private String changeTwoNum(int num) {
		if (num < 10) {
			return "0" + num;
		} else
			return String.valueOf(num);
	}

	protected void drawCurrentFrame(Canvas canvas) {
		// 阴影设置
		mPaint.setShadowLayer(2.5f, 0.0f, 0.0f, 0x60000000);
		mPaint.setTypeface(mFont);

		if (GlobalVarlue.CanvasW >= 480) {
			mPaint.setTextSize(110);
		} else {
			mPaint.setTextSize(80);
		}
		// The baseline sits at half the component height, and the AM/PM marker uses the same
		// baseline below.
		canvas.drawText(mTime, 30, getHeight() / 2, mPaint);
		// Measured while the large size and asset font are still set, so the width matches the
		// time text as it was drawn.
		float messureW = mPaint.measureText(mTime);
		mPaint.setTypeface(null);
		mPaint.setShadowLayer(0, 0, 0, 0);

		if (GlobalVarlue.CanvasW >= 480) {
			mPaint.setTextSize(32);
		} else {
			mPaint.setTextSize(24);
		}
		// The marker starts half of its own text size past the end of the time. At the 32 size, a
		// 200 px wide time puts it at 30 + 200 + 16 = 246.
		canvas.drawText(isAm ? AMPM[0] : AMPM[1], 30 + messureW
				+ mPaint.getTextSize() / 2, getHeight() / 2, mPaint);

		if (GlobalVarlue.CanvasW >= 480) {
			mPaint.setTextSize(28);
		} else {
			mPaint.setTextSize(20);
		}
		// The date baseline lies one and a half date text sizes below the time baseline. At size
		// 28 it is 42 px lower.
		canvas.drawText(mDate, 35, getHeight() / 2 + mPaint.getTextSize()
				+ mPaint.getTextSize() / 2, mPaint);

	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Returning false leaves every touch to other components.
		return false;
	}

}
