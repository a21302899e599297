/*
 * Two audio choices for a recording: no sound, or the microphone.
 */
package com.obmerix.recorder.data

enum class SoundSetting {
    NO_AUDIO, MIC
}
