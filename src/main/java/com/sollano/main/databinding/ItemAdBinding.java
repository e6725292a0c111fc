/*
 * Supplies static factories for the binding of R.layout.item_ad and a constructor that only
 * forwards to ViewDataBinding. inflate creates the view tree through
 * ViewDataBinding.inflateInternal, with or without attaching it to a parent. bind wraps a view
 * that was already inflated from this layout. Leaving out the component argument uses
 * DataBindingUtil.getDefaultComponent().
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

/**
 * Holds R.layout.item_ad: the ad row's container, with no bound views and no variables.
 */
public abstract class ItemAdBinding extends ViewDataBinding {
  protected ItemAdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_ad, root, attachToRoot, component);
  }

  public static ItemAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAdBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general binding returned for R.layout.item_ad to this type.
    return (ItemAdBinding)bind(component, view, R.layout.item_ad);
  }
}
