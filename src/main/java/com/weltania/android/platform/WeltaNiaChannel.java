/*
 * Base for a sign-in and payment channel: a subclass implements the abstract on... calls and
 * reports each outcome through the protected forwarders, which hand it straight to the
 * BRChannelListener given to setListener. setListener must come first, since a forwarder with no
 * listener set throws NullPointerException. The constructor reads the flag and sdk codes from the
 * manifest meta-data through BRApp's context, so BRApp.onCreate must have run before any channel
 * is built.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.core.BRActivities;
import com.weltania.android.core.BRApp;
import com.weltania.android.event.BRChannelListener;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.BRValueListener;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;

/**
 * A channel's part of the game's jobs; the results reach the game through its BRChannelListener.
 */
public abstract class WeltaNiaChannel
{
    public enum PiStatus
    {
        unknown
    }

    protected Activity activity;
    private BRChannelListener listener;
    private String flag;
    private String sdk;

    public WeltaNiaChannel()
    {
        // With empty-string defaults, a manifest lacking either key gives an empty code, not null.
        setSdkCode(getParams("flag", ""), getParams("sdk", ""));
    }

    protected void setSdkCode(String flag, String sdk)
    {
        this.flag = flag;
        this.sdk = sdk;
    }

    public String getFlag()
    {
        return flag;
    }

    public String getSdk()
    {
        return sdk;
    }

    public Activity getActivity()
    {
        return BRActivities.getTop();
    }

    /**
     * The application's manifest meta-data value of that name, else def.
     */
    public String getParams(String key, String def)
    {
        try
        {
            Context context = BRApp.getContext();
            // GET_META_DATA is required for metaData to be filled in; it is still null when the
            // manifest declares no meta-data, which the next line turns into def.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            if (value != null)
            {
                return String.valueOf(value);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            BRLogger.w(e);
        }
        return def;
    }

    /**
     * Registration is application-wide, so the listener hears every activity's lifecycle from then
     * on; the cast holds because BRApp.onCreate stores the Application itself.
     */
    public void addOnLifecycleListener(BRLifecycleListener lifecycleListener)
    {
        ((Application) BRApp.getContext()).registerActivityLifecycleCallbacks(lifecycleListener);
    }

    public void setListener(BRChannelListener listener)
    {
        this.listener = listener;
    }

    public String fmtNull(String text)
    {
        return text == null ? "" : text;
    }

    /**
     * Identified when a pi was given, or a real name with an ID card number.
     */
    protected void onIdentify(String id, String realName, String idCard, String pi, PiStatus status, BRValueListener<Boolean> valueListener)
    {
        BRLogger.d("onIdentify...%s...%s", id, status);
        // Empty strings count as missing: realName "A" with idCard "" and pi null gives false,
        // while any non-empty pi gives true alone; valueListener gets the answer before this
        // returns.
        valueListener.onValue(BRUtils.isNotEmpty(pi) || (BRUtils.isNotEmpty(realName) && BRUtils.isNotEmpty(idCard)));
    }

    protected void onInitSuccess()
    {
        listener.onInitSuccess();
    }

    protected void onLoginSuccess(String id)
    {
        listener.onLoginSuccess(id);
    }

    protected void onLoginFailure(String message)
    {
        listener.onLoginFailure(message);
    }

    protected void onLogoutSuccess()
    {
        listener.onLogoutSuccess();
    }

    protected void onLogoutFailure()
    {
        listener.onLogoutFailure();
    }

    protected void onUpRoleSuccess()
    {
        listener.onUpRoleSuccess();
    }

    protected void onPaymentSuccess()
    {
        listener.onPaymentSuccess();
    }

    protected void onPaymentFailure(String message)
    {
        listener.onPaymentFailure(message);
    }

    /**
     * Public, unlike the other forwarders, so the game can report exit through the channel
     * directly, as Example and the channel test do.
     */
    public void onExit()
    {
        listener.onExit();
    }

    public abstract void onInit(WeltaNiaState state);

    public abstract void onLogin(boolean isSwitch);

    public abstract void onUpRole(WeltaNiaState state, WeltaNiaRole role);

    public abstract void onPayment(WeltaNiaPay pay);

    public abstract void onLogout(WeltaNiaState state);

    public abstract void onFloating(boolean shown);
}
