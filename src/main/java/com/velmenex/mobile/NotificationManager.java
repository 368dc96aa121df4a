package com.velmenex.mobile;

/** The app's notification manager (no push service is part of the app). */
public interface NotificationManager {
}
