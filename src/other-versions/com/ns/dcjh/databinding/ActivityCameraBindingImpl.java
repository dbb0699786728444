/*
 * Keeps the views of a camera screen in step with a CameraActivity that is supplied as the
 * "context" variable, and sends their clicks back to it. setContext or invalidateAll sets bits in
 * mDirtyFlags and asks for a rebind. The rebind runs executeBindings, which copies and clears
 * those bits, reads the activity's observable values, registers for their changes and updates only
 * the views whose bits were set. Later changes to those observables arrive through onFieldChange,
 * which sets one bit per observable, so the next pass touches only the affected views. Clicks on
 * seven views come back through _internalCallbackOnClick with a source id from 1 to 7.
 */
package com.ns.dcjh.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ns.dcjh.R;

public class ActivityCameraBindingImpl extends ActivityCameraBinding implements com.ns.dcjh.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have an id but no binding expression, so they get fixed slots in the bindings
     * array: previewView at 16 and scrollView at 17. That is why mapBindings is asked for 18
     * slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.previewView, 16);
        sViewsWithIds.put(R.id.scrollView, 17);
    }
    // dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.RelativeLayout mboundView14;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    // onClick
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the root and fills an 18-slot array with the views it finds; the private
     * constructor then casts each slot into its field.
     */
    public ActivityCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots (local field ids 0 to 6) this binding can register.
        // Slots 10, 16, 17 and 4 go to the view fields the parent declares, which include
        // btnRecord and tvTip used below.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[10]
            , (androidx.camera.view.PreviewView) bindings[16]
            , (android.widget.ScrollView) bindings[17]
            , (android.widget.EditText) bindings[4]
        );
        // Clearing each tag removes the marker that mapBindings used to find the bound view.
        this.btnRecord.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvTip.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.ns.dcjh.generated.callback.OnClickListener(this, 6);
        // Each listener carries the source id that _internalCallbackOnClick switches on, and the
        // number in a field's name matches that id. For example, mCallback5 has id 5, is set on
        // btnRecord, and reaches onRecordButtonClick.
        mCallback4 = new com.ns.dcjh.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.ns.dcjh.generated.callback.OnClickListener(this, 2);
        mCallback7 = new com.ns.dcjh.generated.callback.OnClickListener(this, 7);
        mCallback5 = new com.ns.dcjh.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.ns.dcjh.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.ns.dcjh.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first rebind attaches the listeners and fills every
        // view even if no context is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit. Every mask tested in executeBindings includes it,
                // so all views are recomputed, and it is the only bit that attaches click
                // listeners and corner radii. Assigning it, rather than OR-ing it in, replaces any
                // bits already set, including the all-ones starting value.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so this returns true from construction until the
            // first executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 1 is accepted, and any other id returns false. A variable that is not a
        // CameraActivity makes the cast throw ClassCastException, while null passes the cast and
        // clears the context.
        boolean variableSet = true;
        // 1: id of the "context" variable
        if (1 == variableId) {
            setContext((com.ns.dcjh.ui.activity.CameraActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContext(@Nullable com.ns.dcjh.ui.activity.CameraActivity Context) {
        this.mContext = Context;
        synchronized(this) {
            // Every data mask checked in executeBindings includes 0x80. A new context therefore
            // refreshes all data-driven views and re-registers every observable against the new
            // activity. It does not reattach the click listeners, which read mContext at click
            // time anyway.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration in executeBindings. Each
        // slot maps to one bit, from 0x1 for slot 0 up to 0x40 for slot 6. An unknown slot returns
        // false and requests nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeContextIsRecording((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeContextInfoSize((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeContextCurRecordTime((androidx.databinding.ObservableLong) object, fieldId);
            case 3 :
                return onChangeContextCopyDoing((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeContextCountTime((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeContextIsRecording1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeContextAutoScrollIng((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContextIsRecording(androidx.databinding.ObservableBoolean ContextIsRecording, int fieldId) {
        // Observable primitives report a change of their value with fieldId 0, so only that case
        // sets the bit. Returning true tells the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContextInfoSize(androidx.databinding.ObservableInt ContextInfoSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContextCurRecordTime(androidx.databinding.ObservableLong ContextCurRecordTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContextCopyDoing(androidx.databinding.ObservableBoolean ContextCopyDoing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContextCountTime(androidx.databinding.ObservableInt ContextCountTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * This is registered on the same isRecording() value as slot 0, but under slot 5. Its bit 0x20
     * therefore drives the record-time icons separately from the controls that 0x1 drives.
     */
    private boolean onChangeContextIsRecording1(androidx.databinding.ObservableBoolean ContextIsRecording, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContextAutoScrollIng(androidx.databinding.ObservableBoolean ContextAutoScrollIng, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock so that bits set by changes arriving
            // during this pass are not lost; they schedule a further pass instead.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean contextIsRecording = null;
        androidx.databinding.ObservableInt contextInfoSize = null;
        // mContext is read once into a local, so the whole pass uses one activity even if
        // setContext runs in the meantime.
        com.ns.dcjh.ui.activity.CameraActivity context = mContext;
        // Each long local name spells out the expression it holds. When the context or its
        // observable is null, the default value (null, 0 or false) is what gets bound.
        boolean ViewBDAdapterSetVisibilityJavaLangObjectNullContextContextIsRecordingBoolean = false;
        java.lang.String contextTipStr = null;
        int contextInfoSizeJavaLangObjectNullInt0 = 0;
        boolean ViewBDAdapterSetVisibilityJavaLangObjectNullContextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0 = false;
        androidx.databinding.ObservableBoolean contextCopyDoing = null;
        java.lang.String contextCountTimeInt = null;
        long contextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0 = 0;
        boolean contextIsRecordingBoolean1 = false;
        androidx.databinding.ObservableInt contextCountTime = null;
        boolean contextItemViewVISIBLEViewGONE = false;
        int contextCountTimeJavaLangObjectNullInt0 = 0;
        androidx.databinding.ObservableBoolean contextIsRecording1 = null;
        boolean contextIsRecording1Boolean = false;
        boolean contextIsRecording1Boolean1 = false;
        androidx.databinding.ObservableLong contextCurRecordTime = null;
        java.lang.String contextCurRecordTimeLong = null;
        boolean contextCurRecordTimeBooleanCurRecordTime0LongBoolean = false;
        androidx.databinding.ObservableBoolean contextAutoScrollIng = null;
        boolean contextCopyDoingBooleanCopyDoingException = false;
        boolean contextIsRecordingBoolean = false;
        boolean contextAutoScrollIngBoolean = false;

        // The tip text has no observable behind it, so it is read again only when the context
        // changes or on a full refresh. A new getTipStr() value shows up only after setContext or
        // invalidateAll.
        if (((dirtyFlags & 0x180L) != 0) && context != null) {
            contextTipStr = context.getTipStr();
        }

        if ((dirtyFlags & 0x181L) != 0) {
            if (context != null) {
                // read context.isRecording
                contextIsRecording = context.isRecording();
            }
            // updateRegistration moves slot 0's listener to this observable, and a null here
            // simply removes the old listener. A replaced or missing isRecording() value is
            // therefore tracked correctly.
            updateRegistration(0, contextIsRecording);

            if (contextIsRecording != null) {
                // read context.isRecording.get()
                contextIsRecordingBoolean = contextIsRecording.get();
            }
        // read !context.isRecording.get()
        contextIsRecordingBoolean1 = !contextIsRecordingBoolean;
        }
        if ((dirtyFlags & 0x182L) != 0) {
            if (context != null) {
                // read context.infoSize
                contextInfoSize = context.getInfoSize();
            }
            updateRegistration(1, contextInfoSize);

            if (contextInfoSize != null) {
                // read context.infoSize.get()
                contextInfoSizeJavaLangObjectNullInt0 = contextInfoSize.get();
            }
        }
        // copyDoing drives only the visibility flag of mboundView14.
        if ((dirtyFlags & 0x188L) != 0) {
            if (context != null) {
                // read context.copyDoing
                contextCopyDoing = context.getCopyDoing();
            }
            updateRegistration(3, contextCopyDoing);

            if (contextCopyDoing != null) {
                // read context.copyDoing.get()
                contextCopyDoingBooleanCopyDoingException = contextCopyDoing.get();
            }
        }
        // Example: countTime 3 gives the text "3", true for mboundView13 (3 > 0) and false for
        // mboundView8 (3 <= 0 fails). At 0 both flags flip, so exactly one of the two views gets
        // true.
        if ((dirtyFlags & 0x190L) != 0) {
            if (context != null) {
                // read context.countTime
                contextCountTime = context.getCountTime();
            }
            updateRegistration(4, contextCountTime);

            if (contextCountTime != null) {
                // read context.countTime.get()
                contextCountTimeJavaLangObjectNullInt0 = contextCountTime.get();
            }
        // read "" + context.countTime.get()
        contextCountTimeInt = "" + contextCountTimeJavaLangObjectNullInt0;
        // read context.countTime.get() <= 0
        contextItemViewVISIBLEViewGONE = contextCountTimeJavaLangObjectNullInt0 <= 0;
        // read context.countTime.get() > 0
        ViewBDAdapterSetVisibilityJavaLangObjectNullContextContextIsRecordingBoolean = contextCountTimeJavaLangObjectNullInt0 > 0;
        }
        // The record time is formatted through TimeUtils.formatTimeToString for mboundView9, and
        // whether it is positive sets that view's visibility flag. A null context gives 0, so the
        // flag is false.
        if ((dirtyFlags & 0x184L) != 0) {
            if (context != null) {
                // read context.curRecordTime
                contextCurRecordTime = context.getCurRecordTime();
            }
            updateRegistration(2, contextCurRecordTime);

            if (contextCurRecordTime != null) {
                // read context.curRecordTime.get()
                contextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0 = contextCurRecordTime.get();
            }
            // read TimeUtils.formatTimeToString(context.curRecordTime.get())
            contextCurRecordTimeLong = com.ns.dcjh.utils.TimeUtils.formatTimeToString(contextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0);
            // read context.curRecordTime.get() > 0
            ViewBDAdapterSetVisibilityJavaLangObjectNullContextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0 = (contextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0) > (0);
        }
        // 0x1a4 combines the context bit, the full-refresh bit, slot 5 (isRecording) and slot 2
        // (curRecordTime), because the icon flag computed below needs both values.
        if ((dirtyFlags & 0x1a4L) != 0) {
            if (context != null) {
                // read context.isRecording
                contextIsRecording1 = context.isRecording();
            }
            updateRegistration(5, contextIsRecording1);

            if (contextIsRecording1 != null) {
                // read context.isRecording.get()
                contextIsRecording1Boolean = contextIsRecording1.get();
            }
            // read !context.isRecording.get()
            contextIsRecording1Boolean1 = !contextIsRecording1Boolean;
            // These local branch bits record which side of "!isRecording ? curRecordTime > 0 :
            // false" is live. 0x400 is set when not recording, which makes the next block read the
            // record time, and 0x200 when recording. The bits exist only in the local copy, never
            // in mDirtyFlags.
            if((dirtyFlags & 0x1a4L) != 0) {
                if(contextIsRecording1Boolean1) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            if (context != null) {
                // read context.autoScrollIng
                contextAutoScrollIng = context.getAutoScrollIng();
            }
            updateRegistration(6, contextAutoScrollIng);

            if (contextAutoScrollIng != null) {
                // read context.autoScrollIng.get()
                contextAutoScrollIngBoolean = contextAutoScrollIng.get();
            }
        }
        // the record time is only needed while not recording
        if ((dirtyFlags & 0x400L) != 0) {
            // When only slot 5 changed, the 0x184 block was skipped, so the record time is read
            // and registered here. When both blocks ran, this repeats the same read.
            if (context != null) {
                // read context.curRecordTime
                contextCurRecordTime = context.getCurRecordTime();
            }
            updateRegistration(2, contextCurRecordTime);

            if (contextCurRecordTime != null) {
                // read context.curRecordTime.get()
                contextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0 = contextCurRecordTime.get();
            }
            // read context.curRecordTime.get() > 0
            ViewBDAdapterSetVisibilityJavaLangObjectNullContextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0 = (contextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0) > (0);
        }
        // Example: not recording with curRecordTime 1500 gives true, while recording gives false
        // whatever the time is.
        if ((dirtyFlags & 0x1a4L) != 0) {
            // read !context.isRecording.get() ? context.curRecordTime.get() > 0 : false
            contextCurRecordTimeBooleanCurRecordTime0LongBoolean = contextIsRecording1Boolean1 ? ViewBDAdapterSetVisibilityJavaLangObjectNullContextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0 : false;
        }
        // batch finished

        if ((dirtyFlags & 0x1a4L) != 0) {
            // api target 1

            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView11, contextCurRecordTimeBooleanCurRecordTime0LongBoolean);
            // Both icons take one flag, so they always receive the same visibility value.
            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView12, contextCurRecordTimeBooleanCurRecordTime0LongBoolean);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // api target 1

            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView9, ViewBDAdapterSetVisibilityJavaLangObjectNullContextCurRecordTimeJavaLangObjectNullCurRecordTime0Long0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, contextCurRecordTimeLong);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // api target 1

            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView14, contextCopyDoingBooleanCopyDoingException);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // api target 1

            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView13, ViewBDAdapterSetVisibilityJavaLangObjectNullContextContextIsRecordingBoolean);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, contextCountTimeInt);
            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView8, contextItemViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // api target 1

            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView5, contextIsRecordingBoolean1);
            // btnRecord's selected state follows isRecording directly, while mboundView5 takes its
            // negation, so the two always get opposite values.
            com.ns.dcjh.bindhelper.ViewBDAdapter.setSelect(this.btnRecord, contextIsRecordingBoolean);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip, contextTipStr);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // api target 1

            com.ns.dcjh.bindhelper.ViewBDAdapter.setVisibility(this.mboundView3, contextAutoScrollIngBoolean);
        }

        // infoSize sets tvTip's text size. A null context or null observable passes 0.
        if ((dirtyFlags & 0x182l) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.tvTip, contextInfoSizeJavaLangObjectNullInt0);
        }
        // Only the full-refresh bit sets up the click listeners and the fixed corner radii, so
        // this happens after construction or invalidateAll, never on a data change.
        if ((dirtyFlags & 0x100l) != 0) {
            // api target 1

            this.btnRecord.setOnClickListener(mCallback5);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView11.setOnClickListener(mCallback6);
            this.mboundView12.setOnClickListener(mCallback7);
            com.ns.dcjh.bindhelper.ViewBDAdapter.setConorRadius(this.mboundView13, 5f);
            com.ns.dcjh.bindhelper.ViewBDAdapter.setConorRadius(this.mboundView15, 15f);
            this.mboundView2.setOnClickListener(mCallback2);
            com.ns.dcjh.bindhelper.ViewBDAdapter.setConorRadius(this.mboundView2, 5f);
            this.mboundView6.setOnClickListener(mCallback3);
            this.mboundView7.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // context
        com.ns.dcjh.ui.activity.CameraActivity context = mContext;
        // null == context
        boolean javaLangObjectNullContextContextInt0 = false;
        // null == context ? 0 : 1
        int contextInt = 0;
        // context != null
        boolean javaLangObjectNullContextContextBoolean = false;

        // Each case matches a listener's source id, and the mapping from view to handler is fixed
        // by the constructor and the full-refresh block.
        switch(sourceId) {
            // Id 1 comes from mboundView1.
            case 1: {
                // java.lang.Object null == context
                javaLangObjectNullContextContextInt0 = (context) == (null);
                // java.lang.Object null == context ? 0 : 1
                contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
                // java.lang.Object null == context ? 0 : 1 != 0
                javaLangObjectNullContextContextBoolean = contextInt != (0);

                // The three-step check reduces to context != null, so a click that arrives before
                // setContext, or after the context is set to null, does nothing.
                if (javaLangObjectNullContextContextBoolean) {

                    context.onBackButtonClick();
                }
                break;
            }
            // Id 2 comes from mboundView2.
            case 2: {
                // java.lang.Object null == context
                javaLangObjectNullContextContextInt0 = (context) == (null);
                // java.lang.Object null == context ? 0 : 1
                contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
                // java.lang.Object null == context ? 0 : 1 != 0
                javaLangObjectNullContextContextBoolean = contextInt != (0);

                if (javaLangObjectNullContextContextBoolean) {

                    context.onSwitchCameraButtonClick();
                }
                break;
            }
            // Id 3 comes from mboundView6.
            case 3: {
                // java.lang.Object null == context
                javaLangObjectNullContextContextInt0 = (context) == (null);
                // java.lang.Object null == context ? 0 : 1
                contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
                // java.lang.Object null == context ? 0 : 1 != 0
                javaLangObjectNullContextContextBoolean = contextInt != (0);

                if (javaLangObjectNullContextContextBoolean) {

                    context.onEditButtonClick();
                }
                break;
            }
            // Id 4 comes from mboundView7.
            case 4: {
                // java.lang.Object null == context
                javaLangObjectNullContextContextInt0 = (context) == (null);
                // java.lang.Object null == context ? 0 : 1
                contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
                // java.lang.Object null == context ? 0 : 1 != 0
                javaLangObjectNullContextContextBoolean = contextInt != (0);

                if (javaLangObjectNullContextContextBoolean) {

                    context.onSettingButtonClick();
                }
                break;
            }
            // Id 5 comes from btnRecord, whose selected state follows isRecording.
            case 5: {
                // java.lang.Object null == context
                javaLangObjectNullContextContextInt0 = (context) == (null);
                // java.lang.Object null == context ? 0 : 1
                contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
                // java.lang.Object null == context ? 0 : 1 != 0
                javaLangObjectNullContextContextBoolean = contextInt != (0);

                if (javaLangObjectNullContextContextBoolean) {

                    context.onRecordButtonClick();
                }
                break;
            }
            // Id 6 comes from mboundView11, one of the two icons tied to "not recording and record
            // time > 0".
            case 6: {
                // java.lang.Object null == context
                javaLangObjectNullContextContextInt0 = (context) == (null);
                // java.lang.Object null == context ? 0 : 1
                contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
                // java.lang.Object null == context ? 0 : 1 != 0
                javaLangObjectNullContextContextBoolean = contextInt != (0);

                if (javaLangObjectNullContextContextBoolean) {

                    context.onDeleteButtonClick();
                }
                break;
            }
            // Id 7 comes from mboundView12, the other icon with that same flag.
            case 7: {
                // java.lang.Object null == context
                javaLangObjectNullContextContextInt0 = (context) == (null);
                // java.lang.Object null == context ? 0 : 1
                contextInt = (javaLangObjectNullContextContextInt0) ? 0 : 1;
                // java.lang.Object null == context ? 0 : 1 != 0
                javaLangObjectNullContextContextBoolean = contextInt != (0);

                if (javaLangObjectNullContextContextBoolean) {

                    context.onFinishButtonClick();
                }
                break;
            }
        }
    }
}
