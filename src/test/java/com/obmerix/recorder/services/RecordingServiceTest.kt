/*
 * Runs RecordingService from the intent StartRecording would send, with a result code, a consent
 * intent and a sound setting. It then inspects the Robolectric shadow of the service's private
 * MediaRecorder. One test records with the microphone at the stored 720 by 1280 size after the
 * countdown overlay, then stops through the floating stop button. It checks that the recorder is
 * released, the save notification posted, MainActivity's start button retagged and the overlays
 * removed. The other passes an empty Intent as the consent and expects a toast, no recording and
 * the service stopping itself.
 */
package com.obmerix.recorder.services

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.view.View
import android.widget.TextView
import com.obmerix.recorder.R
import com.obmerix.recorder.activities.MainActivity
import com.obmerix.recorder.app
import com.obmerix.recorder.consent
import com.obmerix.recorder.data.SoundSetting
import com.obmerix.recorder.idle
import com.obmerix.recorder.overlays
import com.obmerix.recorder.resetState
import com.obmerix.recorder.utils.Constants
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RecordingServiceTest {

    @Before
    fun setUp() {
        resetState()
        // Overlays are allowed so that the timer and the stop button can be added.
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** As StartRecording starts it. */
    private fun start(consent: Intent, sound: SoundSetting): ServiceController<RecordingService> =
        Robolectric.buildService(
            RecordingService::class.java,
            Intent(app, RecordingService::class.java)
                .putExtra(RecordingService.EXTRA_RESULT_CODE, Activity.RESULT_OK)
                .putExtra(RecordingService.EXTRA_RESULT_INTENT, consent)
                .putExtra(RecordingService.EXTRA_SOUND_SETTING, sound)
        ).create().startCommand(0, 1)

    @Test
    fun recordsTheScreenAtTheStoredSizeAndSavesOnShutdown() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The activity is kept so that the tag on its start button can be checked during and after
        // recording.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val controller = start(consent(), SoundSetting.MIC)
        val service = controller.get()

        assertEquals(Constants.RECORDING_NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        // The timer overlay starts at "3"; the idle with 3000 is expected to let that countdown
        // run out before the recorder is read.
        assertEquals("3", (overlays(R.id.timer).single() as TextView).text)
        idle(3000)

        // Reads the private field named "recorder" by reflection, so renaming that field breaks
        // this test.
        val recorder = RecordingService::class.java.getDeclaredField("recorder")
            .apply { isAccessible = true }.get(service) as MediaRecorder
        val shadow = Shadow.extract<ShadowMediaRecorder>(recorder)
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.state)
        // 720 by 1280 is the xhdpi 360 by 640 dp screen in px, the stored size.
        assertEquals(720, shadow.videoWidth)
        assertEquals(1280, shadow.videoHeight)
        assertEquals(MediaRecorder.VideoSource.SURFACE, shadow.videoSource)
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.audioSource)
        // The output file must land directly in the save folder.
        assertEquals(Utils.getSaveFolder(), File(shadow.outputPath).parentFile)
        assertTrue(RecordingService.IS_RECORDING)
        assertEquals("recording", main.findViewById<View>(R.id.btnStart).tag)

        // the floating stop button sends SHUTDOWN
        shadowOf(app).clearStartedServices()
        // Started services are cleared first so that nextStartedService returns the stop button's
        // intent.
        overlays(R.id.btnStop).single().performClick()
        val shutdown = shadowOf(app).nextStartedService
        assertEquals(RecordingService.ACTION_SHUTDOWN, shutdown.action)
        // Redelivered as start id 2, the way the system would hand the SHUTDOWN to the running
        // service.
        controller.withIntent(shutdown).startCommand(0, 2)

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.state)
        assertFalse(RecordingService.IS_RECORDING)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Looks up the save-file notification by its id.
        assertNotNull(shadowOf(manager).getNotification(Constants.SAVE_FILE_NOTIFICATION_ID))
        assertEquals("stop", main.findViewById<View>(R.id.btnStart).tag)
        assertTrue(overlays(R.id.btnStop).isEmpty())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun consentWithoutProjectionRecordsNothing() {
        // An empty Intent carries no projection grant, and NO_AUDIO keeps the microphone out of
        // it.
        val service = start(Intent(), SoundSetting.NO_AUDIO).get()
        idle(3000)

        assertEquals("Screen capture permission denied", ShadowToast.getTextOfLatestToast())
        assertFalse(RecordingService.IS_RECORDING)
        assertTrue(overlays(R.id.timer).isEmpty())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
