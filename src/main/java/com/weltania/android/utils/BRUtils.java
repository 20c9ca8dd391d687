/*
 * Static helpers, most reading display metrics, configuration or the app label from BRApp's
 * context, so BRApp.onCreate must have run first. shortToast uses that context too, so it needs no
 * activity. The rest are an emptiness check, a lenient integer parse, a color alpha setter and
 * Worker.
 */
package com.weltania.android.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.weltania.android.core.BRApp;

public class BRUtils
{
    /**
     * A task that logs what it throws instead of letting it escape.
     */
    public static abstract class Worker implements Runnable
    {
        @Override
        public final void run()
        {
            try
            {
                onRunning();
            }
            catch (Throwable throwable)
            {
                // Throwable is caught, so errors end as a warning log too.
                BRLogger.w(throwable);
            }
        }

        protected abstract void onRunning() throws Throwable;
    }

    public static int dp2px(float dp)
    {
        // Rounds to nearest: 12 dp at density 2.625 is 31.5, plus 0.5 truncates to 32.
        return (int) (dp * BRApp.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int withAlpha(float alpha, int color)
    {
        // Replaces the top byte: alpha 0.5 gives round(127.5) = 128, so 0xFF112233 becomes
        // 0x80112233; alpha belongs in 0 to 1.
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
    }

    public static void shortToast(String text)
    {
        Toast.makeText(BRApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(Object object)
    {
        return object == null || (object instanceof CharSequence && ((CharSequence) object).length() == 0);
    }

    public static boolean isNotEmpty(Object object)
    {
        return !isEmpty(object);
    }

    public static int getScreenWidth()
    {
        return BRApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return BRApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isPortrait()
    {
        return BRApp.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The price or level as a number, 0 when the text is not one.
     */
    public static int fmtInt(String text)
    {
        try
        {
            // Null as well as "12.5" gives 0, since parseInt throws NumberFormatException for
            // both.
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public static String getAppName()
    {
        Context context = BRApp.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
