/*
 * Entry points for the binding of the fragment_dl_detail layout, which exposes no view fields of
 * its own; inflate or bind returns an instance whose root is the layout's root view. Both route
 * through the data binding library, with its default component unless one is given.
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

public abstract class FragmentDlDetailBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observed fields the base class tracks.
   */
  protected FragmentDlDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDlDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDlDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dl_detail, root, attachToRoot, component);
  }

  public static FragmentDlDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDlDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper building FragmentDlDetailBindingImpl for this layout id; a
    // root without the "layout/fragment_dl_detail_0" tag makes it throw instead.
    return (FragmentDlDetailBinding)bind(component, view, R.layout.fragment_dl_detail);
  }
}
