/*
 * Concrete binding for the second home tab layout. mapBindings fills a five-slot array from the
 * inflated tree, the root at 0 and btnMore, btnSearch, homeRecycler and loadingView at 1 to 4. The
 * private constructor casts those slots into the parent's fields in that order. The constructor
 * then tags the root and calls invalidateAll, and mDirtyFlags, under the instance lock, carries
 * the pending-bind state that hasPendingBindings reports and executeBindings clears.
 */
package com.sollano.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public class FragmentHomeTab2BindingImpl extends FragmentHomeTab2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers line up with the casts below: btnMore 1, btnSearch 2, homeRecycler 3,
        // loadingView 4.
        sViewsWithIds.put(R.id.btnMore, 1);
        sViewsWithIds.put(R.id.btnSearch, 2);
        sViewsWithIds.put(R.id.homeRecycler, 3);
        sViewsWithIds.put(R.id.loadingView, 4);
    }

    public FragmentHomeTab2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHomeTab2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button slots are cast to View, matching the parent's field types.
        super(bindingComponent, root, 0, (android.view.View) bindings[1], (android.view.View) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[3], (com.sollano.common.widget.LoadingView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root so it can be found from the view later.
        setRootTag(root);
        // Queues the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Stores nothing and returns true whatever the id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset under the lock so the reset cannot interleave with invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set at creation; invalidateAll in the constructor sets it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
