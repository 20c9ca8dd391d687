/* Stand-in for the MuMaYi channel SDK (sign-in and payment), which this machine cannot have. */
package com.mumayi.paymentmain.business;

public interface ILoginCallback
{
    void onLoginSuccess(String loginJson);

    void onLoginFail(String reason, String code);
}
