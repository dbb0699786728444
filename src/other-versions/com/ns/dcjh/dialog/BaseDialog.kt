/*
 * Base for bottom-anchored dialog fragments. Subclasses supply a layout id and an initView hook.
 * onCreateDialog inflates the binding, runs initView, then wraps the binding root in a cancelable
 * AlertDialog with a transparent, full-size window gravitating to the bottom.
 */
package com.ns.dcjh.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

import com.ns.dcjh.R

abstract class BaseDialog<DB : ViewDataBinding> : DialogFragment() {
    private var _binding:DB? = null
    /**
     * Reading this before onCreateDialog has inflated the binding throws.
     */
    protected val mDatabind get() = _binding!!

    abstract fun initView()
    abstract fun initLayoutId(): Int

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DataBindingUtil.inflate(layoutInflater, initLayoutId(), null, false)
        // The binding must already exist here, because subclasses reach it through mDatabind.
        initView()
        val dialog = context?.let {
            AlertDialog.Builder(it).setView(mDatabind.root).create()?.apply {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                window?.run {
                    decorView.setHasTransientState(true)
                    setWindowAnimations(R.style.ActionSheetDialogAnimation)
                    setGravity(Gravity.BOTTOM)
                    setBackgroundDrawableResource(R.color.transparent_color)
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    decorView.setHasTransientState(false)
                }
            }
        }

        // When no context is attached, the default dialog is returned instead.
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }
}
