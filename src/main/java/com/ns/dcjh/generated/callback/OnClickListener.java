/*
 * Adapts View.OnClickListener to a Listener that receives a numeric source id along with the
 * clicked view.
 */
package com.ns.dcjh.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The id fixed at construction lets one Listener tell apart the views it serves.
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId,
                                      View callbackArg_0);
    }
}
