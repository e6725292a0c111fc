/*
 * Typed handle for the web play layout that exposes its one WebView as a final field, set once by
 * the protected constructor. The inflate overloads build the tree and the bind overloads wrap an
 * existing one, both through the data binding library.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

/**
 * Holds R.layout.activity_web_play, the web player page.
 */
public abstract class ActivityWebPlayBinding extends ViewDataBinding {
  /**
   * Platform WebView. The implementation reads it from slot 1 of the mapped views.
   */
  @NonNull
  public final WebView webView;

  /**
   * A subclass supplies the WebView it pulled from the inflated tree. _localFieldCount is zero in
   * the implementation.
   */
  protected ActivityWebPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  /**
   * Delegates with the default component. attachToRoot keeps its LayoutInflater meaning.
   */
  @NonNull
  public static ActivityWebPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_web_play through the library and returns the binding it builds.
   */
  @NonNull
  public static ActivityWebPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_web_play, root, attachToRoot, component);
  }

  /**
   * Wraps an existing activity_web_play tree, using the default component.
   */
  public static ActivityWebPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's binding for this layout id to this type.
   */
  public static ActivityWebPlayBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebPlayBinding)bind(component, view, R.layout.activity_web_play);
  }
}
