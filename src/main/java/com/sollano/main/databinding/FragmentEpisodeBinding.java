/*
 * Typed handle for the episode layout that exposes a RecyclerView and a TextView as final fields,
 * set once by the protected constructor. The inflate overloads create the tree and the bind
 * overloads wrap an existing one, both through the data binding library.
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
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.main.R;

/**
 * Holds R.layout.fragment_episode, the episode panel: the video name and its episode list.
 */
public abstract class FragmentEpisodeBinding extends ViewDataBinding {
  /**
   * Nothing here sets an adapter or a layout manager on this list; that is left to callers.
   */
  @NonNull
  public final RecyclerView recyclerEpisode;

  @NonNull
  public final TextView tvName;

  /**
   * The RecyclerView comes first and the TextView second, by field name. Their types differ, so a
   * subclass that swapped them would fail to compile.
   */
  protected FragmentEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerEpisode,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerEpisode = recyclerEpisode;
    this.tvName = tvName;
  }

  /**
   * Delegates with the default component; attachToRoot keeps its LayoutInflater meaning.
   */
  @NonNull
  public static FragmentEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_episode through the library and returns its binding.
   */
  @NonNull
  public static FragmentEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_episode, root, attachToRoot, component);
  }

  /**
   * Wraps an existing fragment_episode tree, using the default component.
   */
  public static FragmentEpisodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's binding for this layout id to this type.
   */
  public static FragmentEpisodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEpisodeBinding)bind(component, view, R.layout.fragment_episode);
  }
}
