package com.obmerix.recorder

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.core.content.FileProvider
import com.obmerix.recorder.services.NotificationBar
import com.obmerix.recorder.services.QuickTileService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.lang.reflect.Proxy
import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The views with this id in the windows added to the WindowManager (overlays, activity windows). */
fun overlays(id: Int): List<View> =
    Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .views.mapNotNull { it.findViewById(id) }

/**
 * Plays the system's consent dialog: the Intent it hands back carries an IMediaProjection binder.
 */
fun consent(): Intent {
    val iface = Class.forName("android.media.projection.IMediaProjection")
    val projection = Proxy.newProxyInstance(iface.classLoader, arrayOf(iface)) { _, method, _ ->
        when (method.returnType) {
            java.lang.Boolean.TYPE -> true
            Integer.TYPE -> 0
            else -> null
        }
    }
    val binder = Binder()
    binder.attachInterface(projection as IInterface, iface.name)
    return Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder) })
}

/**
 * The app keeps its state in statics, which outlive a Robolectric test; so does FileProvider's
 * cache of roots, while each test gets its own external storage, whose public folders Robolectric
 * puts outside it: here they sit inside it, as on a device.
 */
fun resetState() {
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
    NotificationBar.permissionIntent = null
    NotificationBar.SERVICE_RUNNING = false
    QuickTileService.screenPermission = null
    MyApp.isRecording = false
}
