/* Stand-in for the MuMaYi channel SDK (sign-in and payment), which this machine cannot have. */
package com.mumayi.paymentmain.ui;

import android.app.Activity;
import android.content.Context;

import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;
import com.mumayi.paymentmain.business.IVerificationCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in the account that setAccount gave and answers every call at once, on the caller's thread.
 */
public class PaymentCenterInstance
{
    private static PaymentCenterInstance instance;

    private String appKey;
    private String appName;
    private String userArea;
    private String userName;
    private int userLevel;
    private boolean changeAccountAutoToLogin;
    boolean paid;
    /**
     * The name of the signed-in account, null when none is.
     */
    String signedIn;
    private String uid;
    private String uname;
    private String realName;
    private String idCard;
    private String pi;
    ILoginCallback loginCallback;
    ILogoutCallback logoutCallback;
    ITradeCallback tradeCallback;
    IVerificationCallback verificationCallback;

    public static PaymentCenterInstance getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PaymentCenterInstance();
        }
        return instance;
    }

    /**
     * The account that go2Login signs in; realName, idCard and pi may be null, and a null uid
     * leaves no account.
     */
    public void setAccount(String uid, String uname, String realName, String idCard, String pi)
    {
        this.uid = uid;
        this.uname = uname;
        this.realName = realName;
        this.idCard = idCard;
        this.pi = pi;
    }

    /**
     * Payment answers unpaid until a test sets this.
     */
    public void setPaid(boolean paid)
    {
        this.paid = paid;
    }

    public void initial(String appKey, String appName)
    {
        this.appKey = appKey;
        this.appName = appName;
    }

    public void setLoginCallBack(ILoginCallback loginCallback)
    {
        this.loginCallback = loginCallback;
    }

    public void setLogoutCallback(ILogoutCallback logoutCallback)
    {
        this.logoutCallback = logoutCallback;
    }

    public void setTradeCallback(ITradeCallback tradeCallback)
    {
        this.tradeCallback = tradeCallback;
    }

    public void setVerificationCallback(IVerificationCallback verificationCallback)
    {
        this.verificationCallback = verificationCallback;
    }

    public void setChangeAccountAutoToLogin(boolean changeAccountAutoToLogin)
    {
        this.changeAccountAutoToLogin = changeAccountAutoToLogin;
    }

    public void checkFloatPermission()
    {
    }

    public void setUserArea(String userArea)
    {
        this.userArea = userArea;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserLevel(int userLevel)
    {
        this.userLevel = userLevel;
    }

    public void go2Login(Activity activity)
    {
        if (uid == null)
        {
            loginCallback.onLoginFail("no account to sign in", "1");
            return;
        }
        if (realName != null || idCard != null || pi != null)
        {
            verificationCallback.onVerification(realName, idCard, pi, uid);
        }
        try
        {
            String loginJson = new JSONObject().put("login_state", "success").put("uid", uid).put("uname", uname).toString();
            signedIn = uname;
            loginCallback.onLoginSuccess(loginJson);
        }
        catch (JSONException e)
        {
            loginCallback.onLoginFail(e.getMessage(), "2");
        }
    }

    public UsercenterApi getUsercenterApi(Activity activity)
    {
        return new UsercenterApi(this);
    }
}
