/*
 * Walks the user through the grants needed before a screen recording can start: storage and audio,
 * then drawing over other apps, then screen capture. onCreate registers the result launchers and
 * starts the chain with checkPermissions. Each settings screen reports back through a launcher
 * callback, which resumes the chain. When screen capture is granted, the grant goes to this
 * activity's caller, to NotificationBar and, on N and above, to QuickTileService. It can also
 * start StartRecording directly. The activity finishes after the capture prompt either way.
 */
package com.obmerix.recorder.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.obmerix.recorder.R
import com.obmerix.recorder.services.NotificationBar
import com.obmerix.recorder.services.QuickTileService
import com.obmerix.recorder.utils.PermissionUtils

class PermissionActivity : AppCompatActivity() {

    /**
     * Read from EXTRA_START_RECORDING in onCreate; when true, a granted capture also launches
     * StartRecording.
     */
    private var startRecording = false

    private lateinit var overlayIntentResult: ActivityResultLauncher<Intent>
    private lateinit var projectionIntent: ActivityResultLauncher<Intent>
    private lateinit var showTouchesLauncher: ActivityResultLauncher<Intent>

    private var checkTouches: Boolean = true

    companion object {
        const val EXTRA_START_RECORDING = "ExtraStartRecording"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)

        intent?.let {
            startRecording = it.getBooleanExtra(EXTRA_START_RECORDING, false)
        }

        // All launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity reaches STARTED.
        projectionIntent =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                checkTouches = false
                if (it.resultCode == Activity.RESULT_OK) {
                    val intent = Intent()
                    // The capture grant is returned under the key "data" to whatever activity
                    // started this one for a result.
                    intent.putExtra("data", it.data)
                    setResult(Activity.RESULT_OK, intent)

                    // Shares the grant with NotificationBar, and on N and above also broadcasts
                    // it. setPackage restricts that broadcast to this app's own receivers.
                    NotificationBar.permissionIntent = it.data
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val serviceIntent =
                            Intent(QuickTileService.ACTION_PERMISSION_RECEIVER).setPackage(packageName)
                                .putExtra(QuickTileService.KEY_PERMISSION_DATA, it.data)
                        sendBroadcast(serviceIntent)
                    }

                    if (startRecording) {
                        val intent = Intent(this, StartRecording::class.java)
                        intent.putExtra(StartRecording.KEY_RECORD_INTENT, it.data)
                        // NEW_TASK and CLEAR_TOP start StartRecording in a new task and clear any
                        // activities above an existing instance.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                } else {
                    setResult(Activity.RESULT_CANCELED)
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
                }
                // Reached on both outcomes, so the activity lives only for one capture attempt.
                finish()
            }

        overlayIntentResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Passing false only checks and does not reopen the overlay settings, so a
                    // refusal ends here instead of looping. A grant restarts checkPermissions from
                    // the top.
                    if (canDrawOverApp(false))
                        checkPermissions()
                    else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                } else
                    checkPermissions()
            }

        // Its callback simply reruns checkPermissions to continue the chain after the settings
        // screen closes.
        showTouchesLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                checkPermissions()
            }

        checkPermissions()
    }

    /**
     * Runs the grants in a fixed order: storage and audio through PermissionUtils, then overlay on
     * M and above, then screen capture. Callbacks from the settings screens call back here, so the
     * chain re-checks each step and continues from the first one still missing.
     */
    private fun checkPermissions() {
        PermissionUtils.requestPermissions(
            this, "Storage permission required to store recordings.",
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ),
            findViewById(R.id.rootLayout)
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the overlay grant is missing, canDrawOverApp has already opened its settings
                // page. Returning here leaves overlayIntentResult to resume the chain.
                if (!canDrawOverApp()) return@requestPermissions
            }
            val mediaProjectionManager =
                getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            projectionIntent.launch(mediaProjectionManager.createScreenCaptureIntent())
        }
    }

    /**
     * Returns whether overlays are allowed. When they are not and ask is true, it also opens this
     * app's overlay settings page as a side effect. The callers shown reach it only on M and
     * above, where Settings.canDrawOverlays exists.
     */
    private fun canDrawOverApp(ask: Boolean = true): Boolean {
        return if (!Settings.canDrawOverlays(this)) {
            if (ask)
                overlayIntentResult.launch(
                    Intent(
                        android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    )
                )
            false
        } else
            true
    }

    private fun canWriteSetting(): Boolean {
        if (Settings.System.canWrite(this))
            return true
        else {
            MaterialAlertDialogBuilder(this).setCancelable(false)
                .setTitle("Show Touches")
                .setMessage("If order to show user touches on screen we need some extra permission. Please select our app and grant permission on next screen")
                .setNegativeButton("Cancel") { _, _ ->
                    checkTouches = false
                    if (!Settings.canDrawOverlays(this))
                        overlayIntentResult.launch(
                            Intent(
                                android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:$packageName")
                            )
                        )
                    else {
                        val mediaProjectionManager =
                            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                        projectionIntent.launch(mediaProjectionManager.createScreenCaptureIntent())
                    }
                }
                .setPositiveButton("Grant Permission") { _, _ ->
                    checkTouches = false
                    showTouchesLauncher.launch(
                        Intent(
                            Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:$packageName")
                        )
                    )
                }.show()
            return false
        }
    }
}
