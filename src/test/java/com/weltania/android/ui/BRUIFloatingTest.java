/*
 * Exercises the floating ball under Robolectric with synthetic touches, sensor events and the
 * shadow window manager. The ball is one instance shared by all tests, so setUp shows it over a
 * fresh activity and tearDown hides it, giving each test the same start. Tests cover the hide
 * target window, edge snapping, the tap path through menu and control center, and hiding by a drop
 * until a strong shake.
 */
package com.weltania.android.ui;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.android.R;
import com.weltania.android.utils.BRUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BRUIFloatingTest
{
    private final BRUIFloating floating = BRUIFloating.getInstance();
    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        floating.updateVisibility(true);
        // Runs the main looper's pending work so the ball is attached before each test body.
        idle();
    }

    @After
    public void tearDown()
    {
        floating.updateVisibility(false);
    }

    private static void idle()
    {
        // The paused main looper's clock moves one second ahead and everything due by then runs,
        // delayed posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private WindowManager.LayoutParams params()
    {
        return (WindowManager.LayoutParams) floating.getLayoutParams();
    }

    private void touch(int action, float x, float y)
    {
        floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(int x, int y)
    {
        touch(MotionEvent.ACTION_DOWN, params().x, params().y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private void shake(float acceleration)
    {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // One reading (0, acceleration, 0) goes straight to the registered listeners, so its
        // magnitude is acceleration itself.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0F, acceleration, 0F}).build());
        idle();
    }

    @Test
    public void showAddsBallAndHideTarget()
    {
        List<View> views = Shadow.<ShadowWindowManagerImpl>extract(activity.getWindowManager()).getViews();
        // The hide target is expected to be the window added just before the ball.
        View hideTarget = views.get(views.indexOf(floating) - 1);
        assertEquals(activity.getString(R.string.weltania_hide_floating), ((TextView) ((ViewGroup) hideTarget).getChildAt(0)).getText().toString());
        assertTrue(floating.isAttachedToWindow());

        // The hide target's window is removed elsewhere; showing the ball again adds a new one.
        activity.getWindowManager().removeViewImmediate(hideTarget);
        floating.updateVisibility(true);
        assertEquals(views.size(), Shadow.<ShadowWindowManagerImpl>extract(activity.getWindowManager()).getViews().size());
    }

    @Test
    public void dragSnapsToNearerEdge()
    {
        int width = BRUtils.getScreenWidth();
        drag(width * 3 / 4, 100);
        // A release at three quarters of the width snaps right: on a 1080-pixel screen with a
        // 126-pixel ball, x is 1080 − 126 = 954; a quarter snaps to 0.
        assertEquals(width - floating.getWidth(), params().x);
        drag(width / 4, 100);
        assertEquals(0, params().x);
    }

    @Test
    public void tapOpensMenuThenControlCenter()
    {
        touch(MotionEvent.ACTION_DOWN, params().x, params().y);
        // Down and up at one spot with no move counts as a tap.
        touch(MotionEvent.ACTION_UP, params().x, params().y);
        idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertFalse(floating.isAttachedToWindow());

        // Clicking the menu's only view opens the control center, and the ball is expected to stay
        // hidden while it shows.
        menu.getContentView().performClick();
        idle();
        BRUIControlCenter center = BRUIControlCenter.current;
        assertFalse(menu.isShowing());
        assertTrue(center.isShowing());
        TextView appName = (TextView) ((ViewGroup) center.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(BRUtils.getAppName(), appName.getText().toString());
        assertFalse(floating.isAttachedToWindow());

        // dismiss runs the dialog's onStop, which clears current and shows the ball again.
        center.dismiss();
        idle();
        assertNull(BRUIControlCenter.current);
        assertTrue(floating.isAttachedToWindow());
    }

    @Test
    public void dropOnHideTargetHidesUntilShake()
    {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer to the shadow sensor manager so getDefaultSensor finds one to
        // register with.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        int ball = BRUtils.dp2px(48F);
        // With a 126-pixel ball on a 1080 by 1920 screen, the drop is at x 540 − 63 = 477, y 1920
        // − 126 − 189 = 1605, expected over the hide target.
        drag(BRUtils.getScreenWidth() / 2 - ball / 2, BRUtils.getScreenHeight() - BRUtils.dp2px(48F) - ball * 3 / 2);
        assertFalse(floating.isAttachedToWindow());
        assertEquals(activity.getString(R.string.weltania_floating_removed), ShadowToast.getTextOfLatestToast());

        // 1 g reads 1.0, under the 2.5 g threshold, so the ball stays hidden; 3 g reads 3.0 and
        // brings it back with a toast.
        shake(SensorManager.GRAVITY_EARTH);
        assertFalse(floating.isAttachedToWindow());
        shake(3 * SensorManager.GRAVITY_EARTH);
        assertTrue(floating.isAttachedToWindow());
        assertEquals(activity.getString(R.string.weltania_floating_showing), ShadowToast.getTextOfLatestToast());
    }
}
