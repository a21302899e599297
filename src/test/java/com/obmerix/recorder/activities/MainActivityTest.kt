package com.obmerix.recorder.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import com.obmerix.recorder.R
import com.obmerix.recorder.app
import com.obmerix.recorder.consent
import com.obmerix.recorder.data.SoundSetting
import com.obmerix.recorder.idle
import com.obmerix.recorder.resetState
import com.obmerix.recorder.services.NotificationBar
import com.obmerix.recorder.services.RecordingService
import com.obmerix.recorder.utils.Constants
import com.obmerix.recorder.utils.PrefUtils
import com.obmerix.recorder.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainActivityTest {

    @Before
    fun setUp() {
        resetState()
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
    }

    /** Started as the launcher starts it, from the manifest's MAIN / LAUNCHER entry. */
    private fun launch(): MainActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get().also { idle(100) }
    }

    private fun recording(name: String, modified: Long) =
        File(Utils.getSaveFolder().apply { mkdirs() }, name).apply {
            writeText("video")
            setLastModified(modified)
        }

    private fun MainActivity.row(index: Int): View = findViewById<RecyclerView>(R.id.rv).getChildAt(index)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun firstRunStoresDefaultsAndListsRecordingsNewestFirst() {
        recording("older.mp4", 1_600_000_000_000)
        val newer = recording("newer.mp4", 1_700_000_000_000)
        ShadowMediaMetadataRetriever.addMetadata(newer.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")

        val activity = launch()

        // 720 px wide screen: the widest resolution value that fits
        assertEquals("720", app.getSharedPreferences(PrefUtils.PREF_APP, 0).getString("video_resolution", null))
        assertTrue(PrefUtils.showQuickActions(app))
        assertEquals(NotificationBar::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("stop", activity.findViewById<View>(R.id.btnStart).tag)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutList).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noVideo).visibility)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
        assertEquals("newer", activity.row(0).text(R.id.name))
        assertEquals("01:05", activity.row(0).text(R.id.duration))
        assertEquals(Utils.toTime(newer.lastModified()), activity.row(0).text(R.id.time))
        assertEquals("older", activity.row(1).text(R.id.name))
    }

    @Test
    fun emptyFolderShowsNoVideo() {
        val activity = launch()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noVideo).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutList).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun recordingPlaysSharesAndDeletes() {
        val file = recording("clip.mp4", 1_000)
        val activity = launch()
        val row = activity.row(0)

        row.performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("content://com.obmerix.recorder.provider/recordings/ScreenRecorder/clip.mp4", play.data.toString())

        row.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(play.data, share.getParcelableExtra(Intent.EXTRA_STREAM))

        row.performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menuDelete))
        assertFalse(file.exists())
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }

    @Test
    fun startWithoutConsentAsksForItThenRecordsWithMicAndTheNextStartAsksAgain() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = launch()
        activity.findViewById<View>(R.id.btnStart).performClick()
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionActivity::class.java.name, ask.intent.component!!.className)

        // PermissionActivity: storage and audio granted, overlays allowed, then the system's dialog
        val permission = Robolectric.buildActivity(PermissionActivity::class.java, ask.intent).setup().get()
        idle()
        val dialog = shadowOf(permission).nextStartedActivityForResult
        shadowOf(permission).receiveResult(dialog.intent, Activity.RESULT_OK, consent())
        assertTrue(permission.isFinishing)
        assertNotNull(NotificationBar.permissionIntent)

        // the consent goes back to MainActivity, whose start button clicks itself
        shadowOf(activity).receiveResult(ask.intent, shadowOf(permission).resultCode, shadowOf(permission).resultIntent)
        val start = shadowOf(activity).nextStartedActivity
        assertEquals(StartRecording::class.java.name, start.component!!.className)

        shadowOf(app).clearStartedServices()
        val sheet = Robolectric.buildActivity(StartRecording::class.java, start).setup().get()
        val options = ShadowDialog.getLatestDialog()
        options.findViewById<View>(R.id.rMic).performClick()
        options.findViewById<View>(R.id.btnRecord).performClick()

        val service = shadowOf(app).nextStartedService
        assertEquals(RecordingService::class.java.name, service.component!!.className)
        assertEquals(Activity.RESULT_OK, service.getIntExtra(RecordingService.EXTRA_RESULT_CODE, 0))
        assertNotNull(service.getParcelableExtra<Intent>(RecordingService.EXTRA_RESULT_INTENT)!!
            .extras!!.getBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION"))
        assertEquals(SoundSetting.MIC, service.getSerializableExtra(RecordingService.EXTRA_SOUND_SETTING))
        assertTrue(sheet.isFinishing)

        // the consent serves that one recording: the next start asks again
        val recording = Robolectric.buildService(RecordingService::class.java, service).create().startCommand(0, 1)
        idle(3000)
        recording.withIntent(RecordingService.shutdownIntent(app)).startCommand(0, 2)
        activity.findViewById<View>(R.id.btnStart).performClick()
        assertEquals(PermissionActivity::class.java.name,
            shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun cancelInTheAudioSheetStartsNothing() {
        val intent = Intent(app, StartRecording::class.java).putExtra(StartRecording.KEY_RECORD_INTENT, consent())
        val sheet = Robolectric.buildActivity(StartRecording::class.java, intent).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()

        assertEquals(null, shadowOf(app).nextStartedService)
        assertTrue(sheet.isFinishing)
    }

    @Test
    fun updateCheckFailsWithoutPlayAndADeclinedUpdateAsksAgain() {
        val activity = launch()
        idle(5000)
        // Play Core's own answer where no Play Store is installed
        val failure = ShadowLog.getLogsForTag("MainActivity").single { it.msg == "checkForUpdate: Error Checking" }
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, (failure.throwable as InstallException).errorCode)

        shadowOf(activity).callOnActivityResult(Constants.UPDATE_APP_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Update App", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
    }
}
