/*
 * Binds a CameraTipConfigDialog, supplied as "context", to a layout with two sliders and one
 * clickable view. Each rebind after setContext or a full refresh copies getSize() and
 * getCurSpeed() into the sliders, and a click on the view dismisses the dialog. No observables are
 * registered, so values changed in the dialog reach the sliders only through another setContext or
 * invalidateAll. Moves of the sliders are not written back by this class.
 */
package com.ns.dcjh.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DialogCameraTipConfigBindingImpl extends DialogCameraTipConfigBinding implements com.ns.dcjh.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;

    // onClick
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public DialogCameraTipConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: the root, the clickable view, and the two sliders at slots
        // 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogCameraTipConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observable slots. The sliders at slots 3 and 2 go to the parent's slider
        // fields, which this class uses as sliderSize and sliderSpeed.
        super(bindingComponent, root, 0
            , (com.google.android.material.slider.Slider) bindings[3]
            , (com.google.android.material.slider.Slider) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.sliderSize.setTag(null);
        this.sliderSpeed.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.ns.dcjh.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full refresh sets 0x2, which is included in both the slider mask 0x3 and the
                // listener mask 0x2, so the first pass does both.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: id of the "context" variable
        if (1 == variableId) {
            setContext((com.ns.dcjh.dialog.CameraTipConfigDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable com.ns.dcjh.dialog.CameraTipConfigDialog Context) {
        this.mContext = Context;
        synchronized(this) {
            // 0x1 passes only the slider mask 0x3, so a new context refreshes the slider values
            // without reattaching the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ns.dcjh.dialog.CameraTipConfigDialog context = mContext;
        int contextCurSpeed = 0;
        int contextSize = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null context both values stay 0, and the sliders are set to 0.
                if (context != null) {
                    // read context.CurSpeed
                    contextCurSpeed = context.getCurSpeed();
                    // read context.Size
                    contextSize = context.getSize();
                }
        }
        // batch finished

        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.sliderSize.setValue(contextSize);
            // The ints widen to the float that setValue takes; for example, size 12 becomes 12.0f.
            this.sliderSpeed.setValue(contextCurSpeed);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // context
        com.ns.dcjh.dialog.CameraTipConfigDialog context = mContext;
        // null == context
        boolean javaLangObjectNullContextContextInt0 = false;
        // null == context ? 0 : 1
        int contextInt = 0;
        // context != null
        boolean javaLangObjectNullContextContextBoolean = false;

        // java.lang.Object null == context
        javaLangObjectNullContextContextInt0 = (context) == (null);
        // java.lang.Object null == context ? 0 : 1
        contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
        // java.lang.Object null == context ? 0 : 1 != 0
        javaLangObjectNullContextContextBoolean = contextInt != (0);

        // This reduces to context != null, so a click before setContext does nothing.
        if (javaLangObjectNullContextContextBoolean) {


            context.dismiss();
        }
    }
}
