/*
 * Checks NotificationBar, the foreground service behind the quick-actions notification, by
 * starting it from the intent MainActivity sends. It then presses buttons in that notification.
 * press inflates the latest foreground notification's RemoteViews into a FrameLayout, clicks one
 * view, and redelivers the service intent that click started to the same controller, as the system
 * would. The tests cover the start button with and without a stored consent, the exit button, and
 * the widget button when overlays are not allowed.
 */
package com.obmerix.recorder.services

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obmerix.recorder.R
import com.obmerix.recorder.activities.MainActivity
import com.obmerix.recorder.activities.PermissionActivity
import com.obmerix.recorder.activities.StartRecording
import com.obmerix.recorder.app
import com.obmerix.recorder.consent
import com.obmerix.recorder.idle
import com.obmerix.recorder.resetState
import com.obmerix.recorder.utils.Constants
import com.obmerix.recorder.utils.PrefUtils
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationBarTest {

    @Before
    fun setUp() {
        resetState()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Started as MainActivity starts it while quick actions are on. */
    private fun startBar(): ServiceController<NotificationBar> {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // The first started service must be NotificationBar, because quick actions are on after
        // resetState.
        val started = shadowOf(app).nextStartedService
        assertEquals(NotificationBar::class.java.name, started.component!!.className)
        return Robolectric.buildService(NotificationBar::class.java, started).create().startCommand(0, 1)
    }

    /** Taps a button of the notification and hands the service the action it sends. */
    private fun ServiceController<NotificationBar>.press(id: Int) {
        val views = shadowOf(get()).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
        // Clearing first means the nextStartedService read after the click is the one that click
        // sent, not the bar's own start.
        shadowOf(app).clearStartedServices()
        views.findViewById<View>(id).performClick()
        idle()
        // Redelivered as start id 2, after the first start's id 1.
        withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
    }

    @Test
    fun startAsksForOrUsesTheConsentAndExitTurnsQuickActionsOff() {
        val bar = startBar()
        assertTrue(NotificationBar.SERVICE_RUNNING)
        assertEquals(Constants.ACTION_NOTIFICATION_ID, shadowOf(bar.get()).lastForegroundNotificationId)
        // only the notification: no recording is asked for
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // With no consent stored, start opens PermissionActivity and flags it to start recording
        // afterwards.
        bar.press(R.id.layoutStart)
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, ask.component!!.className)
        assertTrue(ask.getBooleanExtra(PermissionActivity.EXTRA_START_RECORDING, false))

        // Once a consent sits on NotificationBar.permissionIntent, start skips the request and
        // hands the grant to StartRecording.
        NotificationBar.permissionIntent = consent()
        bar.press(R.id.layoutStart)
        val start = shadowOf(app).nextStartedActivity
        assertEquals(StartRecording::class.java.name, start.component!!.className)
        assertNotNull(start.getParcelableExtra<Intent>(StartRecording.KEY_RECORD_INTENT))

        // Exit must switch the quick-actions preference off, stop FloatingWidgetService and stop
        // the bar itself.
        bar.press(R.id.layoutExit)
        assertFalse(PrefUtils.showQuickActions(app))
        assertEquals(FloatingWidgetService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(shadowOf(bar.get()).isStoppedBySelf)
        bar.destroy()
        // SERVICE_RUNNING is checked only after destroy, when it must read false.
        assertFalse(NotificationBar.SERVICE_RUNNING)
    }

    @Test
    fun widgetWithoutOverlayPermissionHasTheMainScreenAskForIt() {
        // setUp grants storage but no overlay permission, so the widget button cannot open the
        // bubble directly.
        startBar().press(R.id.layoutWidget)

        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra(MainActivity.EXTRA_OVERLAY, false))
        // MainActivity built from that intent must show the "Overlay permission" dialog.
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Overlay permission", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
    }
}
