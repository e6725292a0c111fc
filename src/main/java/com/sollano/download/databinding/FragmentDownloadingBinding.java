/*
 * Gives the downloading fragment's layout, R.layout.fragment_downloading, a typed binding with no
 * view fields. Each inflate or bind overload without a component falls back to DataBindingUtil's
 * default component and forwards to the overload that takes one. That overload hands the layout id
 * to ViewDataBinding, which builds the concrete binding.
 */
package com.sollano.download.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.download.R;

public abstract class FragmentDownloadingBinding extends ViewDataBinding {
  protected FragmentDownloadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_downloading, root, attachToRoot, component);
  }

  public static FragmentDownloadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDownloadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is created for the view, so the cast expects a view from
    // fragment_downloading.
    return (FragmentDownloadingBinding)bind(component, view, R.layout.fragment_downloading);
  }
}
