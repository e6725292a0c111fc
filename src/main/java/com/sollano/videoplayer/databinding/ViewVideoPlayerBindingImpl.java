/*
 * Concrete binding for view_video_player, which has no variables or bound expressions. It maps the
 * views by id into the base class fields. Its dirty flag only records that a rebind is pending,
 * and executeBindings clears that flag.
 */
package com.sollano.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.videoplayer.R;

public class ViewVideoPlayerBindingImpl extends ViewVideoPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so mapBindings
        // is asked for 4 slots. For example, R.id.adLoading goes to slot 3, which the private
        // constructor casts to ProgressBar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoPlayerContainer, 1);
        sViewsWithIds.put(R.id.adRoot, 2);
        sViewsWithIds.put(R.id.adLoading, 3);
    }

    public ViewVideoPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewVideoPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[3]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        // The root tag lets bind() find this binding again for the same root view.
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so executeBindings runs once after
        // construction and then resets the flag to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // invalidateAll, hasPendingBindings and executeBindings all touch mDirtyFlags under this
        // same lock, so a rebind on another thread sees a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Reports every variable id as accepted but stores nothing, because the layout declares no
        // variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The count passed to super is 0, so no observed field exists that could request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
