/*
 * Connects the payment center SDK to the WeltaNiaChannel base class. onInit fetches the SDK
 * instance, registers login, logout, trade and verification callbacks, and then reports init
 * success. Later calls for login, role update, payment and logout go through that instance. Their
 * results come back through the callbacks, which forward them to the base class's success and
 * failure hooks. A successful login first passes through an identity check that uses the real-name
 * data the verification callback stored in fields, and only then reaches the base login success.
 * onInit must run before the other calls, because sdkInstance and activity are set there.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.BRValueListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;
import com.mumayi.paymentmain.business.IVerificationCallback;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;

import java.util.Arrays;

import org.json.JSONObject;

public class MuMaYiChannel extends WeltaNiaChannel implements BRLifecycleListener
{
    /**
     * TAG is only used as a log label, in the constructor.
     */
    static final String TAG = "木蚂蚁";
    static final String FLAG = "brmmy";

    private PaymentCenterInstance sdkInstance;
    /**
     * Set from the login response and later passed to the SDK on logout; it stays empty until a
     * successful login.
     */
    private String username = "";
    /**
     * realName, idCard and pi stay null until the verification callback fills them, and are then
     * forwarded to onIdentify at the next login.
     */
    private String realName;
    private String idCard;
    private String pi;

    public MuMaYiChannel()
    {
        super();
        // Registers this object so the base class routes activity lifecycle events to the logging
        // callbacks at the end of the class.
        addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String flag, String sdk)
    {
        // Both arguments are ignored; the call always passes "brmmy" and "brmmy_sdk".
        super.setSdkCode(FLAG, FLAG + "_sdk");
    }

    @Override
    public void onInit(WeltaNiaState state)
    {
        BRLogger.d("onInit...start...");

        // activity is stored here and reused by onLogin, onPayment and onLogout, so those calls
        // depend on onInit having run first.
        activity = getActivity();
        sdkInstance = PaymentCenterInstance.getInstance(activity);
        // Reads the AppKey parameter, which falls back to an empty string when it is not
        // configured.
        sdkInstance.initial(getParams("AppKey", ""), BRUtils.getAppName());
        sdkInstance.setLoginCallBack(new ILoginCallback()
        {
            @Override
            public void onLoginSuccess(String s)
            {
                BRLogger.d("%s", s);

                try
                {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the login_state "success" goes on to identify the user; any other state
                    // returns without reporting success or failure.
                    if(TextUtils.equals(jsonObject.getString("login_state"), "success"))
                    {
                        username = jsonObject.getString("uname");
                        // getString throws JSONException when a key is missing, for example "uid",
                        // and the catch below then reports that as a login failure.
                        onUpdateUser(jsonObject.getString("uid"));
                    }
                }
                catch (Throwable throwable)
                {
                    BRLogger.w(throwable);
                    // Calls the base class version explicitly, because the anonymous callback
                    // class has its own methods of the same names.
                    MuMaYiChannel.super.onLoginFailure(throwable.getMessage());
                }
            }

            @Override
            public void onLoginFail(String s, String s1)
            {
                BRLogger.d("%s %s", s, s1);
                MuMaYiChannel.super.onLoginFailure(s);
            }
        });
        sdkInstance.setChangeAccountAutoToLogin(false);
        sdkInstance.checkFloatPermission();
        sdkInstance.setLogoutCallback(new ILogoutCallback()
        {
            @Override
            public void onLogoutSuccess(String s)
            {
                BRLogger.d("%s", s);

                MuMaYiChannel.super.onLogoutSuccess();
            }

            @Override
            public void onLogoutFail(String s)
            {
                BRLogger.d("%s", s);

                MuMaYiChannel.super.onLogoutFailure();
            }
        });
        sdkInstance.setTradeCallback(new ITradeCallback()
        {
            @Override
            public void onTradeSuccess(String s, int i, Intent intent)
            {
                BRLogger.d("%s %d %s", s, i, intent);

                MuMaYiChannel.super.onPaymentSuccess();
            }

            @Override
            public void onTradeFail(String s, int i, Intent intent)
            {
                BRLogger.d("%s %d %s", s, i, intent);

                MuMaYiChannel.super.onPaymentFailure(s);
            }
        });
        // Only the first three values are kept; the fourth is logged and then discarded.
        sdkInstance.setVerificationCallback(new IVerificationCallback()
        {
            @Override
            public void onVerification(String s, String s1, String s2, String s3)
            {
                BRLogger.d("%s %s %s %s", s, s1, s2, s3);

                realName = s;
                idCard = s1;
                pi = s2;
            }
        });

        // Init success is reported right after the callbacks are registered, without waiting for
        // any SDK response.
        onInitSuccess();

        BRLogger.d("onInit....end....");
    }

    /**
     * id is final so the listener below can capture it. Base login success fires whatever Boolean
     * the identity check returns, so a false result still completes the login.
     */
    private void onUpdateUser(final String id)
    {
        onIdentify(id, realName, idCard, pi, PiStatus.unknown, new BRValueListener<Boolean>()
        {
            @Override
            public void onValue(Boolean aBoolean)
            {
                BRLogger.d("%s", aBoolean);

                MuMaYiChannel.super.onLoginSuccess(id);
            }
        });
    }

    @Override
    public void onLogin(boolean isSwitch)
    {
        BRLogger.d("onLogin...start...%s", String.valueOf(isSwitch));

        // Only opens the SDK login UI; the outcome arrives later through the login callback.
        // isSwitch is only logged.
        sdkInstance.go2Login(activity);

        BRLogger.d("onLogin....end....");
    }

    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role)
    {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));

        // fmtNull and fmtInt normalize the role fields before they are handed to the SDK.
        sdkInstance.setUserArea(fmtNull(role.getServerName()));
        sdkInstance.setUserName(fmtNull(role.getRoleName()));
        sdkInstance.setUserLevel(BRUtils.fmtInt(role.getRoleLevel()));

        onUpRoleSuccess();

        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaPay pay)
    {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(pay));

        // Converts the price from hundredths to whole units as a float string; for example, 600
        // becomes "6.0" and 199 becomes "1.99".
        sdkInstance.getUsercenterApi(activity).pay(activity, fmtNull(pay.getProductName()),
                String.valueOf(BRUtils.fmtInt(pay.getProductPrice()) / 100F), fmtNull(pay.getOrderNum()));

        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState state)
    {
        BRLogger.d("onLogout...start...");

        // Logs out with the name stored at login, which is "" if no login has succeeded.
        sdkInstance.getUsercenterApi(activity).loginout(activity, username);

        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit()
    {
        BRLogger.d("onExit...start...");

        super.onExit();

        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean shown)
    {
        BRLogger.d("onFloating...start...%s", String.valueOf(shown));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        BRLogger.d("onActivityStarted...start...%s", activity);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        BRLogger.d("onActivityResumed...start...%s", activity);
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        BRLogger.d("onActivityPaused...start...%s", activity);
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        BRLogger.d("onActivityStopped...start...%s", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration configuration)
    {
        BRLogger.d("onConfiguration...start...%s", configuration);
    }
}
