/*
 * Declares application lifecycle hooks plus creation, lookup and factory-name configuration of a
 * NotificationManager, with a listener callback for when one is created.
 */
package com.velmenex.mobile;

public interface IMainApplication {

    interface Listener {
        void onNotificationManagerCreated();
    }

    void onPrecreate();

    void onCreate();

    void onTerminate();

    NotificationManager createNotificationManager();

    NotificationManager getNotificationManager();

    boolean hasNotificationManager();
    
    void setNotificationManagerFactoryName(String name);
    
    String getNotificationManagerFactoryName();
}
