/*
 * Wires two text views of one item to separate handlers: the first tap calls onMoreClick and the
 * second calls onRefreshClick, each with the item set at tap time. Two relays with source ids 1
 * and 2 share _internalCallbackOnClick, which picks the handler by id. The dirty mask has four
 * bits: 0x1 for the more handler, 0x2 for the refresh handler, 0x4 for the item and 0x8 for a full
 * rebind. Only the full rebind causes view work, which is attaching both relays.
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
import com.sollano.main.mvvm.handler.OnMoreClickListener;
import com.sollano.main.mvvm.handler.OnRefreshClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

public class ItemHomeTabMoreBindingImpl extends ItemHomeTabMoreBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * Entries 1 and 2 of the mapped bindings, the more text and the refresh text; the root at
     * entry 0 has no field.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Relay with source id 1, which leads to the more handler.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Relay with source id 2, which leads to the refresh handler.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemHomeTabMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps three tagged views: the root and the two texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHomeTabMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Sets bit 0x8 so the first pass attaches both relays.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full-rebind bit here is 0x8 rather than 0x4 because three variables already use
            // bits 0x1 to 0x4.
            mDirtyFlags = 0x8L;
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
        if (BR.moreHandler == variableId) {
            setMoreHandler((OnMoreClickListener) variable);
        }
        else if (BR.refreshHandler == variableId) {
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
     * Bit 0x1 triggers a pass that changes no view; the new more handler is used on the next tap
     * of the first text.
     */
    public void setMoreHandler(@Nullable OnMoreClickListener moreHandler) {
        this.mMoreHandler = moreHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.moreHandler);
        super.requestRebind();
    }

    /**
     * Bit 0x2 also leaves the views alone; the second text's next tap uses the new refresh
     * handler.
     */
    public void setRefreshHandler(@Nullable OnRefreshClickListener refreshHandler) {
        this.mRefreshHandler = refreshHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.refreshHandler);
        super.requestRebind();
    }

    /**
     * Bit 0x4 marks the item, not a full rebind, so 0x4 & 0x8 is zero and the listeners are not
     * attached again.
     */
    public void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response) {
        this.mResponse = response;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
        // Both relays are attached together, and only when bit 0x8 is set, as it is on the first
        // pass after construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }

    /**
     * The item is read once before the switch, so both ids pass the same current item; an unknown
     * id does nothing, and a null handler drops its tap.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        HomeTabAdapterModel.HomeAdapterItem response = mResponse;
        switch(sourceId) {
            case 1: {
                OnMoreClickListener handler = mMoreHandler;
                if (handler != null) {
                    handler.onMoreClick(response);
                }
                break;
            }
            case 2: {
                OnRefreshClickListener handler = mRefreshHandler;
                if (handler != null) {
                    handler.onRefreshClick(response);
                }
                break;
            }
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows the mask to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
