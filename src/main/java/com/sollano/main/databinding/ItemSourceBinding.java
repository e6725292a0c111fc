/*
 * Typed access to the five views of item_source. The subclass constructor hands them in, and they
 * are kept in public final fields for direct use by callers. The static inflate overloads create a
 * new tree for R.layout.item_source, and the bind overloads wrap a view that already holds it. The
 * shorter forms pass DataBindingUtil's default component.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

/**
 * Holds R.layout.item_source, one play source row: check mark, icon, URL and the web-play button.
 */
public abstract class ItemSourceBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnWeb;

  @NonNull
  public final ImageView ivSource;

  @NonNull
  public final RelativeLayout relativeSource;

  /**
   * Typed as a plain View, so only View methods such as background or visibility can be used on it
   * without a cast.
   */
  @NonNull
  public final View sourceStatus;

  @NonNull
  public final TextView tvSourceUrl;

  /**
   * The views arrive already cast by the subclass and are stored in the order given. Because
   * btnWeb and tvSourceUrl are both TextViews, swapping those two arguments would compile but put
   * each view in the other's field.
   */
  protected ItemSourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnWeb,
      ImageView ivSource,
      RelativeLayout relativeSource,
      View sourceStatus,
      TextView tvSourceUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWeb = btnWeb;
    this.ivSource = ivSource;
    this.relativeSource = relativeSource;
    this.sourceStatus = sourceStatus;
    this.tvSourceUrl = tvSourceUrl;
  }

  @NonNull
  public static ItemSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_source, root, attachToRoot, component);
  }

  public static ItemSourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSourceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for item_source returning an ItemSourceBinding for this view.
    return (ItemSourceBinding)bind(component, view, R.layout.item_source);
  }
}
