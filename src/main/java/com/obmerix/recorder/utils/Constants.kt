/*
 * Holds the notification channel names and descriptions, fixed notification IDs and an update
 * request code, all shared across the app.
 */
package com.obmerix.recorder.utils

object Constants {
    const val PUSH_NOTIFICATIONS_CHANNEL: String = "PushNotifications"
    const val PUSH_CHANNEL_DESCRIPTION: String = "Push Notifications"
    const val SERVICE_NOTIFICATION_CHANNEL: String = "ForegroundServices"
    const val SERVICE_CHANNEL_DESCRIPTION: String = "Foreground Services"
    /**
     * The three notification IDs differ, so posting one notification never replaces another.
     */
    const val ACTION_NOTIFICATION_ID: Int = 400
    const val RECORDING_NOTIFICATION_ID: Int = 401
    const val SAVE_FILE_NOTIFICATION_ID: Int = 402
    const val UPDATE_APP_REQUEST_CODE: Int = 2000
}
