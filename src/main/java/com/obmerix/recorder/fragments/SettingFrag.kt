/*
 * Runs the settings screen, which is backed by the "prefApp" preferences file. onCreatePreferences
 * loads the XML, registers the launcher for the write-settings permission screen and trims the
 * resolution list. onResume and onPause add and remove the change listener, which sends the
 * resolution, notification and touches keys to their handlers. Notification changes start or stop
 * the NotificationBar service. Touches changes write the system "show_touches" setting, and on API
 * 23 and above they first ask for write access.
 */
package com.obmerix.recorder.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.obmerix.recorder.R
import com.obmerix.recorder.services.NotificationBar
import com.obmerix.recorder.utils.PrefUtils

internal const val TAG = "SettingFrag"

class SettingFrag : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Assigned in onCreatePreferences because registerForActivityResult has to be called before
     * the fragment starts; manageTouches launches it.
     */
    private lateinit var touchesLauncher: ActivityResultLauncher<Intent>

    /**
     * Computed again on every read: it gets the full physical display size, using Context.display
     * on API 30+ and the deprecated defaultDisplay below that.
     */
    private val realDisplayMetrics: DisplayMetrics
        get() {
            val metrics = DisplayMetrics()
            val display: Display
            val windowManager =
                requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = requireContext().display!!
            } else {
                @Suppress("DEPRECATION")
                display = windowManager.defaultDisplay
            }
            display.getRealMetrics(metrics)
            return metrics
        }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // Set before the XML is added so the preferences read and write "prefApp" instead of the
        // default file.
        preferenceManager.sharedPreferencesName = "prefApp"

        addPreferencesFromResource(R.xml.settings)

        touchesLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // On return from the permission screen, if write access is still missing, both the
                // stored flag and the switch go back to off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(requireContext())) {
                        PrefUtils.setTouches(requireContext(), false)

                        findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_touches))?.isChecked =
                            false

                    }
                }
            }

        findPreference<ListPreference>(getString(R.string.pref_key_resolution))?.let {
            initResolutionPreference(it)
        }

        findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_touches))?.let {
            // Visible only below API 23, the level where Settings.System.canWrite and the
            // permission screen first appear.
            it.isVisible = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only while the screen is resumed, so changes made while
        // paused are not handled here.
        preferenceScreen.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Each handler looks up its preference by the key that changed, and any other key is ignored.
     * The !! calls assume every such key has a matching preference in R.xml.settings.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == getString(R.string.pref_key_resolution)) {
            initResolutionPreference(findPreference(key)!!)
        } else if (key == getString(R.string.pref_key_notification)) {
            manageService(findPreference(key)!!)
        } else if (key == getString(R.string.pref_key_touches)) {
            manageTouches(findPreference(key)!!)
        }
    }

    private fun manageService(switchPreferenceCompat: SwitchPreferenceCompat) {
        // When checked, it starts NotificationBar with ACTION_RECORD; when unchecked, it stops the
        // service.
        if (switchPreferenceCompat.isChecked) {
            requireActivity().startService(
                Intent(
                    requireContext(), NotificationBar::class.java
                ).apply {
                    action = NotificationBar.ACTION_RECORD
                })
        } else {
            requireActivity().stopService(Intent(requireContext(), NotificationBar::class.java))
        }
    }

    private fun manageTouches(switchPreferenceCompat: SwitchPreferenceCompat) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Checked writes 1 if write access is granted; otherwise it opens the permission
                // screen and writes nothing. Unchecked writes 0 only when access is granted, and
                // does nothing otherwise.
                when {
                    switchPreferenceCompat.isChecked -> {
                        if (Settings.System.canWrite(requireContext())) {
                            Settings.System.putInt(requireContext().contentResolver, "show_touches", 1)
                        } else {
                            touchesLauncher.launch(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS))
                        }
                    }
                    Settings.System.canWrite(requireContext()) -> {
                        Settings.System.putInt(requireContext().contentResolver, "show_touches", 0)
                    }
                }
            } else {
                // Below API 23 the value is written directly with no permission check.
                if (switchPreferenceCompat.isChecked) {
                    Settings.System.putInt(requireContext().contentResolver, "show_touches", 1)
                } else {
                    Settings.System.putInt(requireContext().contentResolver, "show_touches", 0)
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "manageTouches: ", e)

        }

    }

    private fun initResolutionPreference(resolutionPreference: ListPreference) {

        // Keeps only the values whose number is at most the real display width. For example, with
        // widthPixels 1080 and values 720, 1080, 1440, the result is 720, 1080. realDisplayMetrics
        // is read again for each element.
        val resolutionValues =
            resources.getStringArray(R.array.resolution_values).filter {
                it.toInt() <= realDisplayMetrics.widthPixels
            }
        // Entries are paired with values by position, taking the first n entries. This is correct
        // only when the kept values form the leading part of the values array.
        val resolutionEntries = resources.getStringArray(R.array.resolution_entries)
            .slice(0 until resolutionValues.size).toTypedArray()

        resolutionPreference.entryValues = resolutionValues.toTypedArray()
        resolutionPreference.entries = resolutionEntries
    }

}
