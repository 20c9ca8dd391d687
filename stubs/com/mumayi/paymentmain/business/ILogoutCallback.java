/* Stand-in for the MuMaYi channel SDK (sign-in and payment), which this machine cannot have. */
package com.mumayi.paymentmain.business;

public interface ILogoutCallback
{
    void onLogoutSuccess(String message);

    void onLogoutFail(String message);
}
