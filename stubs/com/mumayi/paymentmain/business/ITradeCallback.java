/* Stand-in for the MuMaYi channel SDK (sign-in and payment), which this machine cannot have. */
package com.mumayi.paymentmain.business;

import android.content.Intent;

public interface ITradeCallback
{
    void onTradeSuccess(String message, int code, Intent data);

    void onTradeFail(String message, int code, Intent data);
}
