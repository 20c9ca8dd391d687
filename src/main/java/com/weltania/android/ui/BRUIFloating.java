/*
 * Draws a draggable floating ball in its own window, added through the WindowManager of the top
 * activity. A single shared instance is built from the application context when the class loads.
 * updateVisibility attaches the ball and a hide target at the bottom center. Touch handlers then
 * drag the ball by rewriting its window layout params and light up the target while it is dragged.
 * On release, the ball is hidden if it lies over the target, snaps to the nearer side after a
 * drag, or opens a menu after a tap. Hiding starts a watcher whose callback shows the ball again.
 * The fields moved, onLeftSide, yRatio and savedLayoutParams carry state between the touch
 * handlers and reattachment.
 */
package com.weltania.android.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltania.android.R;
import com.weltania.android.core.BRActivities;
import com.weltania.android.core.BRApp;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRRestoreWatcher;
import com.weltania.android.utils.BRUtils;
import com.weltania.android.widget.BRFloating;

public class BRUIFloating extends FrameLayout implements View.OnTouchListener
{

	/**
	 * Tilt in degrees for the resting ball; it is positive on the left side and negative on the
	 * right.
	 */
	private static final int ROTATION_ANGLE = 45;
    private BRFloating floatingView;
	private boolean reattaching;
	private ValueAnimator slideAnimator;
	private BRUIFloatingMenu floatingMenu;
	/**
	 * Built during class initialization from BRApp.getContext(), so that context must already
	 * exist when the class is first used.
	 */
	private static BRUIFloating instance=new BRUIFloating();
	private int screenWidth, screenHeight;
	/**
	 * ballSize is measured in onLayout and stays 0 until the first layout pass; ballSizePx is the
	 * fixed 48dp size used for the child view and for the hide hit test.
	 */
	private int ballSize, ballSizePx = BRUtils.dp2px(48F);
	/**
	 * The finger's offset from the window origin at ACTION_DOWN, so a drag moves the ball without
	 * making it jump under the finger.
	 */
	private float touchOffsetX, touchOffsetY ;
	private float downRawX, downRawY ;
	/**
	 * Keeps the ball's position across a detach and reattach, or after a failed layout update; it
	 * is cleared once the ball is re-added.
	 */
	private WindowManager.LayoutParams savedLayoutParams = null;
	private WindowManager windowManager;

	private int edgeGap = 4;
	/**
	 * Vertical position as a fraction of screen height, one third by default; it is updated on
	 * release and applied again after reattaching.
	 */
	private float yRatio = 1F / 3;
	/**
	 * Starts true so that the first snapToEdge, posted after attaching, takes the animated path to
	 * an edge.
	 */
	private boolean moved = true;
	private boolean onLeftSide = true;



	public static BRUIFloating getInstance(){
		return instance ;
	}
	/**
	 * Posted after each attach and removed before detaching, so a snap never runs on a ball that
	 * is being removed.
	 */
	private final Runnable hideRunnable = new BRUtils.Worker()
	{
		@Override
		protected void onRunning() throws Throwable
		{
			snapToEdge();
		}
	};

	private BRRestoreWatcher restoreWatcher = new BRRestoreWatcher(this::showAfterRestore);

	private FrameLayout hideView = null;
	/**
	 * These field initializers depend on ballSizePx being declared above, which makes the target
	 * twice the ball size.
	 */
	private int hideViewSize = ballSizePx * 2, hideViewMargin = BRUtils.dp2px(48F);

	public BRUIFloating(Context ctx, AttributeSet attrs, int defStyleAttr)
	{
		super(ctx, attrs, defStyleAttr);
		initView(ctx, attrs);
	}
	/**
	 * Only the static instance uses this constructor.
	 */
	private BRUIFloating(){
		this(BRApp.getContext());
	}
	public BRUIFloating(Context ctx)
	{
		this(ctx, null);
	}
	public BRUIFloating(Context ctx, AttributeSet attrs)
	{
		this(ctx, attrs, 0);
	}

