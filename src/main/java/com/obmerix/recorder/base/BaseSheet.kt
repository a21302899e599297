/*
 * Makes bottom sheets open fully expanded at a fixed height and stops the user from dragging them.
 * onCreate applies the MyDialog style and keeps the sheet cancelable. In onStart, once the dialog
 * exists, the sheet container's height and peek height are set to the _250sdp dimension in pixels.
 */
package com.obmerix.recorder.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obmerix.recorder.R

abstract class BaseSheet : BottomSheetDialogFragment() {

    /**
     * Stays null until onStart finds the sheet container, so subclasses reading it earlier get
     * null.
     */
    var behavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onStart() {
        super.onStart()

        val dialog = dialog as BottomSheetDialog?
        val bottomSheet = dialog!!.delegate
            .findViewById<FrameLayout>(R.id.design_bottom_sheet)

        bottomSheet?.let {
            val layoutParams =
                it.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = height
            it.layoutParams = layoutParams
            behavior = BottomSheetBehavior.from(it)
            behavior!!.peekHeight = height

            behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
            behavior!!.isDraggable = false
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyDialog)
        isCancelable = true

    }

    protected val height get() = resources.getDimension(R.dimen._250sdp).toInt()

}
