/*
 * Groups the encoding settings for one video recording; every field except virtualDisplayDpi has a
 * default.
 */
package com.obmerix.recorder.data

import android.media.MediaRecorder

data class VideoOptions(
    val resolution: Resolution? = null,
    val encoder: Int = MediaRecorder.VideoEncoder.H264,
    val fps: Int = 30,
    val bitrate: Int = 7130317,
    val virtualDisplayDpi: Int
)
