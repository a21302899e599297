/*
 * Requests a set of runtime permissions through Dexter and passes the result back to the caller.
 * All three overloads follow the same flow. Each first builds a snackbar listener with a Settings
 * button, then asks Dexter for every permission at once. Inside onPermissionsChecked each one
 * branches three ways: all granted, some permanently denied, or denied in a way that can still be
 * asked again. The RequestListener and lambda overloads show the denial themselves and report only
 * success, while the PermissionRequestListener overload hands every outcome to the caller.
 * Rationale prompts are skipped by continuing the request at once.
 */
package com.obmerix.recorder.utils

import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener

object PermissionUtils {

    /**
     * Calls the listener only when every permission is granted. On denial the user sees a snackbar
     * or toast, and the caller is never told.
     */
    fun requestPermissions(
        context: FragmentActivity?,
        snackMsg: String?,
        permissions: Array<String>,
        snackBar: ViewGroup,
        requestListener: RequestListener
    ) {
        // Built before the request so the permanent-denial branch can show it. Its Settings button
        // opens the app's system settings, which is the only place such a permission can still be
        // granted.
        val snackbarOnDeniedPermissionListener =
            SnackbarOnDeniedPermissionListener.Builder.with(
                snackBar, snackMsg
            )
                .withOpenSettingsButton("Settings")
                .withCallback(object : Snackbar.Callback() {
                    override fun onShown(sb: Snackbar) {}
                })
                .build()
        Dexter.withContext(context)
            .withPermissions(*permissions).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                    // The branches are checked in order. A report that is not fully granted and
                    // has no permanent denial falls through to the toast.
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        requestListener.onPermissionGranted()
                    } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied) {
                        // Only the first denied response is passed on. The snackbar shows snackMsg
                        // whichever permission that response names.
                        snackbarOnDeniedPermissionListener.onPermissionDenied(
                            multiplePermissionsReport.getDeniedPermissionResponses()[0]
                        )
                    } else {
                        Toast.makeText(context, "Permissions Denied", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    list: List<PermissionRequest>,
                    permissionToken: PermissionToken
                ) {
                    // Continuing at once skips any custom rationale, so the system dialog comes
                    // straight back.
                    permissionToken.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * Behaves the same as the RequestListener overload but takes a plain lambda, so callers can
     * pass a block instead of an object.
     */
    fun requestPermissions(
        context: FragmentActivity?,
        snackMsg: String?,
        permissions: Array<String>,
        snackBar: ViewGroup,
        requestListener: () -> Unit
    ) {
        val snackbarOnDeniedPermissionListener =
            SnackbarOnDeniedPermissionListener.Builder.with(
                snackBar, snackMsg
            )
                .withOpenSettingsButton("Settings")
                .withCallback(object : Snackbar.Callback() {
                    override fun onShown(sb: Snackbar) {}
                })
                .build()
        Dexter.withContext(context).withPermissions(*permissions)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        requestListener()
                    } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied) {
                        snackbarOnDeniedPermissionListener.onPermissionDenied(
                            multiplePermissionsReport.getDeniedPermissionResponses()[0]
                        )
                    } else {
                        Toast.makeText(context, "Permissions Denied", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    list: List<PermissionRequest>,
                    permissionToken: PermissionToken
                ) {
                    permissionToken.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * Shows nothing to the user itself. Each of the three outcomes maps to exactly one
     * PermissionRequestListener method, and the caller decides how to react.
     */
    fun requestPermissions(
        context: FragmentActivity?,
        snackMsg: String?,
        permissions: Array<String>,
        snackBar: ViewGroup,
        requestListener: PermissionRequestListener
    ) {
        val snackbarOnDeniedPermissionListener =
            SnackbarOnDeniedPermissionListener.Builder.with(
                snackBar, snackMsg
            )
                .withOpenSettingsButton("Settings")
                .withCallback(object : Snackbar.Callback() {
                    override fun onShown(sb: Snackbar) {}
                })
                .build()
        Dexter.withContext(context)
            .withPermissions(*permissions).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        requestListener.onPermissionGranted()
                    } else if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied) {
                        // A permanent denial goes to onPerPermissionDenied. A denial that can
                        // still be requested again goes to onPermissionDenied below.
                        requestListener.onPerPermissionDenied()
                    } else {
                        requestListener.onPermissionDenied()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    list: List<PermissionRequest>,
                    permissionToken: PermissionToken
                ) {
                    permissionToken.continuePermissionRequest()
                }
            }).check()
    }

    interface RequestListener {
        fun onPermissionGranted()
    }

    /**
     * Callers need all three methods, since this interface is the only channel through which
     * denial is reported.
     */
    interface PermissionRequestListener {
        fun onPermissionGranted()
        fun onPermissionDenied()
        fun onPerPermissionDenied()
    }
}
