/*
 * Exposes the two views of R.layout.fragment_tab_live as final fields and provides static
 * factories for the layout's binding. The inflate overloads build the view tree through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is already inflated.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The
 * constructor only stores the views a subclass hands in, container first and navigation second.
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

public abstract class FragmentTabLiveBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout liveContainer;

  @NonNull
  public final android.widget.LinearLayout liveNav;

  protected FragmentTabLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout liveContainer,
      android.widget.LinearLayout liveNav) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveContainer = liveContainer;
    this.liveNav = liveNav;
  }

  @NonNull
  public static FragmentTabLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTabLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tab_live, root, attachToRoot, component);
  }

  public static FragmentTabLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTabLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is created for view; the cast narrows the general
    // ViewDataBinding result to this type.
    return (FragmentTabLiveBinding)bind(component, view, R.layout.fragment_tab_live);
  }
}