	private void initView(Context ctx, AttributeSet attrs)
	{
		// Converts the 4dp default to pixels in place, so this must run only once for each object.
		edgeGap = BRUtils.dp2px(edgeGap);
		setOnTouchListener(this);

		FrameLayout.LayoutParams ballParams = new FrameLayout.LayoutParams(ballSizePx, ballSizePx);
		FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(wrapParams);
		floatingView = new BRFloating(ctx);
		addView(floatingView, ballParams);

	}

	/**
	 * The hide target lives in its own window, anchored 48dp above the bottom center, and starts
	 * GONE; it becomes visible only while the ball is dragged.
	 */
	private void addHideView(Context ctx)
	{
		hideView = new FrameLayout(ctx);
		hideView.setBackground(getHideBackground());
		hideView.setVisibility(View.GONE);
		TextView textView = new TextView(ctx);
		hideView.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		textView.setText(getContext().getString(R.string.weltania_hide_floating));
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(8F);
		WindowManager.LayoutParams windowManagerLayoutParams = getWindowParams();
		windowManagerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		windowManagerLayoutParams.height = windowManagerLayoutParams.width = hideViewSize;
		windowManagerLayoutParams.y = hideViewMargin;
		getWindowManager().addView(hideView, windowManagerLayoutParams);
	}

	private Drawable getHideBackground()
	{
		GradientDrawable normalDrawable = new GradientDrawable();
		normalDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		int gray = Color.GRAY;
		normalDrawable.setColor(gray);
		// The 24dp stroke at 25% alpha draws a faint ring around the solid circle.
		normalDrawable.setStroke(BRUtils.dp2px(24F), BRUtils.withAlpha(0.25F, gray));
		normalDrawable.setCornerRadius((float) hideViewSize / 2);
		normalDrawable.setGradientRadius(this.hideViewSize);
		GradientDrawable selectedDrawable = new GradientDrawable();
		selectedDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		int themeColor = getResources().getColor(R.color.weltania_theme);
		selectedDrawable.setColor(themeColor);
		selectedDrawable.setStroke(BRUtils.dp2px(24F), BRUtils.withAlpha(0.25F, themeColor));
		selectedDrawable.setCornerRadius((float) hideViewSize / 2);
		selectedDrawable.setGradientRadius(this.hideViewSize);
		StateListDrawable statelistdrawable = new StateListDrawable();
		statelistdrawable.setBounds(0, 0, hideViewSize, hideViewSize);
		// Gray when not selected; the theme color while the ball is over the target.
		statelistdrawable.addState(new int[]
				{ -android.R.attr.state_selected }, normalDrawable);
		statelistdrawable.addState(new int[]
				{ android.R.attr.state_selected }, selectedDrawable);

		return statelistdrawable;
	}

	/**
	 * Returns fresh params each time. Not focusable keeps key input with the activity, and not
	 * touch modal lets touches outside this window reach the windows behind it.
	 */
	private WindowManager.LayoutParams getWindowParams()
	{
		WindowManager.LayoutParams windowManagerLayoutParams = new WindowManager.LayoutParams();
		windowManagerLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManagerLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowManagerLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		windowManagerLayoutParams.format = PixelFormat.RGBA_8888;

		return windowManagerLayoutParams;
	}

