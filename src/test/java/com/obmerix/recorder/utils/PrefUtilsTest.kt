/*
 * Checks two PrefUtils readings. One is the resolution, which after first-time init is this
 * configuration's 720 by 1280 px screen and swaps width and height with rotation. The other is the
 * save location, which rejects an unknown location type.
 */
package com.obmerix.recorder.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface
import com.obmerix.recorder.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PrefUtilsTest {

    @Test
    fun resolutionSwapsWithTheRotation() {
        // Init must run first so that a stored resolution exists to read.
        PrefUtils.initIfFirstTime(app)
        assertEquals(Pair(720, 1280), PrefUtils.getResolution(app))

        val display = (app.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
        // A quarter turn swaps the pair, and a half turn at 565 restores portrait order.
        shadowOf(display).setRotation(Surface.ROTATION_90)
        assertEquals(Pair(1280, 720), PrefUtils.getResolution(app))
        shadowOf(display).setRotation(Surface.ROTATION_180)
        assertEquals(Pair(720, 1280), PrefUtils.getResolution(app))
    }

    @Test
    fun unknownSaveLocationTypeIsRejected() {
        // Raw keys are written with commit, which saves synchronously, so the values are in place
        // before getSaveLocation reads them.
        app.getSharedPreferences(PrefUtils.PREF_APP, Context.MODE_PRIVATE).edit()
            .putString("savedLocation", "content://folder").putString("savedLocationType", "cloud").commit()

        assertThrows(IllegalArgumentException::class.java) { PrefUtils.getSaveLocation(app) }
    }
}
