/*
 * Binds a TestActivity, supplied as the "context" variable, to a two-view layout and sends a click
 * on the inner TextView to the activity's onClick. No observables are registered, so the binding
 * never reacts to data changes. Its only work is attaching the listener on the full-refresh pass.
 */
package com.ns.dcjh.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityTestBindingImpl extends ActivityTestBinding implements com.ns.dcjh.generated.callback.OnClickListener.Listener {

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
    private final android.widget.TextView mboundView1;

    // onClick
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public ActivityTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array holding the root LinearLayout and the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.ns.dcjh.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, and it alone attaches the click listener. The 0x1
                // bit set by setContext is never tested, because the context is read only at click
                // time.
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
        // Only id 1 is accepted. Anything that is not a TestActivity makes the cast throw, and
        // null clears the context.
        boolean variableSet = true;
        // 1: id of the "context" variable
        if (1 == variableId) {
            setContext((com.ns.dcjh.ui.activity.TestActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable com.ns.dcjh.ui.activity.TestActivity Context) {
        this.mContext = Context;
        synchronized(this) {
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
        com.ns.dcjh.ui.activity.TestActivity context = mContext;
        // batch finished

        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // context
        com.ns.dcjh.ui.activity.TestActivity context = mContext;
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

        // This reduces to context != null, so a click before setContext is dropped. sourceId is
        // not checked because there is only one listener.
        if (javaLangObjectNullContextContextBoolean) {


            context.onClick();
        }
    }
}
