/*
 * Finds the seven id'd views of activity_data_path in one mapBindings pass and hands them to the
 * base constructor. There are no variables and no observed fields, so binding comes down to the
 * dirty flag: invalidateAll sets it and requests a rebind, and executeBindings only clears it.
 */
package com.sollano.me.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.me.R;

public class ActivityDataPathBindingImpl extends ActivityDataPathBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array. Slot 0 is the root, so the views take
        // slots 1 to 7, and the array size passed below is 8.
        sViewsWithIds.put(R.id.out_info_tv, 1);
        sViewsWithIds.put(R.id.out_select_cb, 2);
        sViewsWithIds.put(R.id.out_store_rl, 3);
        sViewsWithIds.put(R.id.path_back_iv, 4);
        sViewsWithIds.put(R.id.phone_rl, 5);
        sViewsWithIds.put(R.id.phone_select_cb, 6);
        sViewsWithIds.put(R.id.store_info_tv, 7);
    }

    public ActivityDataPathBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the array by these slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityDataPathBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (View) bindings[2]
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[5]
            , (View) bindings[6]
            , (TextView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root, so a later bind of the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit, and hasPendingBindings reports true until
                // executeBindings clears it.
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
        // Every call returns true and stores nothing, whatever the variable id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so a rebind only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
