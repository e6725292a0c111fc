/*
 * Binds the main activity's layout: the root LinearLayout, a NoScrollViewPager and a
 * HomeBottomTabView, with no variables. sViewsWithIds gives the pager slot 1 and the bottom tab
 * slot 2. mapBindings fills a three-slot array with the root in slot 0, and the private
 * constructor hands the three views to the base class in its parameter order. After construction
 * only the dirty flag changes: invalidateAll raises it and executeBindings clears it.
 */
package com.sollano.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;
import com.sollano.main.widget.HomeBottomTabView;
import com.sollano.main.widget.NoScrollViewPager;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes cast in the private constructor, or the casts
        // fail with a ClassCastException.
        sViewsWithIds.put(R.id.viewPager, 1);
        sViewsWithIds.put(R.id.bottomTab, 2);
    }

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is one slot for the root plus one for each of the two id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (HomeBottomTabView) bindings[2]
            , (LinearLayout) bindings[0]
            , (NoScrollViewPager) bindings[1]
            );
        // rootLl is slot 0, the root; clearing its tag removes the layout marker, and setRootTag
        // then tags the root with this binding.
        this.rootLl.setTag(null);
        setRootTag(root);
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
        // The layout declares no variables, so any id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
