package com.obmerix.recorder

import android.app.Application

class MyApp : Application() {

    companion object {
        /**
         * Held in the companion, so one value is shared process-wide.
         */
        @JvmStatic
        var isRecording = false
    }
}
