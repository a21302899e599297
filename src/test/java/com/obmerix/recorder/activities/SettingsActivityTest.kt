/*
 * Drives the settings screen under Robolectric in a 360 by 640 dp xhdpi configuration, which is
 * 720 by 1280 px. It checks that the resolution list offers only sizes that fit that width, that
 * picking 480 changes the stored resolution, and that the touches switch is hidden. It also checks
 * that toggling quick actions stops and then restarts NotificationBar, and that the toolbar's back
 * button finishes the activity. The fragment is read from the container only after setup and idle,
 * so its preferences exist before they are looked up.
 */
package com.obmerix.recorder.activities

import android.widget.ImageButton
import androidx.preference.ListPreference
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.appbar.MaterialToolbar
import com.obmerix.recorder.R
import com.obmerix.recorder.app
import com.obmerix.recorder.fragments.SettingFrag
import com.obmerix.recorder.idle
import com.obmerix.recorder.resetState
import com.obmerix.recorder.services.NotificationBar
import com.obmerix.recorder.utils.PrefUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsActivityTest {

    @Before
    fun setUp() = resetState()

    @Test
    fun resolutionFitsTheScreenAndQuickActionsStartAndStopTheBar() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        // The cast fails the test if the container holds anything other than a SettingFrag.
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fragContainer) as SettingFrag

        // 720 px wide: 1080p and 1440p are cut
        val resolution = settings.findPreference<ListPreference>(app.getString(R.string.pref_key_resolution))!!
        assertArrayEquals(arrayOf<CharSequence>("480p", "720p"), resolution.entries)
        assertArrayEquals(arrayOf<CharSequence>("480", "720"), resolution.entryValues)
        // as the list dialog picks an entry
        if (resolution.callChangeListener("480")) resolution.value = "480"
        // 853 is 480 × 1280 / 720 = 853.33 with the fraction dropped, so the smaller size keeps
        // the screen's ratio.
        assertEquals(Pair(480, 853), PrefUtils.getResolution(app))

        assertFalse(settings.findPreference<SwitchPreferenceCompat>(app.getString(R.string.pref_key_touches))!!.isVisible)

        val quickActions = settings.findPreference<SwitchPreferenceCompat>(app.getString(R.string.pref_key_notification))!!
        // Quick actions start checked, so the first click turns them off and must stop
        // NotificationBar, and the second turns them back on and must start it with ACTION_RECORD.
        assertTrue(quickActions.isChecked)
        quickActions.performClick()
        assertEquals(NotificationBar::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        quickActions.performClick()
        val started = shadowOf(app).nextStartedService
        assertEquals(NotificationBar::class.java.name, started.component!!.className)
        assertEquals(NotificationBar.ACTION_RECORD, started.action)

        // The toolbar's only ImageButton child is taken to be its navigation button; single()
        // fails the test if there are none or several.
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }
}
