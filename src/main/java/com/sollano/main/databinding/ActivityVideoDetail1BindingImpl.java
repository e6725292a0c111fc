/*
 * Concrete binding for the video detail layout. A static table maps each view id to a slot,
 * mapBindings walks the inflated tree once to fill a 17-slot array, and the private constructor
 * casts the slots into the parent's typed fields. After that there is nothing to compute, so the
 * rebind cycle only sets and clears one dirty bit. The table, the array size and the constructor's
 * slot indexes must change together whenever a view with an id is added or removed.
 */
package com.sollano.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public class ActivityVideoDetail1BindingImpl extends ActivityVideoDetail1Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are array slots. Slot 0 is kept for the root, so the numbering
     * starts at 1 and ends at 16.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.videoPlayer, 1);
        sViewsWithIds.put(R.id.scrollVideo, 2);
        sViewsWithIds.put(R.id.linearDes, 3);
        sViewsWithIds.put(R.id.tvInfoTitle, 4);
        sViewsWithIds.put(R.id.btnFavorite, 5);
        sViewsWithIds.put(R.id.btnShare, 6);
        sViewsWithIds.put(R.id.btnDl, 7);
        sViewsWithIds.put(R.id.relativeSource, 8);
        sViewsWithIds.put(R.id.ivSource, 9);
        sViewsWithIds.put(R.id.ivSourceTip, 10);
        sViewsWithIds.put(R.id.recyclerSource, 11);
        sViewsWithIds.put(R.id.relativeEpisode, 12);
        sViewsWithIds.put(R.id.tvEpisode, 13);
        sViewsWithIds.put(R.id.recyclerEpisode, 14);
        sViewsWithIds.put(R.id.adRoot, 15);
        sViewsWithIds.put(R.id.loadingView, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 17 is the root slot plus the sixteen ids in sViewsWithIds. A smaller size would leave no
     * room for slot 16.
     */
    public ActivityVideoDetail1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its field's type in the parent's parameter order. For example,
     * R.id.adRoot maps to 15 above, so bindings[15] goes first, as adRoot, and bindings[1], the
     * player, goes last. Any view whose class differs from its cast throws ClassCastException
     * here, during construction.
     */
    private ActivityVideoDetail1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (com.sollano.common.widget.LoadingView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (com.sollano.videoplayer.VideoPlayerView) bindings[1]
            );
        // The root slot is kept as a RelativeLayout, so any other root class fails this cast. Its
        // layout tag is then cleared.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root so the library can find it from that view
        // later. invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the only dirty bit and lets the base class post executeBindings. The lock is needed
     * because mDirtyFlags is also read and cleared under it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings. The field starts as all ones and the
     * constructor then sets it to 0x1.
     */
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
        return true;
    }

    /**
     * Nothing is observed, so no field change ever requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No view is driven by data. Clearing the flag is the whole pass, and views stay as the layout
     * and callers set them.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
