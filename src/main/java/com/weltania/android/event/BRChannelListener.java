/*
 * Callbacks for each channel outcome; WeltaNiaChannel's protected forwarders and its public onExit
 * call them on the listener it holds.
 */
package com.weltania.android.event;

/**
 * The game's receiver of the channel's results.
 */
public interface BRChannelListener
{
    void onInitSuccess();

    void onLoginSuccess(String id);

    void onLoginFailure(String message);

    void onLogoutSuccess();

    void onLogoutFailure();

    void onUpRoleSuccess();

    void onPaymentSuccess();

    void onPaymentFailure(String message);

    void onExit();
}
