/*
 * Exercises FloatingWidgetService's overlay bubble by starting it the way MainActivity does and
 * then sending synthetic touches and clicks to the views it adds. startBubble sets MainActivity up
 * so that it issues the start intent, then replays that same intent through a ServiceController.
 * overlay finds views by id among the overlay windows, and each touch is followed by idle so that
 * posted work runs before the assertions. The tests cover tapping to expand and exit, dragging
 * onto the remove target, and drawing in a picked colour.
 */
package com.obmerix.recorder.services

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.obmerix.recorder.R
import com.obmerix.recorder.activities.MainActivity
import com.obmerix.recorder.app
import com.obmerix.recorder.idle
import com.obmerix.recorder.overlays
import com.obmerix.recorder.resetState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class FloatingWidgetServiceTest {

    @Before
    fun setUp() {
        resetState()
        // Per startBubble's note, MainActivity starts the bubble only when overlays are allowed,
        // so this must be set before startBubble runs.
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** Started as MainActivity starts it when overlays are allowed. */
    private fun startBubble(): ServiceController<FloatingWidgetService> {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // single() also proves MainActivity started the service exactly once, and reusing its
        // intent keeps whatever extras it carried.
        val started = shadowOf(app).allStartedServices.single { it.component!!.className == FloatingWidgetService::class.java.name }
        // No start flags, and start id 1.
        return Robolectric.buildService(FloatingWidgetService::class.java, started).create().startCommand(0, 1)
    }

    /**
     * singleOrNull yields null both when no overlay has the id and when several do, which the
     * removal checks rely on.
     */
    private fun overlay(id: Int): View? = overlays(id).singleOrNull()

    private fun View.touch(action: Int, x: Float, y: Float) {
        // Down time and event time are the same instant, and the final 0 is the meta state.
        val time = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        idle()
    }

    @Test
    fun tapOpensThePanelOnTheBubblesSideAndExitRemovesEveryView() {
        val bubble = startBubble()
        val collapsed = overlay(R.id.collapse_view)!!

        // A down and an up at the same point with no move between them counts as a tap.
        collapsed.touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        collapsed.touch(MotionEvent.ACTION_UP, 10f, 10f)
        assertTrue(overlay(R.id.expanded_container)!!.isShown)
        // The panel must open in the left container and not the right, matching the side the
        // bubble sits on.
        assertTrue(overlay(R.id.expanded_container_left)!!.isShown)
        assertFalse(overlay(R.id.expanded_container_right)!!.isShown)
        assertFalse(collapsed.isShown)

        overlay(R.id.btnExit)!!.performClick()
        // Exit only asks the service to stop itself; the views go away once destroy runs the
        // teardown.
        assertTrue(shadowOf(bubble.get()).isStoppedBySelf)
        bubble.destroy()
        assertEquals(null, overlay(R.id.root_container))
        assertEquals(null, overlay(R.id.remove_img))
    }

    @Test
    fun dropOnTheRemoveTargetStopsTheBubble() {
        val bubble = startBubble()
        val collapsed = overlay(R.id.collapse_view)!!
        val target = overlay(R.id.remove_img)!!
        assertFalse(target.isShown)

        // a drop elsewhere only moves it
        collapsed.touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        // Moving from (10, 10) to (60, 80) is a drag, which must reveal the remove target.
        collapsed.touch(MotionEvent.ACTION_MOVE, 60f, 80f)
        assertTrue(target.isShown)
        val location = IntArray(2).also { target.getLocationOnScreen(it) }
        // The centre of the target in screen coordinates, from its on-screen origin plus half its
        // size.
        val onTarget = Pair(location[0] + target.width / 2f, location[1] + target.height / 2f)
        // Releasing one full width and height beyond the centre lands off the target, so the
        // bubble only moves and the target hides again.
        collapsed.touch(MotionEvent.ACTION_UP, onTarget.first + target.width, onTarget.second + target.height)
        assertFalse(target.isShown)
        assertFalse(shadowOf(bubble.get()).isStoppedBySelf)

        collapsed.touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        // Dragging to the centre and releasing there must make the service stop itself.
        collapsed.touch(MotionEvent.ACTION_MOVE, onTarget.first, onTarget.second)
        collapsed.touch(MotionEvent.ACTION_UP, onTarget.first, onTarget.second)
        assertTrue(shadowOf(bubble.get()).isStoppedBySelf)
    }

    @Test
    fun drawsStrokesInThePickedColourUntilClosed() {
        startBubble()
        overlay(R.id.btnDraw)!!.performClick()
        val drawing = overlay(R.id.drawingView)!!

        overlay(R.id.btnColorPicker)!!.performClick()
        assertTrue(overlay(R.id.colorScroll)!!.isShown)
        (overlay(R.id.colorList) as ViewGroup).getChildAt(2).performClick()
        // Picking a swatch must close the colour list; the third child is expected to be #1E88E5.
        assertFalse(overlay(R.id.colorScroll)!!.isShown)

        drawing.touch(MotionEvent.ACTION_DOWN, 20f, 20f)
        drawing.touch(MotionEvent.ACTION_MOVE, 120f, 90f)
        drawing.touch(MotionEvent.ACTION_UP, 200f, 150f)
        // 400 by 400 px is large enough for a stroke that reaches (200, 150).
        val canvas = Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888))
        drawing.draw(canvas)
        val drawn = shadowOf(canvas)
        // One down, move and up make one path, with one point per event, drawn with the picked
        // colour's paint.
        assertEquals(1, drawn.pathPaintHistoryCount)
        assertEquals(Color.parseColor("#1E88E5"), drawn.getDrawnPathPaint(0).color)
        assertEquals(3, shadowOf(drawn.getDrawnPath(0)).points.size)

        // Close must remove the drawing view from the overlays.
        overlay(R.id.btnClose)!!.performClick()
        assertEquals(null, overlay(R.id.drawingView))
    }
}
