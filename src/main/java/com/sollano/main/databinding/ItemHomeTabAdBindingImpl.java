/*
 * Binds the item_home_tab_ad layout, whose root is a RelativeLayout holding four views with ids.
 * mapBindings fills a five-slot array from the id table: root in slot 0, then slots 1 to 4. The
 * private constructor casts slots 4, 3, 2 and 1 into the parent's adBody, adHeadline, adMedia and
 * adView. The layout has no variables or observable fields, so apart from dirty-flag bookkeeping
 * nothing runs after construction.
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

public class ItemHomeTabAdBindingImpl extends ItemHomeTabAdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers decide the casts. For example, R.id.ad_body maps to 4, and bindings[4] is
        // passed first, so it becomes adBody as a TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adView, 1);
        sViewsWithIds.put(R.id.ad_media, 2);
        sViewsWithIds.put(R.id.ad_headline, 3);
        sViewsWithIds.put(R.id.ad_body, 4);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ItemHomeTabAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots hold the root plus the four ids, the highest being 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHomeTabAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.gms.ads.formats.MediaView) bindings[2]
            , (com.google.android.gms.ads.formats.UnifiedNativeAdView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's mapping tag. setRootTag then stores this binding on the view for later
        // lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags was initialised before this body ran, so this sets 0x1, and
        // hasPendingBindings is true until executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any previous bits with 0x1 under the lock that executeBindings also
                // holds. requestRebind then schedules that pass.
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
        // Returns true for any id, because the layout declares no variables.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
