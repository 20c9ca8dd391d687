/*
 * A popup holding one themed text item; tapping it shows a new BRUIControlCenter and dismisses the
 * menu. open hides the ball before showing, and the dismiss listener shows it again however the
 * menu closes. Both the popup and its view are built on the newest live activity, so one must
 * exist when the menu is constructed.
 */
package com.weltania.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltania.android.R;
import com.weltania.android.core.BRActivities;
import com.weltania.android.utils.BRUtils;

/**
 * The menu that a tap on the floating ball opens at the ball's side; the ball is hidden while it
 * shows.
 */
public class BRUIFloatingMenu extends PopupWindow
{
    public BRUIFloatingMenu()
    {
        super(BRActivities.getTop());
        Activity activity = BRActivities.getTop();
        TextView controlCenter = new TextView(activity);
        controlCenter.setText(R.string.weltania_control_center);
        controlCenter.setTextColor(Color.WHITE);
        controlCenter.setBackgroundColor(activity.getResources().getColor(R.color.weltania_theme));
        int padding = BRUtils.dp2px(12F);
        controlCenter.setPadding(padding, padding, padding, padding);
        controlCenter.setOnClickListener(view ->
        {
            new BRUIControlCenter().show();
            dismiss();
        });
        setContentView(controlCenter);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOnDismissListener(() -> BRUIFloating.getInstance().updateVisibility(true));
    }

    public void open()
    {
        BRUIFloating floating = BRUIFloating.getInstance();
        floating.updateVisibility(false);
        // LEFT or RIGHT with CENTER_VERTICAL and zero offsets puts the popup halfway down the
        // screen edge on the ball's side.
        int side = floating.isOnLeftSide() ? Gravity.LEFT : Gravity.RIGHT;
        showAtLocation(BRActivities.getTop().getWindow().getDecorView(), side | Gravity.CENTER_VERTICAL, 0, 0);
    }
}
