/*
 * Draws and drives a two-sided slide control: dragging the left tab rightwards unlocks, and
 * dragging the right tab leftwards switches the ringer between normal and vibrate. onTouch follows
 * the finger and sets the shared down and unlocking flags. drawCurrentFrame paints the tabs, bars,
 * icons and labels from the current bitmaps and x positions. animate advances the single motion
 * field, which slides the idle tab away, flings a triggered tab off, or brings a tab back. Each
 * new motion first detaches the old one, so only one runs at a time.
 */
package com.evrotia.goscreenlock.theme.rollingball.unlockslide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.rollingball.R;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.Component;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion.CFMotion;
import com.evrotia.goscreenlock.theme.rollingball.zincfish.android.motion.FMLinear;

public class DualSlidelockComponent extends Component {
	
	/**
	 * Left tab images in normal, pressed and confirmed states, each paired with an end-cap image
	 * that is used to draw the bar trailing the tab.
	 */
	private Bitmap jogTabLeftNomal; 
	private Bitmap jogTabLeftPressed;
	private Bitmap jogTabLeftGreen;
	private Bitmap jogTabLeftNomalEnd;
	private Bitmap jogTabLeftPressedEnd;
	private Bitmap jogTabLeftGreenEnd;
	
	/**
	 * Right tab images, including two confirmed colours chosen by the sound state when the slide
	 * triggers.
	 */
	private Bitmap jogTabRightNomal; 
	private Bitmap jogTabRightPressed;
	private Bitmap jogTabRightYellow; //声音是开的状态，点亮时显示
	private Bitmap jogTabRightGray; //声音是关的状态，点亮时显示
	private Bitmap jogTabRightNomalEnd;
	private Bitmap jogTabRightPressedEnd;
	private Bitmap jogTabRightYellowEnd;
	private Bitmap jogTabRightGrayEnd;
	
	/**
	 * Target images drawn at the point a held tab must reach.
	 */
	private Bitmap jogTabTagetGreen; 
	private Bitmap jogTabTagetYellow;
	private Bitmap jogTabTagetGray;
	
	private Bitmap jogTabIconUnlock; 
	private Bitmap jogTabIconSoundOn;
	private Bitmap jogTabIconSoundOff;
	private Bitmap jogTabIconSoundVibrator;
	
	/**
	 * Images currently drawn for the left side. They are swapped among the decoded bitmaps above
	 * as the state changes.
	 */
	private Bitmap jogLeft;	//左边的背景图
	private Bitmap jogLeftEnd;
	private Bitmap jogLeftIcon; //左边的图标
	private Bitmap jogLeftTarget;
	
	private Bitmap jogRight; //右边的背景图
	private Bitmap jogRightEnd;
	private Bitmap jogRightIcon;
	private Bitmap jogRightTarget;
	
	private Paint paint = new Paint();
	
	/**
	 * Ring-stream volume read at start-up; replaced by the stream maximum when the current volume
	 * is zero.
	 */
	private int volume = 0;
	private boolean isSoundOn = false;
	/**
	 * Horizontal centres of the two tabs in component coordinates. Their home values are half a
	 * tab width inside each edge.
	 */
	private float leftJogX = 0;
	private float rightJogX = 0;
	/**
	 * Trigger points. The left tab's threshold comes from the right tab's home and target width,
	 * and the right tab's threshold comes from the left tab's.
	 */
	private float leftUnlockPos = 0;
	private float rightUnlockPos = 0;
	/**
	 * True while a finger holds that tab and before it has triggered.
	 */
	private boolean isLeftDown = false;
	private boolean isRightDown = false;

	/**
	 * Set when a drag passes its trigger point. While either flag is set, touches are ignored and
	 * animate runs the fling to its end.
	 */
	private boolean isLeftUnlocking = false;
	private boolean isRightUnlocking = false;
	private AudioManager mAudioManager;
	/**
	 * Used with repeat -1, so each trigger waits 50 ms, then buzzes once for 50 ms.
	 */
	private static final long[] PATTERN = { 50, 50,};
	private Vibrator mVibrator;

