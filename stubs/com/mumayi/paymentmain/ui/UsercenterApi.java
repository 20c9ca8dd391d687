/* Stand-in for the MuMaYi channel SDK (sign-in and payment), which this machine cannot have. */
package com.mumayi.paymentmain.ui;

import android.app.Activity;

/**
 * Payment and sign-out for the account that PaymentCenterInstance signed in.
 */
public class UsercenterApi
{
    private final PaymentCenterInstance center;

    UsercenterApi(PaymentCenterInstance center)
    {
        this.center = center;
    }

    /**
     * The price is in yuan, as text.
     */
    public void pay(Activity activity, String productName, String price, String orderNum)
    {
        if (center.paid)
        {
            center.tradeCallback.onTradeSuccess("paid " + price + " for " + productName + " in order " + orderNum, 0, null);
        }
        else
        {
            center.tradeCallback.onTradeFail("unpaid " + price, 1, null);
        }
    }

    public void loginout(Activity activity, String name)
    {
        if (center.signedIn != null && center.signedIn.equals(name))
        {
            center.signedIn = null;
            center.logoutCallback.onLogoutSuccess(name + " signed out");
        }
        else
        {
            center.logoutCallback.onLogoutFail(name + " is not signed in");
        }
    }
}
