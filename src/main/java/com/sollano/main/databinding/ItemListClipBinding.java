/*
 * Typed entry point for the item_list_clip layout, which exposes no views or variables. The
 * inflate overloads build a new view tree and the bind overloads wrap an existing one; the forms
 * without a component pass DataBindingUtil's default component.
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

public abstract class ItemListClipBinding extends ViewDataBinding {
  protected ItemListClipBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemListClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemListClipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_list_clip and returns its binding. When attachToRoot
    // is true, the new tree is also added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_list_clip, root, attachToRoot, component);
  }

  public static ItemListClipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemListClipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for item_list_clip returning an ItemListClipBinding for this
    // view.
    return (ItemListClipBinding)bind(component, view, R.layout.item_list_clip);
  }
}
