/*
 * Dialog whose speed and size sliders report user changes to a delegate. The static show call
 * creates the dialog, sets curSpeed, size and delegate, then shows it under a fixed tag. Slider
 * events go straight to the delegate; the dialog keeps no result of its own.
 */
package com.ns.dcjh.dialog

import com.google.android.material.slider.Slider
import com.ns.dcjh.R
import com.ns.dcjh.base.BaseActivity
import com.ns.dcjh.databinding.DialogCameraTipConfigBinding

import kotlin.jvm.JvmStatic

class CameraTipConfigDialog : BaseDialog<DialogCameraTipConfigBinding>() {

    interface CameraTipConfigDialogDelegate {
        fun onChangeSpeed(speed: Int)
        fun onChangeSize(size: Int)
    }

    companion object {
        @JvmStatic
        fun show(activity: BaseActivity, curSpeed: Int, size:Int, delegate: CameraTipConfigDialogDelegate) {
            CameraTipConfigDialog().apply {
                this.curSpeed = curSpeed
                this.size = size
                this.delegate = delegate
            }.show(activity.supportFragmentManager, "CameraTipConfigDialog")
        }
    }

    var curSpeed:Int = 1
    var size:Int = 0

    var delegate:CameraTipConfigDialogDelegate? = null

    override fun initView() {
        // Passes the dialog itself to the layout's binding variable.
        mDatabind.setContext(this)

        mDatabind.sliderSpeed.addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser -> 
            if (fromUser) {
                // toInt truncates, so a slider value of 2.7 is reported as 2.
                delegate?.onChangeSpeed(value.toInt())
            }
        })

        mDatabind.sliderSize.addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser -> 
            if (fromUser) {
                delegate?.onChangeSize(value.toInt())
            }
        })
    }

    override fun initLayoutId(): Int {
        return R.layout.dialog_camera_tip_config
    }
}
