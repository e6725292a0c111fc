/*
 * Exposes three views of the item_home_tab_grid1 layout and two bindable variables: a click
 * handler and one home adapter item. The variables live in protected fields. The public getters
 * read them directly, and the setters are abstract, so storing a value and triggering a rebind is
 * left to a subclass. Static factories inflate the layout or wrap a view already inflated from it.
 * Overloads without a component fill in DataBindingUtil's default component before reaching
 * ViewDataBinding.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;
import com.sollano.main.mvvm.handler.OnHomeItemClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

public abstract class ItemHomeTabGrid1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHomeGrid1;

  @NonNull
  public final ConstraintLayout layoutGrid1;

  @NonNull
  public final TextView tvHomeGrid1;

  @Bindable
  protected OnHomeItemClickListener mItemClickHandler;

  /**
   * Holds the item shown in this grid cell. It is read back by getResponse and is null before any
   * setter call.
   */
  @Bindable
  protected HomeTabAdapterModel.HomeAdapterItem mResponse;

  /**
   * The three views arrive positionally in the order ivHomeGrid1, layoutGrid1, tvHomeGrid1. A
   * subclass that passes them in another order would assign the wrong views.
   */
  protected ItemHomeTabGrid1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHomeGrid1, ConstraintLayout layoutGrid1, TextView tvHomeGrid1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHomeGrid1 = ivHomeGrid1;
    this.layoutGrid1 = layoutGrid1;
    this.tvHomeGrid1 = tvHomeGrid1;
  }

  /**
   * Abstract because the subclass must store the handler and tell the binding it changed, which
   * this class cannot do for it.
   */
  public abstract void setItemClickHandler(@Nullable OnHomeItemClickListener itemClickHandler);

  @Nullable
  public OnHomeItemClickListener getItemClickHandler() {
    // Returns only the stored field, without forcing pending bindings to run first.
    return mItemClickHandler;
  }

  /**
   * Each call replaces the previously bound item; passing null clears it.
   */
  public abstract void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response);

  @Nullable
  public HomeTabAdapterModel.HomeAdapterItem getResponse() {
    return mResponse;
  }

  @NonNull
  public static ItemHomeTabGrid1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_tab_grid1, root, attachToRoot, component)
   */
  @Deprecated
  @NonNull
  public static ItemHomeTabGrid1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root. When attachToRoot is false, root supplies only layout params and the
    // caller adds the view.
    return (ItemHomeTabGrid1Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_tab_grid1, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeTabGrid1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_tab_grid1, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ItemHomeTabGrid1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout params.
    return (ItemHomeTabGrid1Binding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_tab_grid1, null, false, component);
  }

  public static ItemHomeTabGrid1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemHomeTabGrid1Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view by layout id instead of inflating a new one. Variables still need
    // their setters called afterwards.
    return (ItemHomeTabGrid1Binding)bind(component, view, R.layout.item_home_tab_grid1);
  }
}
