package com.weltania.android.ui;

import android.app.Dialog;
import android.widget.TextView;

import com.weltania.android.core.BRActivities;
import com.weltania.android.utils.BRUtils;

/**
 * The control center that the floating menu opens; the ball is hidden while it shows.
 */
public class BRUIControlCenter extends Dialog
{
    /**
     * The control center that shows, null when none does.
     */
    public static BRUIControlCenter current;

    public BRUIControlCenter()
    {
        // Attaches to the newest live activity, so one must exist when this is built.
        super(BRActivities.getTop());
        TextView appName = new TextView(getContext());
        appName.setText(BRUtils.getAppName());
        int padding = BRUtils.dp2px(24F);
        appName.setPadding(padding, padding, padding, padding);
        setContentView(appName);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // current and the ball's visibility follow onStart and onStop, so every dismissal clears
        // current and shows the ball again.
        current = this;
        BRUIFloating.getInstance().updateVisibility(false);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        current = null;
        BRUIFloating.getInstance().updateVisibility(true);
    }
}
