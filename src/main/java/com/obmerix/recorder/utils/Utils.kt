package com.obmerix.recorder.utils

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.view.ViewGroup
import android.view.WindowManager
import com.obmerix.recorder.activities.PermissionActivity
import com.obmerix.recorder.activities.StartRecording
import com.obmerix.recorder.services.NotificationBar
import com.obmerix.recorder.services.QuickTileService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object Utils {

    private const val FOLDER_NAME = "ScreenRecorder"

    /**
     * The one folder recordings are written to and listed from; res/xml/file_paths shares it.
     */
    fun getSaveFolder(): File =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), FOLDER_NAME)

    /**
     * The .mp4 recordings in the save folder, in no particular order; a missing folder gives an
     * empty list.
     */
    fun getRecentVideos(context: Context): Result<List<File>> = runCatching {
        getSaveFolder().listFiles { file -> file.isFile && file.extension.equals("mp4", true) }
            ?.toList() ?: emptyList()
    }

    /**
     * The file's duration as "mm:ss", or "00:00" when its metadata can't be read.
     */
    fun getMediaDuration(file: File, context: Context): String {
        val retriever = MediaMetadataRetriever()
        val millis = try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    fun toTime(millis: Long): String =
        SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(millis))

    /**
     * As QuickTileService.onClick does when nothing records: a held capture consent goes to
     * StartRecording, else PermissionActivity asks for one and then starts recording.
     */
    fun startRecording(context: Context) {
        val consent = QuickTileService.screenPermission ?: NotificationBar.permissionIntent
        val intent = if (consent != null) {
            Intent(context, StartRecording::class.java).putExtra(StartRecording.KEY_RECORD_INTENT, consent)
        } else {
            Intent(context, PermissionActivity::class.java)
                .putExtra(PermissionActivity.EXTRA_START_RECORDING, true)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * Below M the overlay permission is granted at install, as MainActivity assumes too.
     */
    fun canDrawOverlays(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Window parameters for a view drawn over other apps that takes touches but not the keyboard.
     */
    fun overlayParams(
        width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ) = WindowManager.LayoutParams(
        width, height,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    )
}
