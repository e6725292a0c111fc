/*
 * Typed access to the views of the activity_video_download layout: each field holds the view with
 * the matching id, assigned once in the constructor. Callers get an instance by inflating the
 * layout or by binding an already inflated root. Both paths go through the data binding library,
 * with the default component unless one is given. The fields are final and marked non-null, so
 * after construction each view is present.
 */
package com.sollano.download.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sollano.common.ad.widget.RewardedAdPlayView;
import com.sollano.common.widget.LoadingView;
import com.sollano.download.widget.ToolbarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.download.R;

public abstract class ActivityVideoDownloadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearQuality;

  @NonNull
  public final LinearLayout linearToDownload;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerEpisode;

  @NonNull
  public final ImageView resourceIconIv;

  @NonNull
  public final RewardedAdPlayView rewardedAdView;

  @NonNull
  public final LinearLayout rootSelect;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final TextView tvRomSize;

  @NonNull
  public final TextView tvSelectCount;

  @NonNull
  public final TextView tvVideoQuality;

  @NonNull
  public final TextView tvVideoQualityTitle;

  /**
   * The concrete subclass passes the views in exactly this order after looking them up;
   * _localFieldCount is the number of observed fields, which it sets to 0.
   */
  protected ActivityVideoDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearQuality, LinearLayout linearToDownload, LoadingView loadingView, RecyclerView recyclerEpisode, ImageView resourceIconIv, RewardedAdPlayView rewardedAdView, LinearLayout rootSelect, ToolbarView toolbar, TextView tvRomSize, TextView tvSelectCount, TextView tvVideoQuality, TextView tvVideoQualityTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearQuality = linearQuality;
    this.linearToDownload = linearToDownload;
    this.loadingView = loadingView;
    this.recyclerEpisode = recyclerEpisode;
    this.resourceIconIv = resourceIconIv;
    this.rewardedAdView = rewardedAdView;
    this.rootSelect = rootSelect;
    this.toolbar = toolbar;
    this.tvRomSize = tvRomSize;
    this.tvSelectCount = tvSelectCount;
    this.tvVideoQuality = tvVideoQuality;
    this.tvVideoQualityTitle = tvVideoQualityTitle;
  }

  @NonNull
  public static ActivityVideoDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent supplies the app-wide binding component, which is null
    // when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_video_download and returns the binding the
    // mappers build for its root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_download, root, attachToRoot, component);
  }

  public static ActivityVideoDownloadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVideoDownloadBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the mapper which binding to build; a view whose tag is not
    // "layout/activity_video_download_0" makes the mapper throw.
    return (ActivityVideoDownloadBinding)bind(component, view, R.layout.activity_video_download);
  }
}
