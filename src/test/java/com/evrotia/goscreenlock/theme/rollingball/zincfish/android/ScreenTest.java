/*
 * Tests of the Screen and Panel component tree. Boxes are painted into a 60 by 60 bitmap and
 * sampled to check draw order and panel offsets, then one touch is sent and the order in which the
 * boxes were offered it is recorded. A second test paints a gradient background.
 */
package com.evrotia.goscreenlock.theme.rollingball.zincfish.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing in list order, panels drawing their children relative to themselves, and touches offered
 * to the topmost component first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Box colours, in the order in which their onTouch was called.
	 */
	private final List<Integer> touched = new ArrayList<Integer>();

	/** A filled box in one colour that takes touches when told to. */
	private class Box extends Component {
		final int color;

		final boolean takes;

		Box(int x, int y, int color, boolean takes) {
			super(RuntimeEnvironment.getApplication(), 1, x, y, 10, 10);
			this.color = color;
			this.takes = takes;
		}

		@Override
		protected void drawCurrentFrame(Canvas canvas) {
			Paint paint = new Paint();
			paint.setColor(color);
			// The box draws at local 0,0, so its place on the bitmap comes from the translation
			// that the screen or panel applies; the blue box at 5,5 inside the panel at 20,20
			// lands at 27,27.
			canvas.drawRect(0, 0, 10, 10, paint);
		}

		@Override
		public boolean onTouch(MotionEvent event) {
			touched.add(color);
			// Returning true takes the touch, so the screen offers it to no component after this
			// one.
			return takes;
		}
	}

	@Test
	public void drawsInListOrderRelativeToPanelsAndOffersTouchesTopmostFirst() throws Exception {
		Screen screen = new Screen(20, context);
		Panel panel = new Panel(context, 1, 20, 20, 40, 40);
		panel.addComponent(new Box(5, 5, 0xFF0000FF, false));
		screen.addComponent(new Box(0, 0, 0xFFFF0000, true));
		screen.addComponent(panel);
		screen.addComponent(new Box(5, 0, 0xFF00FF00, false));

		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.paint(canvas);
		// The green box, added after the red one, overlaps it from x 5, so 7,2 shows green painted
		// over red.
		assertEquals(0xFFFF0000, bitmap.getPixel(2, 2));
		assertEquals(0xFF00FF00, bitmap.getPixel(7, 2));
		assertEquals(0xFF0000FF, bitmap.getPixel(27, 27));
		// 7,12 lies outside every box and stays fully transparent.
		assertEquals(0, bitmap.getPixel(7, 12));

		screen.onTouch(screen, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The last-added green box is offered the touch first, although 1,1 lies outside its 5 to
		// 15 span. The red box then takes it, so the panel's blue box never appears in the list.
		assertEquals(List.of(0xFF00FF00, 0xFFFF0000), touched);
	}

	@Test
	public void paintsAGradientBetweenOpaqueColours() {
		Screen screen = new Screen(20, context);
		screen.layout(0, 0, 60, 60);
		screen.setGradientBg(0xFF000000, 0xFFFFFFFF, false);
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		screen.paint(new Canvas(bitmap));
		// Black at the top and white at the bottom show the gradient running from top to bottom
		// across the laid-out 60 pixels.
		assertTrue(Color.red(bitmap.getPixel(30, 0)) < 10);
		assertTrue(Color.red(bitmap.getPixel(30, 59)) > 240);
	}
}
