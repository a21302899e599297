/*
 * Main screen that lists recorded videos and starts or stops screen recording. init binds the
 * views, optionally starts the bubble and notification-bar services, and asks for storage
 * permission before observing the view model's file list. The start button's tag chooses what a
 * click does. "recording" sends a shutdown action to RecordingService. "stop" starts
 * StartRecording with a held capture-consent intent, or fetches one from PermissionActivity first.
 * The companion keeps the binding and view model statically so other code can flip the button
 * state, and Play in-app update checks run in init and onResume.
 */
package com.obmerix.recorder.activities

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.obmerix.recorder.R
import com.obmerix.recorder.adapters.FileAdapter
import com.obmerix.recorder.base.BaseActivity
import com.obmerix.recorder.databinding.ActivityMainBinding
import com.obmerix.recorder.services.FloatingWidgetService
import com.obmerix.recorder.services.NotificationBar
import com.obmerix.recorder.services.QuickTileService
import com.obmerix.recorder.services.RecordingService
import com.obmerix.recorder.utils.Constants
import com.obmerix.recorder.utils.PermissionUtils
import com.obmerix.recorder.utils.PrefUtils
import java.io.File

private const val TAG = "MainActivity"

class MainActivity : BaseActivity() {

    companion object {

        /**
         * Static holders are overwritten by every init call. Reading them before any init throws,
         * and isRecording's catch logs that exception.
         */
        private lateinit var viewModel: MainActivityModel
        private lateinit var binding: ActivityMainBinding
        const val EXTRA_OVERLAY = "extraOverlay"

        /**
         * Sets the button tag that the click listener at 184 dispatches on. Passing
         * recording=false with fetchFiles=true also reloads the file list through the view model.
         */
        fun isRecording(recording: Boolean, fetchFiles: Boolean) {
            try {
                if (recording) {
                    binding.btnStart.tag = "recording"
                    binding.btnStart.setImageResource(R.drawable.ic_stop)
                } else {
                    binding.btnStart.tag = "stop"
                    binding.btnStart.setImageResource(R.drawable.ic_record)
                    // The file observer registered in init hides this again when a list arrives.
                    binding.progressBar.visibility = View.VISIBLE
                    if (fetchFiles)
                        viewModel.fetchRecordingFiles()
                }
            } catch (e: Exception) {
                Log.e(TAG, "isRecording: ", e)
            }
        }
    }


    /**
     * The adapter holds this same list instance, so the observer changes it in place instead of
     * replacing it.
     */
    private var files: ArrayList<File> = ArrayList()
    /**
     * Screen-capture consent from the notification bar, the quick tile or PermissionActivity. A
     * null value means the next start must ask for consent first.
     */
    private var permissionIntent: Intent? = null
    /**
     * Set from EXTRA_OVERLAY and shows the overlay-permission dialog below.
     */
    private var overlayPermission: Boolean = false
    private lateinit var adapter: FileAdapter
    private lateinit var permissionLaunch: ActivityResultLauncher<Intent>


    override val layout: ViewBinding
        get() {
            return ActivityMainBinding.inflate(layoutInflater)
        }


