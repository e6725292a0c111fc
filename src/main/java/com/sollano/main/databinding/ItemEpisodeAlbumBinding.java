/*
 * Exposes the one TextView of the item_episode_album layout and offers static factories that
 * either inflate that layout or wrap a view that is already inflated. Each overload without a
 * component passes DataBindingUtil's default component to the overload that takes one. That
 * overload calls into ViewDataBinding and casts the result to this type. The subclass hands over
 * the view reference through the protected constructor.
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

public abstract class ItemEpisodeAlbumBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEpisode;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * ItemEpisodeAlbumBindingImpl passes 0.
   */
  protected ItemEpisodeAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEpisode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEpisode = tvEpisode;
  }

  @NonNull
  public static ItemEpisodeAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_episode_album, root, attachToRoot, component)
   */
  @Deprecated
  @NonNull
  public static ItemEpisodeAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_episode_album under root. When attachToRoot is false, root only supplies
    // layout params and the caller adds the view itself.
    return (ItemEpisodeAlbumBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_episode_album, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEpisodeAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_episode_album, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ItemEpisodeAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false inflate the view detached, with no layout params taken from a
    // parent.
    return (ItemEpisodeAlbumBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_episode_album, null, false, component);
  }

  public static ItemEpisodeAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemEpisodeAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id to the inherited static bind, so the existing view is wrapped and no
    // new one is inflated.
    return (ItemEpisodeAlbumBinding)bind(component, view, R.layout.item_episode_album);
  }
}
