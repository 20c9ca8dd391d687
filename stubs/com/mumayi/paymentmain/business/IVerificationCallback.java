/* Stand-in for the MuMaYi channel SDK (sign-in and payment), which this machine cannot have. */
package com.mumayi.paymentmain.business;

public interface IVerificationCallback
{
    void onVerification(String realName, String idCard, String pi, String uid);
}
