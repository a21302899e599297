/*
 * Gives activities a fixed start-up order. onCreate takes the view binding from the layout
 * property and sets its root as content. It then calls init and initListeners with the saved
 * state. Subclasses supply those three members and reach the binding through getBinding after
 * onCreate.
 */
package com.obmerix.recorder.base

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity : AppCompatActivity() {

    private lateinit var binding: ViewBinding
    private lateinit var recentDialog: AlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // layout is read only once here, so a getter that inflates a new binding on each call
        // still leaves one stored binding.
        binding = layout
        setContentView(binding.root)

        init(savedInstanceState)
        initListeners(savedInstanceState)
    }

    protected abstract val layout: ViewBinding

    protected abstract fun init(savedInstanceState: Bundle?)

    protected abstract fun initListeners(savedInstanceState: Bundle?)

    fun getBinding() = binding


    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken, 0
            )
        }
    }
}
