/*
 * Binds a HomeAdapterItem, set as the response variable, into a layout of a root and two text
 * views that show the item's name and sub_name. setResponse sets bit 0x1 and invalidateAll sets
 * bit 0x2 in mDirtyFlags, and each then asks for a rebind. executeBindings takes and clears the
 * bits under the object's lock and rewrites both texts whenever either bit was set.
 */
package com.sollano.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.common.BR;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

public class ItemHomeTabTitleBindingImpl extends ItemHomeTabTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There is no id-to-slot table here, so the root and both text views reach the bindings
        // array only through the tags that the constructor clears.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemHomeTabTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHomeTabTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 1 shows the name and slot 2 shows the sub_name. setTag(null) drops the lookup tag
        // once the view is held in a field.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first executeBindings fills both texts even if no response
        // has been set; in that case both texts are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Any other id returns false. A value that is not a HomeAdapterItem fails the cast with a
        // ClassCastException.
        if (BR.response == variableId) {
            setResponse((HomeTabAdapterModel.HomeAdapterItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response) {
        this.mResponse = response;
        synchronized(this) {
            // The flag is ORed rather than assigned, so a pending full refresh (0x2) is kept.
            mDirtyFlags |= 0x1L;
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
        HomeTabAdapterModel.HomeAdapterItem response = mResponse;
        // The mask 0x3 covers both bits. After setResponse alone the flags are 0x1, and after the
        // constructor they are 0x2; either gives a nonzero result, so both texts are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setText(response != null ? response.getName() : null);
            this.mboundView2.setText(response != null ? response.getSub_name() : null);
        }
    }
    /**
     * Starts with all bits set. The constructor's invalidateAll runs after this initializer and
     * narrows the value to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