    override fun init(savedInstanceState: Bundle?) {
        binding = getBinding() as ActivityMainBinding
        viewModel = ViewModelProvider(this).get(MainActivityModel::class.java)
        intent?.let {
            overlayPermission = it.getBooleanExtra(EXTRA_OVERLAY, false)
        }
        PrefUtils.initIfFirstTime(this)
        // Syncs the button with the service state without fetching files, because the file
        // observer is not set up yet at this point.
        isRecording(RecordingService.IS_RECORDING, false)
        permissionIntent = NotificationBar.permissionIntent
        // Falls back to the quick tile's stored consent only when the notification bar holds none,
        // on API 24 and later where tiles exist.
        if (permissionIntent == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            permissionIntent = QuickTileService.screenPermission
        }

        // Skipped when the notification-bar service already reports it is running, so neither
        // service is started twice from here.
        if (PrefUtils.showQuickActions(this)) {
            if (!NotificationBar.SERVICE_RUNNING) {
                startWidgetService()
                val intent = Intent(this, NotificationBar::class.java)
                startService(intent)
            }
        }

        adapter = FileAdapter(this, files, Glide.with(this))
        binding.rv.run {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = this@MainActivity.adapter
        }

        // The trailing lambda is handed to PermissionUtils with the storage permissions. It
        // initialises the view model and observes its files, and both a null list and an empty
        // list show the no-video view.
        PermissionUtils.requestPermissions(this, "Storage permission required to record screen",
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), binding.root) {
            binding.progressBar.visibility = View.VISIBLE
            binding.noVideo.visibility = View.GONE
            viewModel.init()
            viewModel.getFiles()?.observe(this@MainActivity, Observer {
                binding.progressBar.visibility = View.GONE
                if (it == null) {
                    binding.noVideo.visibility = View.VISIBLE
                    binding.layoutList.visibility = View.GONE
                } else {
                    // Clearing before addAll makes each emission replace the previous list rather
                    // than append to it.
                    files.clear()
                    if (it.isEmpty()) {
                        binding.noVideo.visibility = View.VISIBLE
                        binding.layoutList.visibility = View.GONE
                    } else {
                        files.addAll(it)
                        adapter.notifyDataSetChanged()
                        binding.noVideo.visibility = View.GONE
                        binding.layoutList.visibility = View.VISIBLE
                    }
                }
            })
        }
        // Registered during init, before the activity starts, as the result API requires. On
        // RESULT_OK it stores the "data" extra as consent and clicks start again, which then takes
        // the non-null branch.
        permissionLaunch = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                permissionIntent = result.data?.getParcelableExtra<Intent>("data")
                binding.btnStart.performClick()
            }
        }
        if (overlayPermission) {
            // The positive button opens the system overlay-permission screen for this package.
            // Nothing rechecks the result here.
            MaterialAlertDialogBuilder(this)
                .setTitle("Overlay permission")
                .setMessage("Overlay permission is required to show bubble widget.")
                .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("Grant Permission") { _, _ ->
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
                }.show()
        }
        checkForUpdate()
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        binding.btnSetting.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        binding.btnStart.setOnClickListener {
            // Any tag other than these two leaves the click with no effect.
            when (it.tag) {
                "recording" -> {
                    val intent = Intent(this, RecordingService::class.java);
                    intent.action = RecordingService.ACTION_SHUTDOWN
                    startService(intent)
                }
                "stop" -> {
                    // Without consent, PermissionActivity is launched, and its result callback
                    // re-clicks the button.
                    permissionIntent.let { intent ->
                        if (intent == null) {
                            permissionLaunch.launch(Intent(this, PermissionActivity::class.java))
                        } else {
                            Intent(this, StartRecording::class.java).apply {
                                putExtra(StartRecording.KEY_RECORD_INTENT, intent)
                                // NEW_TASK together with CLEAR_TOP starts StartRecording in a
                                // task, clearing any activities stacked above an existing
                                // instance.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                            }.also {
                                startActivity(it)
                                // A consent serves one recording: the next start asks anew.
                                permissionIntent = null
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * From API 23 the bubble service starts only if overlay drawing is already allowed, and it is
     * skipped silently otherwise. Below API 23 the permission comes with installation, so it
     * always starts.
     */
    private fun startWidgetService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                startService(Intent(this, FloatingWidgetService::class.java))
            }
        } else {
            startService(Intent(this, FloatingWidgetService::class.java))
        }
    }

    /**
     * Acts only on UPDATE_AVAILABLE. Any priority above 0 forces an IMMEDIATE flow, so priority 3
     * blocks the app, while priority 0 gets a FLEXIBLE background download.
     */
    private fun checkForUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener {
            Log.d(TAG, "checkForUpdate: $it")
            val isUrgent = it.updatePriority() > 0
            when (it.updateAvailability()) {
                UpdateAvailability.UPDATE_AVAILABLE -> {
                    // request the update.
                    appUpdateManager.startUpdateFlowForResult(
                        it,
                        this,
                        AppUpdateOptions.newBuilder(
                            if (isUrgent) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
                        )
                            .setAllowAssetPackDeletion(true).build(),
                        Constants.UPDATE_APP_REQUEST_CODE
                    )
                }

            }


        }.addOnFailureListener {
            // A failed check, for example on a device without Play, is only logged, and the app
            // carries on.
            Log.e(TAG, "checkForUpdate: Error Checking", it)
        }
    }

    /**
     * When the update flow comes back with anything but RESULT_OK, a non-cancelable dialog offers
     * to retry the check or to close this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.UPDATE_APP_REQUEST_CODE && resultCode != RESULT_OK) {
            MaterialAlertDialogBuilder(this)
                .setTitle("Update App")
                .setMessage("To use the app download the latest version from playstore")
                .setCancelable(false)
                .setPositiveButton("Update") { _, _ ->
                    checkForUpdate()
                }
                .setNegativeButton("Cancel") { _, _ ->
                    finish()
                }.show()
        }
    }

    /**
     * Resumes an update this app already started, such as an IMMEDIATE flow left when the app went
     * to the background. It uses the same priority rule to pick the type.
     */
    override fun onResume() {
        super.onResume()
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            val isUrgent = appUpdateInfo.updatePriority() > 0
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    if (isUrgent) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE,
                    this,
                    Constants.UPDATE_APP_REQUEST_CODE
                )
            }
        }
    }

}
