/*
 * Typed handles for the 40 id-bearing views of view_video_control, each a final field set once in
 * the constructor. Fields and constructor parameters are in alphabetical order of name, and the
 * Impl must follow that order when passing views. inflate and bind work as in the other binding
 * classes: the forms without a component use DataBindingUtil's default, and both cast the binding
 * the mappers resolve for R.layout.view_video_control.
 */
package com.sollano.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.videoplayer.R;

public abstract class ViewVideoControlBinding extends ViewDataBinding {
  /**
   * Typed only as View, like videoShareImage, viewPlay and viewZoom, so code that needs a subclass
   * method must cast.
   */
  @NonNull
  public final View btnLock;

  @NonNull
  public final TextView btnReplay;

  /**
   * clarityController, clarityControllerThrow and speedController are RightControllerView panels.
   * Each starts hidden with only its title and has no rows until initRightController fills it.
   */
  @NonNull
  public final RightControllerView clarityController;

  @NonNull
  public final RightControllerView clarityControllerThrow;

  /**
   * A RelativeLayout, while layoutController and layoutControllerThrow are LinearLayouts.
   */
  @NonNull
  public final RelativeLayout controllerView;

  @NonNull
  public final TextView errorLayout;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final LinearLayout layoutController;

  @NonNull
  public final LinearLayout layoutControllerThrow;

  @NonNull
  public final FrameLayout layoutPlay;

  @NonNull
  public final FrameLayout layoutPlayThrow;

  @NonNull
  public final TextView layoutThrowBelowBigControl;

  @NonNull
  public final LinearLayout layoutThrowBelowControl;

  @NonNull
  public final LinearLayout layoutTopThrow;

  @NonNull
  public final FrameLayout layoutVideoShare;

  @NonNull
  public final LinearLayout layoutVideoTop;

  @NonNull
  public final FrameLayout layoutZoom;

  @NonNull
  public final FrameLayout layoutZoomThrow;

  @NonNull
  public final ProgressBar loading;

  /**
   * Each Throw-suffixed field, such as seekBarThrow, layoutPlayThrow or tvVideoTimeThrow, is a
   * separate view with its own id, kept alongside the plain control of the same name.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBarThrow;

  /**
   * Unlike clarityController, this panel has no Throw counterpart.
   */
  @NonNull
  public final RightControllerView speedController;

  @NonNull
  public final TextView throwExitIv;

  @NonNull
  public final TextView throwStateTv;

  @NonNull
  public final TextView throwSwitchDeviceFullTv;

  @NonNull
  public final TextView throwSwitchDeviceTv;

  @NonNull
  public final TextView throwSwitchQualityTv;

  @NonNull
  public final TextView throwTvNameTv;

  @NonNull
  public final TextView tvClarity;

  @NonNull
  public final TextView tvClarityThrow;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final TextView tvVideoTimeThrow;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final View videoShareImage;

  /**
   * A TextView, unlike the View-typed viewPlay and viewZoom.
   */
  @NonNull
  public final TextView viewBack;

  @NonNull
  public final View viewPlay;

  @NonNull
  public final View viewPlayThrow;

  @NonNull
  public final View viewZoom;

  @NonNull
  public final View viewZoomThrow;

  /**
   * Views are passed by position, and many neighbours share a type, such as
   * throwSwitchDeviceFullTv and throwSwitchDeviceTv, so a misordered argument would compile and
   * silently wire the wrong view.
   */
  protected ViewVideoControlBinding(Object _bindingComponent, View _root, int _localFieldCount, View btnLock, TextView btnReplay, RightControllerView clarityController, RightControllerView clarityControllerThrow, RelativeLayout controllerView, TextView errorLayout, ImageView ivVideo, LinearLayout layoutController, LinearLayout layoutControllerThrow, FrameLayout layoutPlay, FrameLayout layoutPlayThrow, TextView layoutThrowBelowBigControl, LinearLayout layoutThrowBelowControl, LinearLayout layoutTopThrow, FrameLayout layoutVideoShare, LinearLayout layoutVideoTop, FrameLayout layoutZoom, FrameLayout layoutZoomThrow, ProgressBar loading, SeekBar seekBar, SeekBar seekBarThrow, RightControllerView speedController, TextView throwExitIv, TextView throwStateTv, TextView throwSwitchDeviceFullTv, TextView throwSwitchDeviceTv, TextView throwSwitchQualityTv, TextView throwTvNameTv, TextView tvClarity, TextView tvClarityThrow, TextView tvSpeed, TextView tvVideoTime, TextView tvVideoTimeThrow, TextView tvVideoTitle, View videoShareImage, TextView viewBack, View viewPlay, View viewPlayThrow, View viewZoom, View viewZoomThrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLock = btnLock;
    this.btnReplay = btnReplay;
    this.clarityController = clarityController;
    this.clarityControllerThrow = clarityControllerThrow;
    this.controllerView = controllerView;
    this.errorLayout = errorLayout;
    this.ivVideo = ivVideo;
    this.layoutController = layoutController;
    this.layoutControllerThrow = layoutControllerThrow;
    this.layoutPlay = layoutPlay;
    this.layoutPlayThrow = layoutPlayThrow;
    this.layoutThrowBelowBigControl = layoutThrowBelowBigControl;
    this.layoutThrowBelowControl = layoutThrowBelowControl;
    this.layoutTopThrow = layoutTopThrow;
    this.layoutVideoShare = layoutVideoShare;
    this.layoutVideoTop = layoutVideoTop;
    this.layoutZoom = layoutZoom;
    this.layoutZoomThrow = layoutZoomThrow;
    this.loading = loading;
    this.seekBar = seekBar;
    this.seekBarThrow = seekBarThrow;
    this.speedController = speedController;
    this.throwExitIv = throwExitIv;
    this.throwStateTv = throwStateTv;
    this.throwSwitchDeviceFullTv = throwSwitchDeviceFullTv;
    this.throwSwitchDeviceTv = throwSwitchDeviceTv;
    this.throwSwitchQualityTv = throwSwitchQualityTv;
    this.throwTvNameTv = throwTvNameTv;
    this.tvClarity = tvClarity;
    this.tvClarityThrow = tvClarityThrow;
    this.tvSpeed = tvSpeed;
    this.tvVideoTime = tvVideoTime;
    this.tvVideoTimeThrow = tvVideoTimeThrow;
    this.tvVideoTitle = tvVideoTitle;
    this.videoShareImage = videoShareImage;
    this.viewBack = viewBack;
    this.viewPlay = viewPlay;
    this.viewPlayThrow = viewPlayThrow;
    this.viewZoom = viewZoom;
    this.viewZoomThrow = viewZoomThrow;
  }

  @NonNull
  public static ViewVideoControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default component; pass another one through the four-argument form to
    // override it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewVideoControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal hands the inflated root to the mappers, which check its tag and build
    // ViewVideoControlBindingImpl.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_video_control, root, attachToRoot, component);
  }

  public static ViewVideoControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewVideoControlBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the layout's root still carrying layout/view_video_control_0; in the
    // videoplayer mapper, a missing tag throws RuntimeException and a different one throws
    // IllegalArgumentException.
    return (ViewVideoControlBinding)bind(component, view, R.layout.view_video_control);
  }
}
