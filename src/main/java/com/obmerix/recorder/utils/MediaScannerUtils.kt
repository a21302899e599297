package com.obmerix.recorder.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

import java.io.File

/**
 * Connects as soon as it is constructed, scans the single file once connected, then disconnects; a
 * null file throws at that point.
 */
class MediaScannerUtils(
    context: Context?,
    private val file: File?
) : MediaScannerConnection.MediaScannerConnectionClient {
    private val connection = MediaScannerConnection(context, this)

    // From Android 10 connect() calls onMediaScannerConnected at once, so connection must be set first.
    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(file!!.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
    }

}
