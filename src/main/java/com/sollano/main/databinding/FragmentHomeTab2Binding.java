/*
 * Typed handle for the second home tab layout: two clickable areas typed only as View, a
 * RecyclerView and a LoadingView, each held in a final field. The static inflate overloads build
 * R.layout.fragment_home_tab2 through ViewDataBinding.inflateInternal, and the bind overloads wrap
 * an inflated view. Overloads without a component use DataBindingUtil.getDefaultComponent() and
 * forward to the variant that takes one. A subclass passes the views in constructor order after
 * mapping them by id.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.sollano.common.widget.LoadingView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class FragmentHomeTab2Binding extends ViewDataBinding {
  @NonNull
  public final View btnMore;

  @NonNull
  public final View btnSearch;

  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final LoadingView loadingView;

  /**
   * The parameter order is the contract the subclass follows when passing mapped slots.
   */
  protected FragmentHomeTab2Binding(Object _bindingComponent, View _root, int _localFieldCount, View btnMore, View btnSearch, RecyclerView homeRecycler, LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.btnSearch = btnSearch;
    this.homeRecycler = homeRecycler;
    this.loadingView = loadingView;
  }

  @NonNull
  public static FragmentHomeTab2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeTab2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes its layout
    // params.
    return ViewDataBinding.<FragmentHomeTab2Binding>inflateInternal(inflater, R.layout.fragment_home_tab2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeTab2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeTab2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation with no parent.
    return ViewDataBinding.<FragmentHomeTab2Binding>inflateInternal(inflater, R.layout.fragment_home_tab2, null, false, component);
  }

  public static FragmentHomeTab2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeTab2Binding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from fragment_home_tab2.
    return (FragmentHomeTab2Binding)bind(component, view, R.layout.fragment_home_tab2);
  }
}