	/**
	 * Asks the activity returned by BRActivities.getTop() for its window service, so the windows
	 * belong to whichever activity is on top at the time.
	 */
	private WindowManager getWindowManager()
	{
		return (WindowManager) BRActivities.getTop().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * quiet only suppresses the toast; the ball is shown either way.
	 */
	private void showAfterRestore(Boolean quiet)
	{
		setHidden(false);
		if (!quiet)
		{
			BRUtils.shortToast(getContext().getString(R.string.weltania_floating_showing));
		}
	}

	public void setHidden(boolean hide)
	{
		// hidden is set before updateVisibility runs, so that method's show && !hidden check sees
		// the new value.
		hidden = hide;
		if (hide)
		{
			BRUtils.shortToast(getContext().getString(R.string.weltania_floating_removed));
			restoreWatcher.start();
		}
		else
		{
			restoreWatcher.stop();
		}
		updateVisibility(!hide);
	}
	public void onHiddenChanged(boolean hidden)
	{

	}

	/**
	 * Steps in order: skip showing while the menu or control center is open, detach the ball if it
	 * is attached, drop any hide target, then re-add both only when showing and not hidden. When
	 * show is false, the ball is simply left detached.
	 */
	public synchronized void updateVisibility(boolean show)
	{
		try {
			BRUIControlCenter controlCenter = BRUIControlCenter.current;
			if (show && ((BRUtils.isNotEmpty(floatingMenu) && floatingMenu.isShowing()) || (BRUtils.isNotEmpty(controlCenter) && controlCenter.isShowing())))
			{
				BRLogger.d("Control center in reality");
				return;
			}
			screenWidth = BRUtils.getScreenWidth();
			screenHeight = BRUtils.getScreenHeight();
			// reattaching blocks onTouch during this work. The ball is detached only when no
			// params are saved yet, so a position saved by a failed update is not overwritten.
			if ((reattaching = BRUtils.isNotEmpty(getParent())) && BRUtils.isEmpty(savedLayoutParams))
			{
				removeCallbacks(hideRunnable);
				savedLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
				// Uses the manager saved at the previous add, which is the one the ball was
				// actually added to.
				windowManager.removeViewImmediate(this);
			}
			if (BRUtils.isNotEmpty(hideView))
			{
				// A hide target whose window was removed elsewhere is dropped too, so a new one is added.
				if (BRUtils.isNotEmpty(hideView.getParent()))
				{
					windowManager.removeViewImmediate(hideView);
				}
				hideView = null;
			}
			if (show && !hidden)
			{
				if (BRUtils.isEmpty(hideView))
				{
					addHideView(BRApp.getContext());
				}
				WindowManager.LayoutParams windowManagerLayoutParams = getWindowParams();
				windowManagerLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				if (BRUtils.isNotEmpty(savedLayoutParams))
				{
					windowManagerLayoutParams.x = savedLayoutParams.x;
					windowManagerLayoutParams.y = savedLayoutParams.y;
				}
				else
				{
					windowManagerLayoutParams.x = (int) getX();
					// The default position uses a fifth of the height in portrait and half in
					// landscape; for example, 1920 in portrait gives 384.
					windowManagerLayoutParams.y = screenHeight / (BRUtils.isPortrait() ? 5 : 2);
				}
				// The manager is fetched again on every attach, so later updates and removals use
				// the manager of the window just added to.
				windowManager = getWindowManager();
				windowManager.addView(this, windowManagerLayoutParams);
				// Then applies yRatio; for example, 1920 * 1/3 moves the window to 640.
				if (screenHeight * yRatio != windowManagerLayoutParams.y)
				{
					setY(screenHeight * yRatio);
				}
				// Posting waits until the new window is laid out before snapping it to an edge.
				post(hideRunnable);
				savedLayoutParams = null;
			}
			reattaching = false;
		} catch (Throwable e){
			BRLogger.e(e, "Hover ball operation failed");
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The smaller side is used as the ball's size for edge and half-side math.
		ballSize = Math.min(getWidth(), getHeight());
	}

	/**
	 * Touches are ignored unless the ball is attached and not reattaching. DOWN, MOVE, and UP or
	 * CANCEL each go to their own handler; other actions return false.
	 */
	public boolean onTouch(View view, MotionEvent motionevent)
	{

		if (BRUtils.isNotEmpty(getParent()) && !reattaching)
		{
			int action = motionevent.getAction();
			if (action != MotionEvent.ACTION_DOWN)
			{
				if (action != MotionEvent.ACTION_UP)
				{
					if (action == MotionEvent.ACTION_MOVE)
					{
						return onTouchMove(motionevent);
					}
					if (action != MotionEvent.ACTION_CANCEL)
					{
						return false;
					}
				}
				return onTouchUp(motionevent);
			}
			return onTouchDown(motionevent);
		}
		return false;
	}

	private boolean onTouchDown(MotionEvent motionevent)
	{
		WindowManager.LayoutParams windowManagerLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
		downRawX = motionevent.getRawX();
		touchOffsetX = downRawX - windowManagerLayoutParams.x;
		downRawY = motionevent.getRawY();
		touchOffsetY = downRawY - windowManagerLayoutParams.y;
		// A snap still running is stopped without its end listener, so it neither moves nor tilts
		// the ball during this drag.
		if (BRUtils.isNotEmpty(slideAnimator))
		{
			slideAnimator.removeAllListeners();
			slideAnimator.cancel();
		}
		// Brings the ball upright and opaque, and clears its tuck at the edge, while it is held.
		setDefaultFloatingState( true);
		floatingView.setX(0F);

		return true;
	}

	private boolean onTouchMove(MotionEvent motionevent)
	{
		float rawX = motionevent.getRawX();
		float rawY = motionevent.getRawY();
		// Movement of 10px or less on both axes does not count as a drag, so moved stays false and
		// the release acts as a tap.
		if (Math.abs(rawX - downRawX) > 10F || Math.abs(rawY - downRawY) > 10F)
		{
			int x = (int) (rawX - touchOffsetX);
			int y = (int) (rawY - touchOffsetY);
			moveTo(x, y);
			updateHideState(x, y);
		}
		// Returns moved, which is false for a tap-sized jitter.
		return moved;
	}

	private boolean onTouchUp(MotionEvent motionevent)
	{
		WindowManager.LayoutParams windowManagerLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
		// Decides the side by the ball's center; for example, with x=300, ballSize=144 and width
		// 1080, 372 < 540, so the ball goes to the left.
		onLeftSide = windowManagerLayoutParams.x + ballSize / 2.0F < screenWidth / 2.0F;
		// Stores the position as a fraction, for example y=640 on a 1920 screen gives 0.333, so it
		// can be rebuilt after a resize.
		yRatio = (float) windowManagerLayoutParams.y / screenHeight;
		// Runs before the snap, so releasing over the target hides and detaches the ball.
		checkHide();
		// After a drag the ball returns to an edge; a tap opens the menu.
		if (moved)
		{
			snapToEdge();
			return moved;
		}
		else
		{
			// A new menu is created on every tap and kept in the field so updateVisibility can see
			// whether it is showing.
			floatingMenu = new BRUIFloatingMenu();
			floatingMenu.open();
			return false;
		}
	}

	protected void moveTo(float x, float y)
	{
		WindowManager.LayoutParams windowManagerLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
		windowManagerLayoutParams.x = (int) x;
		windowManagerLayoutParams.y = (int) y;
		updateLayout(windowManagerLayoutParams);
		moved = true;
	}

	/**
	 * Without a drag and away from the right edge, the ball only tilts and tucks. Otherwise the
	 * window x is animated to the chosen edge. Because isOffEdge compares only against the
	 * right-edge x, a ball resting at x=0 also takes the animated path.
	 */
	private void snapToEdge()
	{
		if (!moved && !isOffEdge())
		{
			if (floatingView.getRotation() != ROTATION_ANGLE)
			{
				setDefaultFloatingState(false);
				slideToEdge();
			}
			else
			{
				slideToEdge();
			}
		}
		else
		{
			if (BRUtils.isNotEmpty(slideAnimator))
			{
				slideAnimator.cancel();
			}
			WindowManager.LayoutParams windowManagerLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
			float fromX = windowManagerLayoutParams.x;
			float toX;
			if (onLeftSide)
			{
				toX = 0.0F;
			}
			else
			{
				toX = screenWidth - ballSize;
			}
			// Slides in 200ms from the current x to 0 or to screenWidth - ballSize.
			slideAnimator = ValueAnimator.ofFloat(fromX, toX).setDuration(200L);
			slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator)
				{
					// Writes each frame's x back to the shared params object and pushes it to the
					// window.
					windowManagerLayoutParams.x = (int) ((Float) valueAnimator.getAnimatedValue()).floatValue();
					updateLayout(windowManagerLayoutParams);
				}
			});
			slideAnimator.addListener(new EmptyAnimatorListener()
			{
				@Override
				public void onAnimationEnd(Animator animator)
				{
					// Once the slide ends, the ball tilts, fades and tucks half of itself past the
					// edge.
					animator.cancel();
					setDefaultFloatingState( false);
					slideToEdge();
				}
			});
			slideAnimator.start();
		}
		// Clamps the window y through setY, and resets moved so the next drag-free release counts
		// as a tap.
		setY(screenHeight * yRatio);
		moved = false;
	}

	private void slideToEdge()
	{
		int offset;
		if (onLeftSide)
		{
			// Half of this offset is applied, so a 144px ball hides 72px past the edge.
			offset = -ballSize;
		}
		else
		{
			offset = ballSize;
		}
		floatingView.animate().translationX(offset / 2).setListener(new EmptyAnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator)
			{
				animator.cancel();
			}
		}).start();
	}

	/**
	 * When an update fails, the params are kept so the next updateVisibility restores this
	 * position.
	 */
	private void updateLayout(WindowManager.LayoutParams windowManagerLayoutParams)
	{
		try
		{
			windowManager.updateViewLayout(this, windowManagerLayoutParams);
		}
		catch (Throwable throwable)
		{
			savedLayoutParams = windowManagerLayoutParams;
			BRLogger.w(throwable);
		}
	}

	/**
	 * Moves the window rather than the view. The value is clamped to the range 0 to screenHeight -
	 * ballSize; for example, y=1900 with height 1920 and ballSize 144 gives 1776.
	 */
	public void setY(float y)
	{
		WindowManager.LayoutParams windowManagerLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();
		if (y < 0.0F)
		{
			windowManagerLayoutParams.y = (int) Math.max(y, 0.0F);
		}
		else
		{
			windowManagerLayoutParams.y = (int) Math.min(y, screenHeight - ballSize);
		}
		updateLayout(windowManagerLayoutParams);
	}

	private void setDefaultFloatingState(boolean reset)
	{
		// reset true means upright and opaque; otherwise the ball is tilted 45° toward its side at
		// 0.6 alpha.
		floatingView.setRotation(reset ? 0 : ((onLeftSide ? 1 : -1) * ROTATION_ANGLE));
		floatingView.setAlpha(reset ? 1.0F : 0.6F);
	}

	private boolean isOffEdge()
	{
		return ((WindowManager.LayoutParams) this.getLayoutParams()).x != screenWidth - ballSize;
	}

	public boolean isOnLeftSide()
	{
		return onLeftSide;
	}

	/**
	 * While true, updateVisibility will not re-add the ball; only setHidden changes it.
	 */
	private boolean hidden = false;

	private void updateHideState(int x, int y)
	{
		// The target turns selected, in the theme color, while the dragged ball overlaps it.
		hideView.setSelected(isInHideArea(x, y));
		hideView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the target on release and hides the ball if it was dropped on the target.
	 */
	private void checkHide()
	{
		hideView.setVisibility(View.GONE);
		WindowManager.LayoutParams windowManagerLayoutParams = (WindowManager.LayoutParams) this.getLayoutParams();

		if (isInHideArea(windowManagerLayoutParams.x, windowManagerLayoutParams.y))
		{
			hideView.setSelected(false);
			setHidden(true);
		}
	}

	// True when the ball's center lies within the circular hide target at the bottom of the screen
	private boolean isInHideArea(int x, int y)
	{
		int targetX = BRUtils.getScreenWidth() / 2;
		int targetY = BRUtils.getScreenHeight() - hideViewMargin - hideViewSize / 2;
		int ballX = x + ballSizePx / 2;
		int ballY = y + ballSizePx / 2;
		float distance = (float) Math.sqrt(Math.pow(Math.abs(targetX - ballX), 2D) + Math.pow(targetY - ballY, 2D));
		// The circles touch when the distance between centers is no more than the sum of their
		// radii; with a 144px ball and a 288px target, that limit is 216px.
		return distance <= (ballSizePx + hideViewSize) / 2;
	}

	public void onScreenChanged(int i)
	{

	}
	/**
	 * A no-op base class, so the anonymous listeners above override only onAnimationEnd.
	 */
	private static class EmptyAnimatorListener implements Animator.AnimatorListener
	{
		public void onAnimationCancel(Animator animator)
		{
		}

		public void onAnimationEnd(Animator animator)
		{
		}

		public void onAnimationRepeat(Animator animator)
		{
		}

		public void onAnimationStart(Animator animator)
		{
		}
	}
}
