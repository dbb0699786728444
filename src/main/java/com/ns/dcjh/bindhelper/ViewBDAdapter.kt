/*
 * Data binding adapters that map custom layout attributes onto standard View properties:
 * visibility, selection, background, size limits, layout sizes and margins, rounded outline
 * clipping and a looping spin. Generated binding code calls these static methods when a bound
 * value changes. Sizes, margins and radii are given in dp and multiplied by screen density to get
 * pixels. The margin adapters cast layoutParams to MarginLayoutParams, so the parent must supply
 * that type.
 */
package com.ns.dcjh.bindhelper

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.databinding.BindingAdapter

class ViewBDAdapter {

    companion object {
        @BindingAdapter("visible")
        @JvmStatic
        fun setVisibility(view: View, visible:Boolean) {
            // GONE removes the view from layout entirely, unlike the invisible adapter below,
            // which keeps its space.
            view.visibility = if (visible) View.VISIBLE else View.GONE
            view.requestLayout()
            view.invalidate()
        }

        @BindingAdapter("invisible")
        @JvmStatic
        fun setINVisibility(view: View, visible:Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

        @BindingAdapter("select")
        @JvmStatic
        fun setSelect(view: View, select:Boolean) {
            view.isSelected = select
        }

        @BindingAdapter("bacSrc")
        @JvmStatic
        fun setBacSrc(view: View, bacSrc:Int) {
            view.setBackgroundResource(bacSrc)
        }

        /**
         * With requireAll false, an attribute that is not set arrives as 0, and the checks below
         * treat 0 as no limit.
         */
        @BindingAdapter(value = ["maxHeight", "maxWidth", "minHeight", "minWidth"], requireAll = false)
        @JvmStatic
        fun viewLimitParam(view: View, maxHeight:Int, maxWidth:Int, minHeight:Int, minWidth:Int) {
            val cMaxH = (maxHeight * view.context.resources.displayMetrics.density).toInt()
            val cMaxW = (maxWidth * view.context.resources.displayMetrics.density).toInt()
            val cMinH = (minHeight * view.context.resources.displayMetrics.density).toInt()
            val cMinW = (minWidth * view.context.resources.displayMetrics.density).toInt()
            // The limits are checked after each global layout pass against the measured pixel
            // size. For example, maxHeight 200 at density 2.0 gives cMaxH 400, so a view laid out
            // 500 px tall is set to 400.
            view.viewTreeObserver.addOnGlobalLayoutListener {
                val  layoutParams = view.layoutParams
                var width = view.width
                var height = view.height
                println("width:${width}")

                // The range 1..<height holds only when the limit is positive and smaller than the
                // current height, so a view already within the limit is left alone.
                if (cMaxH in 1..<height) {
                    // The params object is changed in place, so a new layout is requested for it.
                    layoutParams.height = cMaxH
                    view.requestLayout()
                }
                if (cMaxW in 1..<width) {
                    layoutParams.width = cMaxW
                    view.requestLayout()
                }

                // A minimum applies only when it is positive and the current size is below it.
                if (cMinH > 0 && height < cMinH) {
                    layoutParams.height = cMinH
                    view.requestLayout()
                }
                if (cMinW > 0 && width < cMinW) {
                    layoutParams.width = cMinW
                    view.requestLayout()
                }
            }
        }

        @BindingAdapter("layoutHeight")
        @JvmStatic
        fun setLayoutHeight(view: View, layoutHeight:Int) {
            val tH = (layoutHeight * view.context.resources.displayMetrics.density).toInt()
            val layoutParams = view.layoutParams
            // The WRAP_CONTENT and MATCH_PARENT constants pass through unscaled. Any other value
            // is read as dp, so 48 at density 3.0 becomes 144 px.
            if (layoutHeight == ViewGroup.LayoutParams.WRAP_CONTENT || layoutHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = layoutHeight
            } else {
                layoutParams.height = tH
            }

            // Assigning layoutParams back makes the view request a new layout with the changed
            // height.
            view.layoutParams = layoutParams
            view.invalidate()
        }

        @BindingAdapter("layoutWidth")
        @JvmStatic
        fun setLayoutWidth(view: View, layoutWidth:Int) {
            val tW = (layoutWidth * view.context.resources.displayMetrics.density).toInt()
            val layoutParams = view.layoutParams
            if (layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT || layoutWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.width = layoutWidth
            } else {
                layoutParams.width = tW
            }

            view.layoutParams = layoutParams
            view.invalidate()
        }

        @BindingAdapter("layoutMarginHorizon")
        @JvmStatic
        fun setLayoutMarginHorizon(view: View, horizon:Int) {
            val margin = (horizon * view.context.resources.displayMetrics.density).toInt()
            // This cast throws if the parent's layout params are not MarginLayoutParams.
            var marginP = view.layoutParams as ViewGroup.MarginLayoutParams
            marginP.marginStart = margin
            marginP.marginEnd = margin
            view.layoutParams = marginP
            view.invalidate()
        }

        @BindingAdapter("conorRadius")
        @JvmStatic
        fun setConorRadius(view: View, radius:Float) {
            val outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v:View?, outline: Outline?) {
                    // The outline is rebuilt from the view's current size, so the corners follow
                    // resizes. The radius is in dp and scaled by density.
                    outline?.setRoundRect(0, 0, v!!.width, v.height, radius * v.context.resources.displayMetrics.density)
                }
            }

            view.outlineProvider = outlineProvider
            // Without clipping, the outline would only shape shadows and not the drawn content.
            view.clipToOutline = true
        }

        @BindingAdapter("layoutMarginStart")
        @JvmStatic
        fun setLayoutMargin(view: View, layoutMargin:Int) {
            val margin = (layoutMargin * view.context.resources.displayMetrics.density).toInt()
            var marginP = view.layoutParams as ViewGroup.MarginLayoutParams
            marginP.marginStart = margin
            view.layoutParams = marginP
            view.invalidate()
        }

        @BindingAdapter("rotationStart")
        @JvmStatic
        fun rotationStart(view: View, rotationStart:Boolean) {
            if (rotationStart) {
                // The pivot is the view's center. One full turn takes 1000 ms and repeats forever
                // at constant speed because of the linear interpolator. Passing false clears it.
                val rotating = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotating.setDuration(1000)
                rotating.setRepeatCount(Animation.INFINITE)
                rotating.setInterpolator(LinearInterpolator())
                view.startAnimation(rotating)
            } else {
                view.clearAnimation()
            }
        }
    }
}
