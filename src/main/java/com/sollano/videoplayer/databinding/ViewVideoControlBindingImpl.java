/*
 * Concrete binding for view_video_control. One mapBindings pass finds the 40 id-bearing views, the
 * constructor hands them to ViewVideoControlBinding, and a single dirty flag tracks rebinds. The
 * layout declares no variables or expressions, so setVariable stores nothing, onFieldChange
 * reports no change, and executeBindings only clears the flag.
 */
package com.sollano.videoplayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.sollano.videoplayer.RightControllerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.videoplayer.R;

public class ViewVideoControlBindingImpl extends ViewVideoControlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array; slots 1 to 40 are distinct, and slot 0
        // is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivVideo, 1);
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.layoutVideoTop, 3);
        sViewsWithIds.put(R.id.viewBack, 4);
        sViewsWithIds.put(R.id.tvVideoTitle, 5);
        sViewsWithIds.put(R.id.layoutVideoShare, 6);
        sViewsWithIds.put(R.id.videoShareImage, 7);
        sViewsWithIds.put(R.id.controllerView, 8);
        sViewsWithIds.put(R.id.layoutController, 9);
        sViewsWithIds.put(R.id.layoutPlay, 10);
        sViewsWithIds.put(R.id.viewPlay, 11);
        sViewsWithIds.put(R.id.tvVideoTime, 12);
        sViewsWithIds.put(R.id.seekBar, 13);
        sViewsWithIds.put(R.id.tvSpeed, 14);
        sViewsWithIds.put(R.id.tvClarity, 15);
        sViewsWithIds.put(R.id.layoutZoom, 16);
        sViewsWithIds.put(R.id.viewZoom, 17);
        sViewsWithIds.put(R.id.btnLock, 18);
        sViewsWithIds.put(R.id.errorLayout, 19);
        sViewsWithIds.put(R.id.btnReplay, 20);
        sViewsWithIds.put(R.id.layoutTopThrow, 21);
        sViewsWithIds.put(R.id.throwTvNameTv, 22);
        sViewsWithIds.put(R.id.throwStateTv, 23);
        sViewsWithIds.put(R.id.layoutThrowBelowControl, 24);
        sViewsWithIds.put(R.id.throwExitIv, 25);
        sViewsWithIds.put(R.id.throwSwitchDeviceTv, 26);
        sViewsWithIds.put(R.id.throwSwitchQualityTv, 27);
        sViewsWithIds.put(R.id.layoutThrowBelowBigControl, 28);
        sViewsWithIds.put(R.id.layoutControllerThrow, 29);
        sViewsWithIds.put(R.id.layoutPlayThrow, 30);
        sViewsWithIds.put(R.id.viewPlayThrow, 31);
        sViewsWithIds.put(R.id.tvVideoTimeThrow, 32);
        sViewsWithIds.put(R.id.seekBarThrow, 33);
        sViewsWithIds.put(R.id.tvClarityThrow, 34);
        sViewsWithIds.put(R.id.throwSwitchDeviceFullTv, 35);
        sViewsWithIds.put(R.id.layoutZoomThrow, 36);
        sViewsWithIds.put(R.id.viewZoomThrow, 37);
        sViewsWithIds.put(R.id.speedController, 38);
        sViewsWithIds.put(R.id.clarityController, 39);
        sViewsWithIds.put(R.id.clarityControllerThrow, 40);
    }

    /**
     * The public entry point the videoplayer mapper calls once the root's tag matches
     * layout/view_video_control_0.
     */
    public ViewVideoControlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sized 41 for the root plus slots 1 to 40; a new id needs both a new slot above and a
        // larger size here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private ViewVideoControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's alphabetical parameter order, not slot order, so each
        // index comes from sViewsWithIds: btnLock is slot 18, btnReplay 20 and clarityController
        // 39.
        super(bindingComponent, root, 0
            , (View) bindings[18]
            , (TextView) bindings[20]
            , (RightControllerView) bindings[39]
            , (RightControllerView) bindings[40]
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[19]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[29]
            , (FrameLayout) bindings[10]
            , (FrameLayout) bindings[30]
            , (TextView) bindings[28]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[21]
            , (FrameLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (FrameLayout) bindings[16]
            , (FrameLayout) bindings[36]
            , (ProgressBar) bindings[2]
            , (SeekBar) bindings[13]
            , (SeekBar) bindings[33]
            , (RightControllerView) bindings[38]
            , (TextView) bindings[25]
            , (TextView) bindings[23]
            , (TextView) bindings[35]
            , (TextView) bindings[26]
            , (TextView) bindings[27]
            , (TextView) bindings[22]
            , (TextView) bindings[15]
            , (TextView) bindings[34]
            , (TextView) bindings[14]
            , (TextView) bindings[12]
            , (TextView) bindings[32]
            , (TextView) bindings[5]
            , (View) bindings[7]
            , (TextView) bindings[4]
            , (View) bindings[11]
            , (View) bindings[31]
            , (View) bindings[17]
            , (View) bindings[37]
            );
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding after its layout tag on bindings[0] has been cleared.
        setRootTag(root);
        // Sets the flag, so the first binding pass after construction runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there are no variables to track separately; it
                // replaces the all-bits-set start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Synchronised with the writers, so a caller on another thread sees the latest flag.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id, though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no fields are observed and this answers false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing needs updating beyond the flag, because no view here is bound to an expression.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
