/*
 * Binds a home-tab image item to a HomeTabAdapterModel.HomeAdapterItem: name and content go into
 * two TextViews, and the picture URL goes into an ImageView through BindingAdapterUtils.
 * setItemClickHandler and setResponse store a value, set their own dirty bit and request a rebind.
 * executeBindings swaps the bits out under the lock and refreshes only the affected views. A click
 * on the root View reaches _internalCallbackOnClick through mCallback1, which hands the current
 * response to the handler.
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
import com.sollano.main.mvvm.BindingAdapterUtils;
import com.sollano.main.mvvm.handler.OnHomeItemClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

public class ItemHomeTabImageBindingImpl extends ItemHomeTabImageBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is located by id; all four views fill slots 0 to 3.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.view.View mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Built once in the constructor and attached to the root on full rebinds.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemHomeTabImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, then the image and the two TextViews at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHomeTabImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Source id 1 is the only case _internalCallbackOnClick acts on.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x4, the full-rebind bit, which clears any pending 0x1 or 0x2;
            // executeBindings treats 0x4 as covering both checks.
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
        if (BR.itemClickHandler == variableId) {
            setItemClickHandler((OnHomeItemClickListener) variable);
        }
        else if (BR.response == variableId) {
            setResponse((HomeTabAdapterModel.HomeAdapterItem) variable);
        }
        else {
            // Returns false for ids other than the two variables and changes nothing.
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemClickHandler(@Nullable OnHomeItemClickListener itemClickHandler) {
        this.mItemClickHandler = itemClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemClickHandler);
        super.requestRebind();
    }

    public void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response) {
        this.mResponse = response;
        synchronized(this) {
            // A second call before the rebind sets the same bit again, so only the latest response
            // is bound.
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
            // Copied and cleared in one locked step, so a setter that runs meanwhile either lands
            // in this pass or marks a fresh bit for the next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeTabAdapterModel.HomeAdapterItem response = mResponse;
        // On a full rebind the flags are 0x4, and 0x4 & 0x6 = 0x4, so the texts and image are set;
        // a handler change alone gives 0x1 & 0x6 = 0 and skips this block.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setText(response != null ? response.getName() : null);
            this.mboundView3.setText(response != null ? response.getContent() : null);
            BindingAdapterUtils.setHomeItemImageUrl(this.mboundView1, response != null ? response.getPic() : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        HomeTabAdapterModel.HomeAdapterItem response = mResponse;
        switch(sourceId) {
            case 1: {
                OnHomeItemClickListener handler = mItemClickHandler;
                // With no handler set, the click does nothing.
                if (handler != null) {
                    handler.onItemClick(response);
                }
                break;
            }
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
