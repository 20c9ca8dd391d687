/*
 * Wraps android.util.Log under one fixed tag; d passes its message through String.format, so a
 * stray percent sign throws.
 */
package com.weltania.android.utils;

import android.util.Log;

public class BRLogger
{
    private static final String TAG = "WELTANIA";

    public static void d(String format, Object... args)
    {
        Log.d(TAG, String.format(format, args));
    }

    public static void w(Throwable throwable)
    {
        Log.w(TAG, throwable);
    }

    public static void e(Throwable throwable, String message)
    {
        Log.e(TAG, message, throwable);
    }
}
