/*
 * Typed handle for the home tab layout, holding three clickable areas typed as View plus a
 * RecyclerView and a LoadingView. Each is a final field assigned once by the constructor. The
 * static inflate overloads create the tree from R.layout.fragment_home_tab via
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view already inflated. Calls
 * that omit the component use DataBindingUtil.getDefaultComponent() and pass through to the fuller
 * overload. A subclass maps the views by id and supplies them in parameter order.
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

public abstract class FragmentHomeTabBinding extends ViewDataBinding {
  @NonNull
  public final View btnDownload;

  @NonNull
  public final View btnHistory;

  @NonNull
  public final View btnSearch;

  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final LoadingView loadingView;

  /**
   * The subclass relies on this exact parameter order when passing mapped slots.
   */
  protected FragmentHomeTabBinding(Object _bindingComponent, View _root, int _localFieldCount, View btnDownload, View btnHistory, View btnSearch, RecyclerView homeRecycler, LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.btnHistory = btnHistory;
    this.btnSearch = btnSearch;
    this.homeRecycler = homeRecycler;
    this.loadingView = loadingView;
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params.
    return ViewDataBinding.<FragmentHomeTabBinding>inflateInternal(inflater, R.layout.fragment_home_tab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the view is detached.
    return ViewDataBinding.<FragmentHomeTabBinding>inflateInternal(inflater, R.layout.fragment_home_tab, null, false, component);
  }

  public static FragmentHomeTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from fragment_home_tab.
    return (FragmentHomeTabBinding)bind(component, view, R.layout.fragment_home_tab);
  }
}
