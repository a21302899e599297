/*
 * Runs a Quick Settings tile that toggles screen recording. A tap stops a running
 * RecordingService, starts StartRecording with a held screen-capture permission, or opens
 * PermissionActivity when no permission is held. A receiver is registered in onCreate and
 * unregistered in onDestroy. It picks up the permission broadcast, stores the grant in the
 * companion's screenPermission and launches recording at once, so the tap path and the broadcast
 * path share that one field.
 */
package com.obmerix.recorder.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.service.quicksettings.TileService
import com.obmerix.recorder.activities.PermissionActivity
import com.obmerix.recorder.activities.StartRecording

class QuickTileService : TileService() {

    companion object {
        /**
         * Null until a grant arrives through the receiver or is copied from NotificationBar; while
         * it is non-null, a tap starts recording without asking again.
         */
        @JvmStatic
        var screenPermission: Intent? = null
        const val KEY_PERMISSION_DATA = "keyPermissionData"
        const val ACTION_PERMISSION_RECEIVER = "actionReceivePermission"
    }

    private class ScreenPermissionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts that lack the extra, or whose extra is not an Intent, do nothing.
            intent?.getParcelableExtra<Intent>(KEY_PERMISSION_DATA)?.let {
                // Held in the companion, so every instance of this service can hand the grant on
                // until a recording uses it.
                screenPermission = it
                context?.let {ctx->
                    val recordIntent = Intent(ctx, StartRecording::class.java)
                    recordIntent.putExtra(StartRecording.KEY_RECORD_INTENT, screenPermission)
                    // NEW_TASK is required because a receiver's context is not an activity;
                    // CLEAR_TASK starts StartRecording in a fresh task.
                    recordIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    ctx.startActivity(recordIntent)
                }

            }
        }
    }

    private var mReceiver: ScreenPermissionReceiver? = null

    override fun onCreate() {
        super.onCreate()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_PERMISSION_RECEIVER)
        mReceiver = ScreenPermissionReceiver()
        // From Android 13 on, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; older
        // versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mReceiver, intentFilter)
        }
    }

    override fun onTileAdded() {
    }

    override fun onClick() {
        super.onClick()
        // Asks the system to close the shade so the launched screen is in view.
        sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        // Stopping leaves screenPermission as it is.
        if (RecordingService.IS_RECORDING) {
            val intent = Intent(this, RecordingService::class.java)
            intent.action = RecordingService.ACTION_SHUTDOWN
            startService(intent)
        } else {
            // Falls back to the permission held by NotificationBar, so a grant made there and not
            // yet used by a recording serves this tap.
            screenPermission ?: run { screenPermission = NotificationBar.permissionIntent }
            screenPermission?.let {
                val recordIntent = Intent(
                    this,
                    StartRecording::class.java
                )
                recordIntent.putExtra(StartRecording.KEY_RECORD_INTENT, it)
                recordIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(recordIntent)
                // Returning here skips the permission request below.
                return
            }
            // No capture permission available yet: ask for it before recording
            val permissionRequest = Intent(this, PermissionActivity::class.java)
            permissionRequest.putExtra(PermissionActivity.EXTRA_START_RECORDING, true)
            permissionRequest.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(permissionRequest)
        }
    }

    override fun onDestroy() {
        mReceiver?.let {
            // Unregistering a receiver that is not registered throws; the failure is only logged,
            // so destruction carries on.
            try {
                unregisterReceiver(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onDestroy()
    }

}
