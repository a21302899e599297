package com.obmerix.recorder.services

import android.app.Service
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.children
import androidx.core.view.isVisible
import com.obmerix.recorder.R
import com.obmerix.recorder.databinding.LayoutDrawingComponentBinding
import com.obmerix.recorder.databinding.LayoutFloatingWidgetBinding
import com.obmerix.recorder.databinding.LayoutRemoveFloatingWidgetBinding
import com.obmerix.recorder.utils.Utils
import kotlin.math.abs

/**
 * The floating bubble (layout_floating_widget): dragged around, dropped on the remove target to
 * close, tapped to open the record / draw / exit panel; also shows the drawing overlay.
 */
class FloatingWidgetService : Service() {

    companion object {
        const val ACTION_DRAW = "actionDraw"
        private const val TOUCH_SLOP = 10
    }

    private lateinit var windowManager: WindowManager
    private lateinit var inflater: LayoutInflater
    private lateinit var widget: LayoutFloatingWidgetBinding
    private lateinit var widgetParams: WindowManager.LayoutParams
    private lateinit var remove: LayoutRemoveFloatingWidgetBinding
    private var drawing: LayoutDrawingComponentBinding? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // material views need the app's theme, which a service context lacks
        inflater = LayoutInflater.from(ContextThemeWrapper(this, R.style.AppTheme))

        remove = LayoutRemoveFloatingWidgetBinding.inflate(inflater)
        remove.root.visibility = View.GONE
        windowManager.addView(remove.root, Utils.overlayParams().apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        })

        widget = LayoutFloatingWidgetBinding.inflate(inflater)
        widgetParams = Utils.overlayParams().apply { gravity = Gravity.TOP or Gravity.START }
        windowManager.addView(widget.root, widgetParams)

        widget.collapseView.setOnTouchListener(BubbleTouchListener())
        widget.closeFloatingView.setOnClickListener { stopSelf() }
        listOf(widget.btnCenter, widget.btnCenterR, widget.closeExpandedView).forEach {
            it.setOnClickListener { expand(false) }
        }
        listOf(widget.btnRecord, widget.btnRecordR).forEach { it.setOnClickListener { record() } }
        listOf(widget.btnDraw, widget.btnDrawR).forEach { it.setOnClickListener { showDrawing() } }
        listOf(widget.btnExit, widget.btnExitR).forEach { it.setOnClickListener { stopSelf() } }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_DRAW) showDrawing()
        return START_NOT_STICKY
    }

    /**
     * Opens the panel on the side of the screen the bubble sits on, or collapses it.
     */
    private fun expand(open: Boolean) {
        widget.collapseView.isVisible = !open
        widget.expandedContainer.isVisible = open
        if (open) {
            val onLeft = widgetParams.x + widget.root.width / 2 < resources.displayMetrics.widthPixels / 2
            widget.expandedContainerLeft.isVisible = onLeft
            widget.expandedContainerRight.isVisible = !onLeft
        }
    }

    private fun record() {
        expand(false)
        if (RecordingService.IS_RECORDING) {
            startService(RecordingService.shutdownIntent(this))
        } else {
            Utils.startRecording(this)
        }
    }

    private fun showDrawing() {
        if (drawing != null) return
        val binding = LayoutDrawingComponentBinding.inflate(inflater)
        binding.btnClose.setOnClickListener {
            windowManager.removeView(binding.root)
            drawing = null
        }
        binding.btnColorPicker.setOnClickListener { binding.colorScroll.isVisible = !binding.colorScroll.isVisible }
        binding.colorList.children.forEach { swatch ->
            swatch.setOnClickListener {
                binding.drawingView.color = (swatch.background as ColorDrawable).color
                binding.colorScroll.isVisible = false
            }
        }
        windowManager.addView(
            binding.root,
            Utils.overlayParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        drawing = binding
    }

    override fun onDestroy() {
        listOfNotNull(widget.root, remove.root, drawing?.root).forEach { windowManager.removeView(it) }
        drawing = null
        super.onDestroy()
    }

    /**
     * Drags the bubble; shows the remove target while dragging; a drop on it stops the service,
     * a touch that did not move opens the panel.
     */
    private inner class BubbleTouchListener : View.OnTouchListener {
        private var startX = 0
        private var startY = 0
        private var touchX = 0f
        private var touchY = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = widgetParams.x
                    startY = widgetParams.y
                    touchX = event.rawX
                    touchY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    remove.root.visibility = View.VISIBLE
                    widgetParams.x = startX + (event.rawX - touchX).toInt()
                    widgetParams.y = startY + (event.rawY - touchY).toInt()
                    windowManager.updateViewLayout(widget.root, widgetParams)
                }
                MotionEvent.ACTION_UP -> {
                    remove.root.visibility = View.GONE
                    if (abs(event.rawX - touchX) < TOUCH_SLOP && abs(event.rawY - touchY) < TOUCH_SLOP) {
                        expand(true)
                    } else if (isOnRemoveTarget(event.rawX.toInt(), event.rawY.toInt())) {
                        stopSelf()
                    }
                }
            }
            return true
        }

        private fun isOnRemoveTarget(x: Int, y: Int): Boolean {
            val target = remove.removeImg
            val location = IntArray(2)
            target.getLocationOnScreen(location)
            return x in location[0]..location[0] + target.width && y in location[1]..location[1] + target.height
        }
    }
}
