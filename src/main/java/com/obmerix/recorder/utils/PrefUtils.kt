/*
 * Stores and reads app settings in the private prefApp SharedPreferences file. These cover the
 * first-run flag, video width, save location and the notification and touches switches.
 * initIfFirstTime seeds defaults once: it picks a width that fits the screen, clears the save
 * location, then marks first run done and turns notifications on. getResolution combines the
 * stored width with the screen's long-to-short side ratio and orders the pair by display rotation.
 * The save location is written as two strings and read back as a SaveUri, or null when either
 * string is missing.
 */
package com.obmerix.recorder.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager

import androidx.core.content.edit

import com.obmerix.recorder.R
import com.obmerix.recorder.data.SaveUri
import com.obmerix.recorder.data.UriType

object PrefUtils {
    const val PREF_APP = "prefApp"
    private const val KEY_FIRST_RUN = "is_first_time"
    private const val KEY_RESOLUTION = "video_resolution"
    private const val KEY_SAVED_LOCATION = "savedLocation"
    private const val KEY_SAVED_LOCATION_TYPE = "savedLocationType"
    private const val KEY_DIRECTORY = "keyDirectory"


    /**
     * Defaults to true when nothing is stored, so a fresh install counts as a first run.
     */
    private fun isFirstRun(context: Context): Boolean {
        return context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .getBoolean(KEY_FIRST_RUN, true)
    }

    /**
     * Written with commit, so the flag and the notification default reach disk before the call
     * returns.
     */
    private fun setFirstRun(context: Context, isFirst: Boolean) {
        context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .edit(commit = true) {
                putBoolean(KEY_FIRST_RUN, isFirst)
                putBoolean(context.getString(R.string.pref_key_notification), true)
            }

    }

    /**
     * The flag is cleared last. If an earlier step throws, the defaults are seeded again on the
     * next call.
     */
    fun initIfFirstTime(context: Context) {
        if (isFirstRun(context)) {
            initResolutionPreference(context)
            resetSaveLocation(context)
            setFirstRun(context, false)
        }
    }

    /**
     * Both branches store a null location and type, so the outcome is the same on every SDK level.
     */
    fun resetSaveLocation(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setSaveLocation(context, null, null)
        } else {
            setSaveLocation(context, null, null)
        }
    }

    /**
     * Falls back to the real screen width when no width is stored or the stored text is not an
     * integer.
     */
    fun getVideoWidth(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getRealMetrics(metrics)
        return context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .getString(KEY_RESOLUTION, null)?.toIntOrNull() ?: metrics.widthPixels
    }

    private fun setVideoWidth(context: Context, width: Int) {
        context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .edit {
                putString(KEY_RESOLUTION, width.toString())
            }
    }

    /**
     * Keeps the last listed value that fits the screen. For example, values 480, 720, 1080 and
     * 1440 on a 1080-pixel-wide screen give 1080. If no value fits, the screen width is used, and
     * a non-numeric entry throws.
     */
    private fun initResolutionPreference(context: Context) {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getRealMetrics(metrics)

        // Largest configured resolution that still fits the screen width
        val resolution = context.resources.getStringArray(
            R.array.resolution_values
        ).filter { value ->
            value.toInt() <= metrics.widthPixels
        }.lastOrNull()?.toInt() ?: metrics.widthPixels
        setVideoWidth(context, resolution)
    }

    /**
     * The longer side is divided by the shorter, so the result is at least 1 in either
     * orientation. For example, 1080×2400 gives about 2.22.
     */
    private fun getAspectRatio(context: Context): Float {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getRealMetrics(metrics)
        val width = metrics.widthPixels.toFloat()
        val height = metrics.heightPixels.toFloat()
        return if (width > height) {
            width / height
        } else {
            height / width
        }
    }

    /**
     * For example, width 720 with ratio 2.2222 gives height 1600, after truncation by toInt.
     * Rotation 0 or 180 returns (720, 1600), and rotation 90 or 270 returns (1600, 720).
     */
    fun getResolution(context: Context): Pair<Int, Int> {
        val width = getVideoWidth(context)
        val height = width * getAspectRatio(context)

        return when (
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.rotation
        ) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> Pair(width, height.toInt())
            Surface.ROTATION_90, Surface.ROTATION_270 -> Pair(height.toInt(), width)
            else -> Pair(height.toInt(), width)
        }
    }

    fun setSaveLocation(context: Context, uri: Uri?, uriType: UriType?) {
        context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .edit {
                // A null uri is stored as the text "null". A null type removes the type key,
                // however, so getSaveLocation still returns null after a reset.
                putString(KEY_SAVED_LOCATION, uri.toString())
                // Stores the enum name in lower case, so MEDIA_STORE becomes "media_store", which
                // matches the names parsed in getSaveLocation.
                putString(KEY_SAVED_LOCATION_TYPE, uriType?.name?.lowercase())
            }

    }

    fun getSaveLocation(context: Context): SaveUri? {
        val prefs = context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
        val locationUriString = prefs.getString(KEY_SAVED_LOCATION, null)
        if (locationUriString.isNullOrEmpty()) return null
        val locationUriTypeName = prefs.getString(KEY_SAVED_LOCATION_TYPE, null)
        if (locationUriTypeName.isNullOrEmpty()) return null
        // Any unrecognised stored type name throws instead of returning null.
        val uriType: UriType = when (locationUriTypeName) {
            "saf" -> UriType.SAF
            "media_store" -> UriType.MEDIA_STORE
            else -> throw IllegalArgumentException("Unknown uri type $locationUriTypeName.")
        }
        return SaveUri(Uri.parse(locationUriString), uriType)
    }

    /**
     * Defaults to true, the same value written on first run.
     */
    fun showQuickActions(context: Context) =
        context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .getBoolean(context.getString(R.string.pref_key_notification), true)

    fun setQuickActions(context: Context, show: Boolean) {
        context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .edit(commit = true) {
                putBoolean(context.getString(R.string.pref_key_notification), show)
            }
    }

    /**
     * Written with commit. Nothing in this object reads the touches key back.
     */
    fun setTouches(context: Context, show: Boolean) {
        context.applicationContext
            .getSharedPreferences(PREF_APP, Context.MODE_PRIVATE)
            .edit(commit = true) {
                putBoolean(context.getString(R.string.pref_key_touches), show)
            }
    }
}
