/*
 * Exposes the single TextView of the item_episode_varify layout, along with static ways to inflate
 * that layout or attach to a view already inflated from it. Every overload without a component
 * fills in DataBindingUtil's default component and forwards to the overload that takes one. The
 * forwarding target reaches ViewDataBinding with R.layout.item_episode_varify and casts the
 * returned binding to this class. ItemEpisodeVarifyBindingImpl supplies tvEpisode through the
 * protected constructor.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class ItemEpisodeVarifyBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEpisode;

  /**
   * The subclass passes 0 as the local field count, so no observable fields are tracked.
   */
  protected ItemEpisodeVarifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEpisode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEpisode = tvEpisode;
  }

  @NonNull
  public static ItemEpisodeVarifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_episode_varify, root, attachToRoot, component)
   */
  @Deprecated
  @NonNull
  public static ItemEpisodeVarifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root. When attachToRoot is false, the parent lends only its layout params and
    // the view is left unattached.
    return (ItemEpisodeVarifyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_episode_varify, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEpisodeVarifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_episode_varify, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ItemEpisodeVarifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent plus false yields a detached view with no parent layout params applied.
    return (ItemEpisodeVarifyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_episode_varify, null, false, component);
  }

  public static ItemEpisodeVarifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemEpisodeVarifyBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view by layout id, so nothing is inflated.
    return (ItemEpisodeVarifyBinding)bind(component, view, R.layout.item_episode_varify);
  }
}
