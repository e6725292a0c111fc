/*
 * Wraps an inflated clip item whose root is a RelativeLayout, and hands its eight child views that
 * carry ids to the parent binding class. The public constructor has mapBindings walk the view tree
 * into a nine-slot array: slot 0 is the root and slots 1 to 8 come from the id table. The private
 * constructor casts those slots into the parent's fields, tags the root and marks the binding
 * dirty. The layout has no variables or observable fields, so setVariable and onFieldChange never
 * cause a rebind.
 */
package com.sollano.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

/**
 * Binds the clip item layout. It has no variables, so executeBindings() only clears the dirty flags.
 */
public class ItemClipNewBindingImpl extends ItemClipNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. For example, R.id.share_iv lands in
        // slot 8, which the private constructor casts to ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_rl, 1);
        sViewsWithIds.put(R.id.videoPlayer_root, 2);
        sViewsWithIds.put(R.id.video_cover_rl, 3);
        sViewsWithIds.put(R.id.video_cover_iv, 4);
        sViewsWithIds.put(R.id.video_title, 5);
        sViewsWithIds.put(R.id.eye_iv, 6);
        sViewsWithIds.put(R.id.watch_times_tv, 7);
        sViewsWithIds.put(R.id.share_iv, 8);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ItemClipNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 9 covers the root in slot 0 plus the eight ids in sViewsWithIds, whose highest
        // slot is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemClipNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that marked the root for mapping. setRootTag then stores this binding on
        // the view so the binding can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already run by this point, so this leaves the flags at 0x1.
        // hasPendingBindings() reports true until executeBindings() clears them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever bits were set with the single bit 0x1, under the same lock
                // that executeBindings takes. requestRebind then schedules the pass that clears
                // it.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so no field change ever
        // asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
