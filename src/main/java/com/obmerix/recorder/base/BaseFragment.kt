/*
 * Fragments get a view binding from getLayout in onCreateView, run init right after and return the
 * binding's root. The binding is cleared in onDestroyView, so reading binding outside that window
 * throws a NullPointerException.
 */
package com.obmerix.recorder.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment : Fragment() {

    private var _binding: ViewBinding? = null
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getLayout(inflater, container)
        init(savedInstanceState)
        return binding.root
    }

    protected abstract fun getLayout(inflater: LayoutInflater, container: ViewGroup?): ViewBinding

    protected abstract fun init(savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
