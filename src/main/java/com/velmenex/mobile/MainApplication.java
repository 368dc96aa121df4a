/*
 * Wires Android's application lifecycle and notification-manager access through a
 * MainApplicationHelper, which receives this object both as the application and as its listener.
 * Startup runs in three steps: the helper's pre-create hook, then the framework's onCreate, then
 * the helper's onCreate. Each IMainApplication method forwards to the helper.
 */
package com.velmenex.mobile;

import android.app.Application;
import android.util.Log;

import org.acra.annotation.ReportsCrashes;

/**
 * MainApplication. Forwards its lifecycle and notification manager handling
 * to a MainApplicationHelper.
 */
@ReportsCrashes( formKey = "" )
public class MainApplication extends Application
        implements IMainApplication, IMainApplication.Listener
{
    /*
     * Data members.
     */
    private static final String TAG = "MainApplication";

    // IMainApplication implementation
    private MainApplicationHelper mHelper = new MainApplicationHelper( this,
                                                                       this );

    @Override
    public void onCreate()
    {
        Log.i( TAG, "onCreate()" );

        // The helper's pre-create work runs before super.onCreate(), ahead of the framework's own
        // startup.
        mHelper.onPrecreate();

        super.onCreate();

        mHelper.onCreate();
    }
    /**
     * Left empty; the pre-create step in onCreate goes to the helper, not through this method.
     */
    @Override
    public void onPrecreate()
    {
    }
    @Override
    public void onTerminate()
    {
        Log.i( TAG, "onTerminate()" );

        // Shutdown reverses the startup order: the framework's onTerminate runs before the
        // helper's.
        super.onTerminate();

        mHelper.onTerminate();
    }
// IMainApplication
    @Override
    public String getNotificationManagerFactoryName()
    {
        // When mHelper is null, these delegates fall back to defaults: an empty name, null, or
        // false.
        return mHelper == null ? "" : mHelper.getNotificationManagerFactoryName();
    }
    @Override
    public void setNotificationManagerFactoryName( String name )
    {
        if ( mHelper != null )
        {
            mHelper.setNotificationManagerFactoryName( name );
        }
    }
    @Override
    public NotificationManager createNotificationManager()
    {
        return mHelper == null ? null : mHelper.createNotificationManager();
    }
    @Override
    public boolean hasNotificationManager()
    {
        return mHelper == null ? false : mHelper.hasNotificationManager();
    }
    @Override
    public NotificationManager getNotificationManager()
    {
        return mHelper == null ? null : mHelper.getNotificationManager();
    }

// IMainApplication.Listener
    @Override
    public void onNotificationManagerCreated()
    {
    }
}
