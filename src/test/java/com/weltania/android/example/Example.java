/*
 * Drives one whole channel session under Robolectric and prints every result, then shows the
 * floating ball and prints where it sits. The account is primed in PaymentCenterInstance before
 * the channel is built, and the listener is set before onInit because every result arrives through
 * it. Calls follow game order, init, login, role report, payment, logout, exit, and nothing is
 * asserted; output goes only to standard output.
 */
package com.weltania.android.example;

import android.app.Activity;
import android.view.WindowManager;

import com.baidu.location.ax;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRChannelListener;
import com.weltania.android.platform.MuMaYiChannel;
import com.weltania.android.ui.BRUIFloating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * A game's part: the channel's jobs, then the floating ball. Run with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run()
    {
        // setup() takes the activity to the resumed state, so an activity exists for the channel
        // and UI code.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A uid with real name and ID card: PaymentCenterInstance then sends verification data
        // before reporting a successful sign-in with uid 10086.
        PaymentCenterInstance.getInstance(activity).setAccount("10086", "player", "Li Lei", "110101199001011234", null);

        MuMaYiChannel channel = new MuMaYiChannel();
        channel.setListener(new BRChannelListener()
        {
            @Override
            public void onInitSuccess()
            {
                System.out.println("init: success");
            }

            @Override
            public void onLoginSuccess(String id)
            {
                System.out.println("login: success, uid " + id);
            }

            @Override
            public void onLoginFailure(String message)
            {
                System.out.println("login: failure, " + message);
            }

            @Override
            public void onLogoutSuccess()
            {
                System.out.println("logout: success");
            }

            @Override
            public void onLogoutFailure()
            {
                System.out.println("logout: failure");
            }

            @Override
            public void onUpRoleSuccess()
            {
                System.out.println("role report: success");
            }

            @Override
            public void onPaymentSuccess()
            {
                System.out.println("payment: success");
            }

            @Override
            public void onPaymentFailure(String message)
            {
                System.out.println("payment: failure, " + message);
            }

            @Override
            public void onExit()
            {
                System.out.println("exit: the game closes itself");
            }
        });
        // Each code is empty when the manifest lacks its meta-data key.
        System.out.println("channel flag " + channel.getFlag() + ", sdk " + channel.getSdk());

        channel.onInit(new WeltaNiaState());
        channel.onLogin(false);
        WeltaNiaRole role = new WeltaNiaRole();
        role.setServerName("S1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        channel.onUpRole(new WeltaNiaState(), role);
        WeltaNiaPay pay = new WeltaNiaPay();
        pay.setProductName("60 gems");
        pay.setProductPrice("648");
        pay.setOrderNum("order-1");
        channel.onPayment(pay);
        channel.onLogout(new WeltaNiaState());
        // Exit only reaches the listener, which prints; nothing here finishes the activity.
        channel.onExit();

        BRUIFloating floating = BRUIFloating.getInstance();
        floating.updateVisibility(true);
        // Idling the main looper runs work posted to it, so the state printed below reflects the
        // show.
        shadowOf(getMainLooper()).idle();
        // The ball's layout params are window params, so x and y are its position in the window.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        System.out.println("floating ball: shown " + floating.isAttachedToWindow() + " at x " + params.x + ", y " + params.y
                + (floating.isOnLeftSide() ? ", left side" : ", right side"));

        System.out.println("ax.I: " + ax.I);
    }
}
