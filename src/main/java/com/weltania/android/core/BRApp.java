package com.weltania.android.core;

import android.app.Application;
import android.content.Context;

/**
 * The application that Android creates first, from the manifest; a game declares it or extends it.
 */
public class BRApp extends Application
{
    private static Context context;

    public static Context getContext()
    {
        return context;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before the callbacks are registered. getContext returns null until onCreate runs.
        context = this;
        registerActivityLifecycleCallbacks(new BRActivities());
    }
}
