/*
 * Asks how to record audio, then passes a forwarded Intent on to RecordingService. onCreate reads
 * the Intent stored under KEY_RECORD_INTENT. If it is there, a bottom sheet offers microphone or
 * no sound, and Record starts the service with RESULT_OK, that Intent and the chosen SoundSetting.
 * Cancel, Record and plain dismissal all end by finishing the activity.
 */
package com.obmerix.recorder.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obmerix.recorder.R
import com.obmerix.recorder.data.SoundSetting
import com.obmerix.recorder.databinding.LayoutDialogAudioOptionsBinding
import com.obmerix.recorder.services.RecordingService

class StartRecording : AppCompatActivity() {

    companion object {
        /**
         * Callers must put an Intent under this key. Without it the activity shows a toast and
         * closes at once.
         */
        const val KEY_RECORD_INTENT = "keyRecordIntent"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_recording)

        val data = intent?.getParcelableExtra<Intent>(KEY_RECORD_INTENT)
        if (data != null) {
            getAudioOptions(data)
        } else {
            Toast.makeText(this, "Recording permission denied", Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    private fun getAudioOptions(data: Intent) {
        // Stays NO_AUDIO unless the microphone option gets checked, so tapping Record without
        // touching the radio group records with no sound. The listeners below capture this var, so
        // Record sends the last choice made.
        var audioOptions: SoundSetting = SoundSetting.NO_AUDIO
        val bindingDialog = LayoutDialogAudioOptionsBinding.inflate(layoutInflater)
        bindingDialog.title.text = "Start recording with ${getString(R.string.app_name)}"
        bindingDialog.message.text =
            "${getString(R.string.app_name)} will have access to the info on your screen or played from your phone while recording."
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(bindingDialog.root)
        bindingDialog.btnCancel.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        bindingDialog.rGroupAudio.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rMic -> {
                    audioOptions = SoundSetting.MIC
                }
                R.id.rNoSound -> {
                    audioOptions = SoundSetting.NO_AUDIO
                }
            }
        }
        bindingDialog.btnRecord.setOnClickListener {
            val recordingIntent =
                Intent(this, RecordingService::class.java)
                    .putExtra(
                        RecordingService.EXTRA_RESULT_CODE,
                        RESULT_OK
                    )
                    .putExtra(
                        RecordingService.EXTRA_RESULT_INTENT,
                        data
                    )
                    .putExtra(RecordingService.EXTRA_SOUND_SETTING, audioOptions)
            startService(recordingIntent)
            dialog.dismiss()
            finish()
        }
        // Also covers back presses and taps outside the sheet, so the activity never stays open
        // without its dialog.
        dialog.setOnDismissListener {
            finish()
        }
        dialog.show()
    }
}
