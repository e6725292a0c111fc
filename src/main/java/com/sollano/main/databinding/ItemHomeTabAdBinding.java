/*
 * Holds the four views of the item_home_tab_ad layout: two TextViews plus a MediaView and a
 * UnifiedNativeAdView from the Google Mobile Ads SDK. Static factories inflate the layout or wrap
 * a view already inflated from it. Overloads without a component pass DataBindingUtil's default
 * component on to the overload with one, which calls ViewDataBinding and casts to this type.
 * ItemHomeTabAdBindingImpl fills the four fields through the protected constructor, in the order
 * adBody, adHeadline, adMedia, adView.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sollano.main.R;

public abstract class ItemHomeTabAdBinding extends ViewDataBinding {
  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final UnifiedNativeAdView adView;

  /**
   * Parameter order matters, because the subclass passes the views positionally. Swapping two
   * TextView parameters would compile but point adBody and adHeadline at each other's views.
   */
  protected ItemHomeTabAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adBody, TextView adHeadline, MediaView adMedia, UnifiedNativeAdView adView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBody = adBody;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adView = adView;
  }

  @NonNull
  public static ItemHomeTabAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_tab_ad, root, attachToRoot, component)
   */
  @Deprecated
  @NonNull
  public static ItemHomeTabAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_home_tab_ad under root. With attachToRoot false, only root's layout params are
    // used and the caller attaches the view.
    return (ItemHomeTabAdBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_tab_ad, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeTabAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_home_tab_ad, null, false, component)
   */
  @Deprecated
  @NonNull
  public static ItemHomeTabAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout params.
    return (ItemHomeTabAdBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_tab_ad, null, false, component);
  }

  public static ItemHomeTabAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemHomeTabAdBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view by layout id rather than inflating a new one.
    return (ItemHomeTabAdBinding)bind(component, view, R.layout.item_home_tab_ad);
  }
}
