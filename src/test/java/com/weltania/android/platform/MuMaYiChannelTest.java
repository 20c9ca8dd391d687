/*
 * Checks MuMaYiChannel against PaymentCenterInstance by recording every listener callback as a
 * string and comparing the whole ordered list. setUp resets the account and paid flag first
 * because getInstance returns one static instance that carries state between tests. It then builds
 * the channel, sets the listener and runs onInit, so every expected list begins with init.
 */
package com.weltania.android.platform;

import android.app.Activity;

import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRChannelListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MuMaYiChannelTest
{
    /**
     * JUnit makes a new test object for each test, so this list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();
    private PaymentCenterInstance center;
    private MuMaYiChannel channel;

    @Before
    public void setUp()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        center = PaymentCenterInstance.getInstance(activity);
        // A null uid makes go2Login report failure; the other nulls clear verification data left
        // from an earlier test.
        center.setAccount(null, null, null, null, null);
        center.setPaid(false);
        channel = new MuMaYiChannel();
        channel.setListener(new BRChannelListener()
        {
            @Override
            public void onInitSuccess()
            {
                results.add("init");
            }

            @Override
            public void onLoginSuccess(String id)
            {
                results.add("login " + id);
            }

            @Override
            public void onLoginFailure(String message)
            {
                results.add("login failure " + message);
            }

            @Override
            public void onLogoutSuccess()
            {
                results.add("logout");
            }

            @Override
            public void onLogoutFailure()
            {
                results.add("logout failure");
            }

            @Override
            public void onUpRoleSuccess()
            {
                results.add("role");
            }

            @Override
            public void onPaymentSuccess()
            {
                results.add("payment");
            }

            @Override
            public void onPaymentFailure(String message)
            {
                results.add("payment failure " + message);
            }

            @Override
            public void onExit()
            {
                results.add("exit");
            }
        });
        channel.onInit(new WeltaNiaState());
    }

    /**
     * Submits one purchase with fixed name and order number, so tests vary only the price.
     */
    private void pay(String price)
    {
        WeltaNiaPay pay = new WeltaNiaPay();
        pay.setProductName("gems");
        pay.setProductPrice(price);
        pay.setOrderNum("order-1");
        channel.onPayment(pay);
    }

    @Test
    public void initSucceeds()
    {
        assertEquals(Arrays.asList("init"), results);
    }

    @Test
    public void loginFailsWithoutAccountAndGivesUidWithOne()
    {
        channel.onLogin(false);
        center.setAccount("10086", "player", "Li Lei", "110101199001011234", null);
        channel.onLogin(false);
        // No uid yet, so the first login fails; setAccount between the two calls lets the second
        // pass the uid through as the id.
        assertEquals(Arrays.asList("init", "login failure no account to sign in", "login 10086"), results);
    }

    @Test
    public void roleReportSucceeds()
    {
        WeltaNiaRole role = new WeltaNiaRole();
        // Only the level is set, and it is not numeric; the report is still expected to succeed.
        role.setRoleLevel("not a number");
        channel.onUpRole(new WeltaNiaState(), role);
        assertEquals(Arrays.asList("init", "role"), results);
    }

    @Test
    public void paymentNamesPriceInYuanUntilPaid()
    {
        pay("648");
        pay("600");
        center.setPaid(true);
        pay("648");
        // Prices are cents: 648 is expected to read 6.48 and 600 to read 6.0, a double's text
        // rather than 6.00; after setPaid(true) the same 648 succeeds.
        assertEquals(Arrays.asList("init", "payment failure unpaid 6.48", "payment failure unpaid 6.0", "payment"), results);
    }

    @Test
    public void logoutNeedsLogin()
    {
        channel.onLogout(new WeltaNiaState());
        // No real name, ID card or pi, so go2Login skips verification.
        center.setAccount("10086", "player", null, null, null);
        channel.onLogin(false);
        channel.onLogout(new WeltaNiaState());
        // Logout before any login is expected to fail; after one it succeeds.
        assertEquals(Arrays.asList("init", "logout failure", "login 10086", "logout"), results);
    }

    @Test
    public void exitReachesGame()
    {
        channel.onExit();
        assertEquals(Arrays.asList("init", "exit"), results);
    }
}
