/*
 * Checks QuickTileService's reaction to taps. With no consent, a tap opens PermissionActivity.
 * Once the consent arrives by broadcast, StartRecording starts with it without another tap. While
 * RecordingService.IS_RECORDING is set, a tap sends RecordingService a shutdown. The second test
 * runs a real RecordingService on the grant the tile handed on, then checks that the next tap asks
 * for consent again.
 */
package com.obmerix.recorder.services

import android.app.Activity
import android.content.Intent
import com.obmerix.recorder.activities.PermissionActivity
import com.obmerix.recorder.activities.StartRecording
import com.obmerix.recorder.app
import com.obmerix.recorder.consent
import com.obmerix.recorder.idle
import com.obmerix.recorder.resetState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickTileServiceTest {

    @Before
    fun setUp() = resetState()

    @Test
    fun tapAsksForConsentThenStartsWithItAndStopsARecording() {
        // onClick is called directly on the created service, without binding it as a tile.
        val tile = Robolectric.buildService(QuickTileService::class.java).create().get()

        tile.onClick()
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, ask.component!!.className)
        assertTrue(ask.getBooleanExtra(PermissionActivity.EXTRA_START_RECORDING, false))

        // what PermissionActivity broadcasts once the consent is given
        app.sendBroadcast(
            Intent(QuickTileService.ACTION_PERMISSION_RECEIVER).setPackage(app.packageName)
                .putExtra(QuickTileService.KEY_PERMISSION_DATA, consent())
        )
        idle()
        // The broadcast alone must start StartRecording.
        assertEquals(StartRecording::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // A later tap reuses the consent received by broadcast.
        tile.onClick()
        val start = shadowOf(app).nextStartedActivity
        assertEquals(StartRecording::class.java.name, start.component!!.className)
        assertNotNull(start.getParcelableExtra<Intent>(StartRecording.KEY_RECORD_INTENT))

        // The flag is set directly; no RecordingService is running in this test.
        RecordingService.IS_RECORDING = true
        tile.onClick()
        assertEquals(RecordingService.ACTION_SHUTDOWN, shadowOf(app).nextStartedService.action)
    }

    @Test
    fun aConsentThatARecordingUsedIsNotHandedOnAgain() {
        // The tile must also pick up a consent stored on NotificationBar.permissionIntent.
        NotificationBar.permissionIntent = consent()
        val tile = Robolectric.buildService(QuickTileService::class.java).create().get()
        tile.onClick()
        val grant = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(StartRecording.KEY_RECORD_INTENT)

        // StartRecording hands it to RecordingService, which records and is stopped
        val recording = Robolectric.buildService(
            RecordingService::class.java,
            Intent(app, RecordingService::class.java).putExtra(RecordingService.EXTRA_RESULT_CODE, Activity.RESULT_OK)
                .putExtra(RecordingService.EXTRA_RESULT_INTENT, grant)
        ).create().startCommand(0, 1)
        // The test idles with 3000 and then expects a recording to be in progress.
        idle(3000)
        assertTrue(RecordingService.IS_RECORDING)
        recording.withIntent(RecordingService.shutdownIntent(app)).startCommand(0, 2)

        // After that shutdown the used grant must not be reused, so the tap goes back to
        // PermissionActivity.
        tile.onClick()
        assertEquals(PermissionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
