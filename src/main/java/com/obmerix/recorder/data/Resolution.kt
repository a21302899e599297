package com.obmerix.recorder.data

/**
 * Video size in pixels, as PrefUtils.getResolution gives it for the current rotation.
 */
data class Resolution(val width: Int, val height: Int)
