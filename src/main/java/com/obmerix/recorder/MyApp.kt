/*
 * Registers two notification channels at startup on Android O and later: a low-importance one for
 * the service and a default-importance one for push messages. It also holds a process-wide
 * recording flag in its companion object.
 */
package com.obmerix.recorder

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.obmerix.recorder.utils.Constants

class MyApp : Application() {

    companion object {
        /**
         * Process-wide flag, exposed as a static field to Java callers.
         */
        @JvmStatic
        var isRecording = false
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannels(listOf(
                NotificationChannel(Constants.SERVICE_NOTIFICATION_CHANNEL, Constants.SERVICE_CHANNEL_DESCRIPTION, NotificationManager.IMPORTANCE_LOW),
                NotificationChannel(Constants.PUSH_NOTIFICATIONS_CHANNEL, Constants.PUSH_CHANNEL_DESCRIPTION, NotificationManager.IMPORTANCE_DEFAULT)
            ))
        }
    }
}
