/*
 * Exposes the ConvenientBanner view of the item_home_tab_banner layout and static factories to
 * inflate that layout or wrap a view already inflated from it. Overloads without a component
 * supply DataBindingUtil's default component and forward to the overload that takes one. That
 * overload calls ViewDataBinding with R.layout.item_home_tab_banner and casts the result.
 * ItemHomeTabBannerBindingImpl fills banner through the protected constructor.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sollano.main.R;

public abstract class ItemHomeTabBannerBinding extends ViewDataBinding {
  @NonNull
  public final ConvenientBanner banner;

  /**
   * The shown subclass passes 0 local fields, so nothing observable is tracked.
   */
  protected ItemHomeTabBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConvenientBanner banner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
  }

  @NonNull
  public static ItemHomeTabBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_tab_banner, root, attachToRoot, component)
   */
  @Deprecated
  @NonNull
  public static ItemHomeTabBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root. When attachToRoot is false, the parent provides only layout params and
    // the caller attaches the view.
    return (ItemHomeTabBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_tab_banner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeTabBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_tab_banner, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ItemHomeTabBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false produces a detached banner view with no parent layout params.
    return (ItemHomeTabBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_tab_banner, null, false, component);
  }

  public static ItemHomeTabBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemHomeTabBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view by layout id instead of inflating.
    return (ItemHomeTabBannerBinding)bind(component, view, R.layout.item_home_tab_banner);
  }
}
