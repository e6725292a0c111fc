/*
 * Concrete binding for activity_video_download: it finds the twelve views with ids in one pass
 * over the view tree and hands them to the base class. The dirty flags only ever record that a
 * pass is pending, and executeBindings just clears them, so a rebind changes no view.
 * invalidateAll in the constructor schedules that first pass.
 */
package com.sollano.download.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sollano.common.ad.widget.RewardedAdPlayView;
import com.sollano.common.widget.LoadingView;
import com.sollano.download.widget.ToolbarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.download.R;

public class ActivityVideoDownloadBindingImpl extends ActivityVideoDownloadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so the ids take
        // 1 to 12 and the array has 13 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearQuality, 1);
        sViewsWithIds.put(R.id.linearToDownload, 2);
        sViewsWithIds.put(R.id.loadingView, 3);
        sViewsWithIds.put(R.id.recyclerEpisode, 4);
        sViewsWithIds.put(R.id.resource_icon_iv, 5);
        sViewsWithIds.put(R.id.rewardedAdView, 6);
        sViewsWithIds.put(R.id.rootSelect, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.tvRomSize, 9);
        sViewsWithIds.put(R.id.tvSelectCount, 10);
        sViewsWithIds.put(R.id.tvVideoQuality, 11);
        sViewsWithIds.put(R.id.tvVideoQualityTitle, 12);
    }

    public ActivityVideoDownloadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root once and fills the array by these slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityVideoDownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's class in the layout, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LoadingView) bindings[3]
            , (RecyclerView) bindings[4]
            , (ImageView) bindings[5]
            , (RewardedAdPlayView) bindings[6]
            , (LinearLayout) bindings[7]
            , (ToolbarView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            );
        ((View) bindings[0]).setTag(null);
        // setRootTag ties this binding to the root view so later lookups of that view return it;
        // the root's layout tag was cleared just above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 0 marks a pending pass; requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the writers use, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
