/*
 * Wires one text view of the more2 item to the refresh handler, so a tap calls onRefreshClick with
 * the item set at that moment. Nothing from the item is displayed, so the only view work is
 * attaching the click relay, which executeBindings does only on a full rebind. The setters mark
 * bits 0x1 and 0x2 and schedule a rebind, but no binding step reads those bits; the new values are
 * picked up when the text is next tapped.
 */
package com.sollano.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.common.BR;
import com.sollano.main.generated.callback.OnClickListener;
import com.sollano.main.mvvm.handler.OnRefreshClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

public class ItemHomeTabMore2BindingImpl extends ItemHomeTabMore2Binding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * The clickable text at entry 1 of the mapped bindings; the root at entry 0 gets no field.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Click relay with source id 1, routing taps to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemHomeTabMore2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps two tagged views, the root and the text, into a two-entry array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemHomeTabMore2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        // Sets bit 0x4 so the first pass attaches the refresh click relay.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replacing the mask with 0x4 forces the listener to be attached again, since
            // executeBindings tests only that bit.
            mDirtyFlags = 0x4L;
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
        if (BR.refreshHandler == variableId) {
            setRefreshHandler((OnRefreshClickListener) variable);
        }
        else if (BR.response == variableId) {
            setResponse((HomeTabAdapterModel.HomeAdapterItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 leads to a pass that touches no view; only the next tap sees the new handler.
     */
    public void setRefreshHandler(@Nullable OnRefreshClickListener refreshHandler) {
        this.mRefreshHandler = refreshHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.refreshHandler);
        super.requestRebind();
    }

    /**
     * Bit 0x2 likewise changes no view; the next tap passes the new item.
     */
    public void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response) {
        this.mResponse = response;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.response);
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
        // Example: after invalidateAll the mask is 0x4, and 0x4 & 0x4 is non-zero, so the relay is
        // attached; after only setRefreshHandler the mask is 0x1 and the pass is empty.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    /**
     * The item and handler are read at tap time; a null handler makes the tap a no-op, and a null
     * item is forwarded unchanged.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        HomeTabAdapterModel.HomeAdapterItem response = mResponse;
        switch(sourceId) {
            case 1: {
                OnRefreshClickListener handler = mRefreshHandler;
                if (handler != null) {
                    handler.onRefreshClick(response);
                }
                break;
            }
        }
    }
    /**
     * Starts as all ones until invalidateAll in the constructor sets it to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
