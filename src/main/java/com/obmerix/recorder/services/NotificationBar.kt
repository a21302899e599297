package com.obmerix.recorder.services

import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.obmerix.recorder.R
import com.obmerix.recorder.activities.MainActivity
import com.obmerix.recorder.utils.Constants
import com.obmerix.recorder.utils.PrefUtils
import com.obmerix.recorder.utils.Utils

/**
 * The ongoing quick-actions notification (layout_action_notification): start, stop, draw, bubble
 * and exit. Each button sends this service its action.
 */
class NotificationBar : Service() {

    companion object {
        /**
         * The screen-capture consent PermissionActivity last got, handed on by MainActivity and the
         * tile until RecordingService uses it.
         */
        @JvmStatic
        var permissionIntent: Intent? = null

        @JvmStatic
        var SERVICE_RUNNING = false

        /**
         * Sent by SettingFrag: only puts the notification up.
         */
        const val ACTION_RECORD = "actionRecord"
        private const val ACTION_START = "actionStart"
        private const val ACTION_STOP = "actionStop"
        private const val ACTION_WIDGET = "actionWidget"
        private const val ACTION_EXIT = "actionExit"
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        SERVICE_RUNNING = true
        val views = RemoteViews(packageName, R.layout.layout_action_notification)
        mapOf(
            R.id.layoutStart to ACTION_START,
            R.id.layoutStop to ACTION_STOP,
            R.id.layoutDraw to FloatingWidgetService.ACTION_DRAW,
            R.id.layoutWidget to ACTION_WIDGET,
            R.id.layoutExit to ACTION_EXIT
        ).forEach { (id, action) ->
            val intent = Intent(this, NotificationBar::class.java).setAction(action)
            views.setOnClickPendingIntent(id, PendingIntent.getService(this, id, intent, PendingIntent.FLAG_IMMUTABLE))
        }
        val notification = NotificationCompat.Builder(this, Constants.SERVICE_NOTIFICATION_CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(views)
            .setOngoing(true)
            .build()
        startForeground(Constants.ACTION_NOTIFICATION_ID, notification)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (val action = intent?.action) {
            ACTION_START -> Utils.startRecording(this)
            ACTION_STOP -> startService(RecordingService.shutdownIntent(this))
            FloatingWidgetService.ACTION_DRAW, ACTION_WIDGET -> {
                if (Utils.canDrawOverlays(this)) {
                    startService(Intent(this, FloatingWidgetService::class.java).setAction(action))
                } else {
                    // MainActivity asks for the overlay permission
                    startActivity(
                        Intent(this, MainActivity::class.java).putExtra(MainActivity.EXTRA_OVERLAY, true)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
            ACTION_EXIT -> {
                PrefUtils.setQuickActions(this, false)
                stopService(Intent(this, FloatingWidgetService::class.java))
                stopSelf()
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        SERVICE_RUNNING = false
        super.onDestroy()
    }
}
