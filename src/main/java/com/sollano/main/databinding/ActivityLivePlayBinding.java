/*
 * Data binding base for the activity_live_play layout, whose only exposed view is the
 * LivePlayerView. The static inflate and bind overloads resolve to ViewDataBinding.inflateInternal
 * or bind with that layout id, using the default component unless one is given. A concrete
 * subclass constructs it with the player view found in the layout.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;
import com.sollano.main.live.LivePlayerView;

public abstract class ActivityLivePlayBinding extends ViewDataBinding {
  @NonNull
  public final LivePlayerView videoPlayer;

  /**
   * _localFieldCount counts observed fields. The concrete subclass passes 0.
   */
  protected ActivityLivePlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LivePlayerView videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root may be null, and attachToRoot decides whether
    // the views join it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_play, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLivePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_live_play, null, false, component);
  }

  public static ActivityLivePlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLivePlayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_live_play.
    return (ActivityLivePlayBinding)bind(component, view, R.layout.activity_live_play);
  }
}
