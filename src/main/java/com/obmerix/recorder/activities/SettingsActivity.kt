/*
 * Shows the settings screen by placing a SettingFrag in the fragContainer view. The toolbar's
 * navigation button removes the fragment and closes the activity.
 */
package com.obmerix.recorder.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.obmerix.recorder.R
import com.obmerix.recorder.fragments.SettingFrag

class SettingsActivity : AppCompatActivity() {

    private var settingFrag: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // Removes the hosted fragment in its own transaction before finishing the activity.
            if (settingFrag != null) {
                val manager = supportFragmentManager
                val trans = manager.beginTransaction()
                trans.remove(settingFrag!!).commit()
            }
            finish()
        }

        settingFrag = SettingFrag()
        val manager = supportFragmentManager
        val trans = manager.beginTransaction()
        // replace swaps out any fragment already in the container, so after onCreate only this new
        // instance is shown there.
        trans.replace(R.id.fragContainer, settingFrag!!).commit()
    }
}
