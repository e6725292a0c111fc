/*
 * Concrete binding for view_exoplayer: it finds the PlayerView by id and keeps a dirty flag. The
 * layout declares no variables, so setVariable stores nothing and executeBindings only clears the
 * flag.
 */
package com.sollano.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.videoplayer.R;

public class ViewExoplayerBindingImpl extends ViewExoplayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The value is the PlayerView's slot in the bindings array, hence bindings[1] below; slot
        // 0 is the root, so mapBindings is sized 2.
        sViewsWithIds.put(R.id.exoPlayerView, 1);
    }

    public ViewExoplayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewExoplayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (PlayerView) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root once the layout tag on bindings[0] has been cleared.
        setRootTag(root);
        // Marks the binding dirty so the next binding pass runs executeBindings.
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
            // Synchronised like the writes, so a caller on another thread sees the latest flag.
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
