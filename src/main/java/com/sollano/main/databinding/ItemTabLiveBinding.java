/*
 * Exposes the icon ivLive and the label tvLive of item_tab_live as public final fields, set once
 * by the subclass constructor. The static inflate overloads build the layout fresh, while the bind
 * overloads wrap a view that already holds it. Both default to DataBindingUtil's default component
 * when none is passed.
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

public abstract class ItemTabLiveBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivLive;

  @NonNull
  public final android.widget.TextView tvLive;

  /**
   * ivLive and tvLive are stored exactly as given, so the subclass must pass them in this order.
   */
  protected ItemTabLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivLive,
      android.widget.TextView tvLive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLive = ivLive;
    this.tvLive = tvLive;
  }

  @NonNull
  public static ItemTabLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTabLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_tab_live and returns its binding. When attachToRoot is true, the new
    // tree is also added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_tab_live, root, attachToRoot, component);
  }

  public static ItemTabLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTabLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for item_tab_live returning an ItemTabLiveBinding for this
    // view.
    return (ItemTabLiveBinding)bind(component, view, R.layout.item_tab_live);
  }
}
