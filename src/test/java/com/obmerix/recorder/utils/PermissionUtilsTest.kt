/*
 * Checks how MainActivity reacts when its storage request, made through Dexter's DexterActivity,
 * is denied. denyStorage sets the rationale flag, builds MainActivity, follows its start intent
 * into DexterActivity, and answers Dexter's request with PERMISSION_DENIED for every permission.
 * With a rationale allowed, the denial is ordinary: a toast appears and the list and empty views
 * are hidden. Without a rationale, Android treats the permission as permanently denied, and the
 * test expects no toast and a snackbar with a Settings action.
 */
package com.obmerix.recorder.utils

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.google.android.material.R as MaterialR
import com.karumi.dexter.DexterActivity
import com.obmerix.recorder.R
import com.obmerix.recorder.activities.MainActivity
import com.obmerix.recorder.app
import com.obmerix.recorder.idle
import com.obmerix.recorder.resetState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionUtilsTest {

    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun setUp() = resetState()

    /** MainActivity asks for storage through Dexter's activity, and the user denies it. */
    private fun denyStorage(askAgain: Boolean): MainActivity {
        // A false rationale after a denial is how Android signals that the user chose not to be
        // asked again.
        storage.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, askAgain) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val ask = shadowOf(app).nextStartedActivity
        // MainActivity must start DexterActivity to ask for storage.
        assertEquals(DexterActivity::class.java.name, ask.component!!.className)
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, ask).setup().get()
        idle()
        val request = shadowOf(dexter).lastRequestedPermission
        // Answering with the recorded request code and permissions lets Dexter match the reply to
        // its own request.
        dexter.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        )
        idle()
        return main
    }

    @Test
    fun deniedShowsAToastAndListsNothing() {
        val main = denyStorage(askAgain = true)

        assertEquals("Permissions Denied", ShadowToast.getTextOfLatestToast())
        // After a denial, both the video list and the empty-state view must stay hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.layoutList).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.noVideo).visibility)
    }

    @Test
    fun permanentlyDeniedShowsTheSnackbarWithSettings() {
        val main = denyStorage(askAgain = false)

        // The permanent case must show no toast at all, only the snackbar.
        assertNull(ShadowToast.getLatestToast())
        assertEquals("Storage permission required to record screen",
            main.findViewById<TextView>(MaterialR.id.snackbar_text).text)
        assertEquals("Settings", main.findViewById<TextView>(MaterialR.id.snackbar_action).text)
    }
}
