/*
 * Binds a CommonModel's name into the text view of item_video_recommend, while the poster
 * ImageView is only passed up to the base class. setRecommend sets bit 0x1 and invalidateAll sets
 * bit 0x2 in mDirtyFlags, and each then requests a rebind. executeBindings swaps the flags out
 * under the lock and, if either bit was set, reads getName from the current model. A null model
 * gives null text.
 */
package com.sollano.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sollano.common.BR;
import com.sollano.main.R;
import com.sollano.main.mvvm.model.CommonModel;

public class ItemVideoRecommendBindingImpl extends ItemVideoRecommendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the poster has an id entry. The name view in slot 1 is found by its tag, and slot 0
        // is the root.
        sViewsWithIds.put(R.id.ivRecommend, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ItemVideoRecommendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemVideoRecommendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass writes the name even if setRecommend is never called.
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
        // Any other id returns false. A value that is not a CommonModel throws a
        // ClassCastException.
        if (BR.recommend == variableId) {
            setRecommend((CommonModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecommend(@Nullable CommonModel Recommend) {
        // The field is written before the flag is raised, so the pass that follows reads the new
        // model.
        this.mRecommend = Recommend;
        synchronized(this) {
            // ORing keeps any pending 0x2 bit.
            mDirtyFlags |= 0x1L;
        }
        // Tells the binding's own property listeners that BR.recommend changed. This is separate
        // from redrawing the view.
        notifyPropertyChanged(BR.recommend);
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
        CommonModel recommend = mRecommend;
        String recommendName = null;
        // For example, after setRecommend(model) the flags are 0x1; 0x1 & 0x3 is nonzero, so the
        // text becomes model.getName(). With flags at 0 the branch is skipped and the text is left
        // as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            if (recommend != null) {
                recommendName = recommend.getName();
            }
            // Runs even when recommendName is null, so clearing the model clears the text.
            TextViewBindingAdapter.setText(this.mboundView1, recommendName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recommend
        flag 1 (0x2L): null
    flag mapping end*/
}