	public DualSlidelockComponent(Context context, float x, float y,
			int width, int height) {
		super(context, 2, x, y, width, height);
		init();
	}
	
	/**
	 * Must run before any drawing, since it decodes every bitmap, fixes the height and derives the
	 * home and trigger positions.
	 */
	private void init() {
		paint.setAntiAlias(true);
		if (getWidth() >= 480) {
			paint.setTextSize(36);
		} else {
			paint.setTextSize(24);
		}
		
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// A ring volume above zero counts as sound on. That flag decides the right tab's icon and
		// target and which way the toggle goes.
		volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		isSoundOn = volume > 0;
		if (!isSoundOn) {
			volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		}
		jogTabLeftNomal = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_left_normal);
		// The component height is taken from the left tab image, and that height bounds the bar
		// slices drawn later.
		setSize(getWidth(), jogTabLeftNomal.getHeight());
		jogTabLeftPressed = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_left_pressed);
		jogTabLeftGreen = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_left_confirm_green);
		jogTabLeftNomalEnd = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_bar_left_end_normal);
		jogTabLeftPressedEnd = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_bar_left_end_pressed);
		jogTabLeftGreenEnd = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_bar_left_end_confirm_green);
		
		jogTabRightNomal = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_right_normal);
		jogTabRightPressed = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_right_pressed);
		jogTabRightYellow = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_right_confirm_yellow);
		jogTabRightGray = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_right_confirm_gray);
		jogTabRightNomalEnd = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_bar_right_end_normal);
		jogTabRightPressedEnd = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_bar_right_end_pressed);
		jogTabRightYellowEnd = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_bar_right_end_confirm_yellow);
		jogTabRightGrayEnd = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_bar_right_end_confirm_gray);
		
		jogTabTagetGreen = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_target_green);
		jogTabTagetYellow = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_target_yellow);
		jogTabTagetGray = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.jog_tab_target_gray);
		
		jogTabIconUnlock = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_jog_dial_unlock);
		jogTabIconSoundOn = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_jog_dial_sound_on);
		
		jogTabIconSoundOff = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_jog_dial_sound_off);
		
		jogTabIconSoundVibrator = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_jog_dial_vibrate_on);
		// The left side always starts in the normal unlock look. soundBitmap chooses the right
		// side's look.
		jogLeft = jogTabLeftNomal;
		jogLeftEnd = jogTabLeftNomalEnd;
		jogLeftIcon = jogTabIconUnlock;
		jogLeftTarget = jogTabTagetGreen;
		
		soundBitmap();
		
		// Example: tab width 120, target width 200, component width 480. leftJogX = 60,
		// rightUnlockPos = 260, rightJogX = 420, leftUnlockPos = 420 - 200 = 220, assuming both
		// targets are 200 wide. Half widths use integer division.
		leftJogX = jogTabLeftNomal.getWidth()/2;
		rightUnlockPos = leftJogX + jogLeftTarget.getWidth();
		rightJogX = getWidth() - jogTabRightNomal.getWidth()/2;
		leftUnlockPos = rightJogX - jogRightTarget.getWidth();
	}
	
	/**
	 * Resets the right side to its normal images, then picks the icon and target from isSoundOn
	 * and, when sound is off, from the ringer mode: silent, vibrate, or otherwise sound-on.
	 */
	private void soundBitmap() {
		jogRight = jogTabRightNomal;
		jogRightEnd = jogTabRightNomalEnd;
		if (isSoundOn) {
			jogRightIcon = jogTabIconSoundOn;
			jogRightTarget = jogTabTagetGray;
		} else {
			if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				jogRightIcon = jogTabIconSoundOff;
			} else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				jogRightIcon = jogTabIconSoundVibrator;
			} else {
				jogRightIcon = jogTabIconSoundOn;
			}
			jogRightTarget = jogTabTagetYellow;
		}
		
	}

	@Override
	protected void drawCurrentFrame(Canvas canvas) {
		paint.setColor(0xFFFFFFFF);
		// The target is shown only while a tab is held, at the spot that tab has to reach.
		if (!isLeftUnlocking && !isRightUnlocking) {
			if (isLeftDown) {
				canvas.drawBitmap(jogLeftTarget, leftUnlockPos, 0, paint);
			} else if (isRightDown) {
				canvas.drawBitmap(jogRightTarget, rightUnlockPos, 0, paint);
			}
		}
		
		// The tab is drawn at x. A slice of the end cap is stretched across the strip to its left,
		// and a full end cap sits one component width left of the tab's right edge. With x = 0,
		// tab width 120 and width 480, the cap lands at -360, off-screen, so the bar appears to
		// run off the left edge.
		int x = (int) (leftJogX - jogLeft.getWidth()/2);
		canvas.drawBitmap(jogLeft, x, 0, paint);
		Rect src = new Rect(jogLeftEnd.getWidth()/2 - 1, 0, jogLeftEnd.getWidth() - 1, getHeight());
		
		RectF dst = new RectF(jogLeft.getWidth() + x + jogLeftEnd.getWidth() - getWidth(), 0, x,
				getHeight());
		canvas.drawBitmap(jogLeftEnd, src, dst, paint);
		canvas.drawBitmap(jogLeftEnd, jogLeft.getWidth() + x - getWidth(), 0, paint);
		canvas.drawBitmap(jogLeftIcon, leftJogX - jogLeftIcon.getWidth()/2.0f, (getHeight() - jogLeftIcon.getHeight())/2.0f, paint);
		
		// The right bar mirrors the left one: the stretched slice and the end cap extend to the
		// right, past the component edge.
		x = (int) (rightJogX - jogLeft.getWidth()/2);
		canvas.drawBitmap(jogRight, x, 0, paint);
		src = new Rect(1, 0, jogRightEnd.getWidth()/2 + 1, getHeight());
		dst = new RectF(jogLeft.getWidth() + x, 0, getWidth() + x - jogRightEnd.getWidth(),
				getHeight());
		canvas.drawBitmap(jogRightEnd, src, dst, paint);
		canvas.drawBitmap(jogRightEnd, getWidth() + x - jogRightEnd.getWidth(), 0, paint);
		canvas.drawBitmap(jogRightIcon, rightJogX - jogLeftIcon.getWidth()/2.0f, (getHeight() - jogRightIcon.getHeight())/2.0f, paint);
		// Labels are translucent grey while the user is dragging and black once the slide has
		// triggered.
		if (!isLeftUnlocking && !isRightUnlocking) {
			paint.setColor(0x90BBBBBB);
		} else {
			paint.setColor(0xFF000000);
		}
		// The vertical position (height - size)/2 + size puts the text baseline so the glyphs sit
		// roughly centred. The unlock label goes left of the left icon, and the sound label goes
		// right of the right icon.
		if (isLeftDown || isLeftUnlocking) {
			canvas.drawText("解锁", leftJogX - jogLeftIcon.getWidth() - paint.measureText("解锁"),
					(getHeight() - paint.getTextSize())/2 + paint.getTextSize(), paint);
		} else if (isRightDown || isRightUnlocking) {
			canvas.drawText(isSoundOn ? "关闭声音" : "打开声音", rightJogX + jogRightIcon.getWidth(), (getHeight() - paint.getTextSize())/2 +
					paint.getTextSize(), paint);
		}
	}

	@Override
	protected boolean animate() {
		if (motion != null) {
			if (motion.isFinished()) {
				detachAnimator(motion);
				motion = null;
				// The unlock flag stays set after the broadcast, so onTouch keeps ignoring input
				// from here on.
				if (isLeftUnlocking) {
					Intent intent = new Intent("com.evrotia.goscreenlock.unlock");
					intent.putExtra("theme", getContext().getPackageName());
					context.sendBroadcast(intent);
				} else if (isRightUnlocking) {
					// The sound toggle alternates between vibrate mode with speakerphone off and
					// normal mode with speakerphone on. The two tabs then return home, so the
					// control is usable again.
					isRightUnlocking = false;
					if (isSoundOn) {
						isSoundOn = false;
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						mAudioManager.setSpeakerphoneOn(false);
					} else {
						isSoundOn = true;
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						mAudioManager.setSpeakerphoneOn(true);
					}
					soundBitmap();
					 leftJogX = jogTabLeftNomal.getWidth()/2;
				     rightJogX = getWidth() - jogTabRightNomal.getWidth()/2;
				}
			} else {
				// The coordinate that follows the motion depends on state. A triggered tab follows
				// its own fling. While a tab is held, the opposite tab follows the slide-away.
				// After reset, the motion's direction tells which tab is returning: rightwards
				// means the left tab, leftwards means the right tab.
				if (isLeftUnlocking) {
					leftJogX = motion.getCurX();
				} else if (isRightUnlocking) {
					rightJogX = motion.getCurX();
				} else if (isLeftDown) {
					rightJogX = motion.getCurX();
				} else if (isRightDown) {
					leftJogX = motion.getCurX();
				} else {
					if (motion.getStartX() < motion.getEndX()) {
						leftJogX = motion.getCurX();
					} else {
						rightJogX = motion.getCurX();
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(MotionEvent motionevent) {
		// Nothing reacts while a fling is running, but the event is still reported as consumed.
		if (!isLeftUnlocking && !isRightUnlocking) {
			if (isTouchedIn(motionevent.getX(), motionevent.getY())) {
				switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// A press left of the left tab's right edge takes the left side. A press right
					// of the right tab's left edge takes the right side. A press between them is
					// ignored.
					if (motionevent.getX() < leftJogX + jogLeft.getWidth()/2) {
						isLeftDown = true;
						jogLeft = jogTabLeftPressed;
						jogLeftEnd = jogTabLeftPressedEnd;
						leftJogX = motionevent.getX();
						/* 右边的图标移出屏幕 */
				        if (motion != null) {
			                detachAnimator(motion);
			                motion = null;
			            }
						// The right tab slides one tab width to the right from where it is, which
						// from home takes it off the edge.
						float startX = rightJogX;
						float endX = rightJogX + jogRight.getWidth();
						CFMotion newMotion = new FMLinear(1, 0, startX, 0, endX,
								0, 5, 0, 0);
						attachAnimator(newMotion);
						//用户触及锁屏图标过程中的震感
						mVibrator.vibrate(PATTERN, -1);
					} else if (motionevent.getX() > rightJogX - jogLeft.getWidth()/2) {
						isRightDown = true;
						jogRight = jogTabRightPressed;
						jogRightEnd= jogTabRightPressedEnd;
						rightJogX = motionevent.getX();
						/* 左边的图标移出屏幕 */
				        if (motion != null) {
			                detachAnimator(motion);
			                motion = null;
			            }
						float startX = leftJogX;
						float endX = leftJogX - jogLeft.getWidth();
						CFMotion newMotion = new FMLinear(1, 0, startX, 0, endX,
								0, 5, 0, 0);
						attachAnimator(newMotion);
						//用户触及锁屏图标过程中的震感
						mVibrator.vibrate(PATTERN, -1);
					}
				 break;
				}
				case MotionEvent.ACTION_MOVE: {
				  if (isLeftDown) { //左边
					leftJogX = motionevent.getX();
					// The left slide triggers once the icon's right edge reaches leftUnlockPos.
					// With leftUnlockPos 220 and icon width 60, a finger at x >= 190 triggers it.
					if (leftJogX + jogLeftIcon.getWidth()/2 >= leftUnlockPos) {
						isLeftUnlocking = true;
						isLeftDown = false;
						jogLeft = jogTabLeftGreen;
						jogLeftEnd = jogTabLeftGreenEnd;
						// Any slide-away still running is cut short, and the right tab is parked
						// fully beyond the right edge so it does not show during the fling.
						if (motion != null) {
			                detachAnimator(motion);
			                motion = null;
			                rightJogX = getWidth() + jogTabRightNomal.getWidth()/2;
			            }
						float startX = leftJogX;
						// The fling carries the tab one component width further right, ending
						// off-screen. Its finish sends the unlock broadcast.
						float endX = leftJogX + getWidth();
						CFMotion newMotion = new FMLinear(1, 1, startX, 0, endX,
								0, 5, getWidth()/10, 0);
						attachAnimator(newMotion);
						//用户触及锁屏图标过程中的震感
						mVibrator.vibrate(PATTERN, -1);
					}
				  } else if (isRightDown) {
					  rightJogX = motionevent.getX();
					  // The right slide triggers once the icon's left edge reaches rightUnlockPos.
					  // The images switch to preview the state the toggle will produce.
					  if (rightJogX - jogRightIcon.getWidth()/2 <= rightUnlockPos) {
						  isRightUnlocking = true;
						  isRightDown = false;
						  if (isSoundOn) {
							  jogRight = jogTabRightYellow;
							  jogRightEnd = jogTabRightYellowEnd;
							  jogRightIcon = jogTabIconSoundOff;
						  } else {
							  jogRight = jogTabRightGray;
							  jogRightEnd = jogTabRightGrayEnd;
							  jogRightIcon = jogTabIconSoundOn;
						  }
						  // Any slide-away still running is cut short, and the left tab is parked
						  // fully beyond the left edge.
						  if (motion != null) {
			                detachAnimator(motion);
			                motion = null;
			                leftJogX = -jogTabLeftNomal.getWidth()/2;
			              }
						  float startX = rightJogX;
						  float endX = rightJogX - getWidth();
						  CFMotion newMotion = new FMLinear(1, 1, startX, 0, endX,
									0, 5, -getWidth()/10, 0);
						  attachAnimator(newMotion);
						//用户触及锁屏图标过程中的震感
						  mVibrator.vibrate(PATTERN, -1);
					  }
				  }
				 break;
				}
				// Any other action, such as lifting the finger, returns a held tab to its home
				// position.
				default: {
					reset();
				}
				}
				screen.updateScreen();
			}
			else {
				// Moving outside the bounds while holding a tab lets go of it, and the event is
				// reported as not consumed.
				if (isLeftDown || isRightDown) {
					reset();
				}
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Only a held, untriggered tab is reset. When neither tab is held, nothing happens.
	 */
	private void reset() {
		if (isLeftDown) {
			isLeftDown = false;
			if (!isLeftUnlocking) {
				jogLeft = jogTabLeftNomal;
				jogLeftEnd = jogTabLeftNomalEnd;
				leftJogX = jogTabLeftNomal.getWidth()/2;
				if (motion != null) {
	                detachAnimator(motion);
	                motion = null;
	            }
				// The opposite tab restarts just off-screen and slides in by its width. Example:
				// width 480, tab 120 gives start 540 and end 420, its home position.
				float startX = rightJogX = getWidth() + jogTabRightNomal.getWidth()/2;
				float endX = rightJogX - jogRight.getWidth();
				CFMotion newMotion = new FMLinear(1, 0, startX, 0, endX,
						0, 5, 0, 0);
				attachAnimator(newMotion);
			}
		} else if (isRightDown) {
			isRightDown = false;
			if (!isRightUnlocking) {
				jogRight = jogTabRightNomal;
				jogRightEnd = jogTabRightNomalEnd;
				rightJogX = getWidth() - jogTabRightNomal.getWidth()/2;
				if (motion != null) {
	                detachAnimator(motion);
	                motion = null;
	            }
				// Mirror case: the left tab starts at -60 and slides in to 60 for a tab width of
				// 120.
				float startX = leftJogX = -jogTabLeftNomal.getWidth()/2;
				float endX = leftJogX + jogLeft.getWidth();
				CFMotion newMotion = new FMLinear(1, 0, startX, 0, endX,
						0, 5, 0, 0);
				attachAnimator(newMotion);
			}
		}
	}
}
