/*
 * Gives the TV search layout a typed binding with two views, a ListView tvList and a TextView
 * tvSearchState. The constructor takes both views from the concrete binding and keeps them in
 * final fields, so callers reach them without findViewById. The inflate and bind overloads default
 * the component through DataBindingUtil and pass R.layout.activity_search_tv to ViewDataBinding.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class ActivitySearchTvBinding extends ViewDataBinding {
  @NonNull
  public final ListView tvList;

  @NonNull
  public final TextView tvSearchState;

  protected ActivitySearchTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView tvList, TextView tvSearchState) {
    super(_bindingComponent, _root, _localFieldCount);
    // Both fields are set once here; the concrete binding passes the views it found under their
    // ids.
    this.tvList = tvList;
    this.tvSearchState = tvSearchState;
  }

  @NonNull
  public static ActivitySearchTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySearchTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_tv, root, attachToRoot, component);
  }

  public static ActivitySearchTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySearchTvBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_search_tv.
    return (ActivitySearchTvBinding)bind(component, view, R.layout.activity_search_tv);
  }
}
