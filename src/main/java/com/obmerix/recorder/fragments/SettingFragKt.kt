package com.obmerix.recorder.fragments

/**
 * Log tag for SettingFrag; internal, so visible across the module.
 */
internal const val TAG = "SettingFrag"
