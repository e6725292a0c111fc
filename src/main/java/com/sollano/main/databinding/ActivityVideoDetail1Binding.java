/*
 * Typed handle for the video detail layout that exposes sixteen child views as public final
 * fields, so screens reach them without findViewById. The protected constructor sets each field
 * once, from views that a subclass pulls out of the inflated tree. The inflate overloads create
 * that tree, and the bind overloads wrap a tree that already exists; both go through the data
 * binding library. There are no variable setters here, so callers drive every view directly.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.common.widget.LoadingView;
import com.sollano.videoplayer.VideoPlayerView;

import com.sollano.main.R;

/**
 * Holds R.layout.activity_video_detail1, the detail page: player, info, sources, episodes, ad slot, the panel container relative_des and the recommendations fragment.
 */
public abstract class ActivityVideoDetail1Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adRoot;

  @NonNull
  public final TextView btnDl;

  @NonNull
  public final TextView btnFavorite;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final ImageView ivSource;

  @NonNull
  public final ImageView ivSourceTip;

  @NonNull
  public final LinearLayout linearDes;

  /**
   * Custom widget from com.sollano.common.widget. The implementation casts the mapped view to this
   * class, so the view with this id must be a LoadingView, or construction fails with
   * ClassCastException.
   */
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerEpisode;

  @NonNull
  public final RecyclerView recyclerSource;

  @NonNull
  public final RelativeLayout relativeEpisode;

  @NonNull
  public final RelativeLayout relativeSource;

  @NonNull
  public final NestedScrollView scrollVideo;

  @NonNull
  public final TextView tvEpisode;

  @NonNull
  public final TextView tvInfoTitle;

  /**
   * Player widget from com.sollano.videoplayer. The same cast rule applies: any other class at
   * this id fails during construction.
   */
  @NonNull
  public final VideoPlayerView videoPlayer;

  /**
   * The parameters follow the fields' alphabetical order, not the order of the views in the
   * layout. Many share a type: five TextViews, two ImageViews, two RecyclerViews and two
   * RelativeLayouts. So a subclass that passes two of them in swapped positions still compiles,
   * but wires the wrong view to each field.
   */
  protected ActivityVideoDetail1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adRoot,
      TextView btnDl,
      TextView btnFavorite,
      TextView btnShare,
      ImageView ivSource,
      ImageView ivSourceTip,
      LinearLayout linearDes,
      LoadingView loadingView,
      RecyclerView recyclerEpisode,
      RecyclerView recyclerSource,
      RelativeLayout relativeEpisode,
      RelativeLayout relativeSource,
      NestedScrollView scrollVideo,
      TextView tvEpisode,
      TextView tvInfoTitle,
      VideoPlayerView videoPlayer) {
    // _localFieldCount is the number of observable fields the base class watches. The
    // implementation passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.adRoot = adRoot;
    this.btnDl = btnDl;
    this.btnFavorite = btnFavorite;
    this.btnShare = btnShare;
    this.ivSource = ivSource;
    this.ivSourceTip = ivSourceTip;
    this.linearDes = linearDes;
    this.loadingView = loadingView;
    this.recyclerEpisode = recyclerEpisode;
    this.recyclerSource = recyclerSource;
    this.relativeEpisode = relativeEpisode;
    this.relativeSource = relativeSource;
    this.scrollVideo = scrollVideo;
    this.tvEpisode = tvEpisode;
    this.tvInfoTitle = tvInfoTitle;
    this.videoPlayer = videoPlayer;
  }

  /**
   * Delegates with the default component. attachToRoot keeps its LayoutInflater meaning.
   */
  @NonNull
  public static ActivityVideoDetail1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates activity_video_detail1 through the library, which maps the views and builds the
   * binding in the same call.
   */
  @NonNull
  public static ActivityVideoDetail1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_video_detail1, root, attachToRoot, component);
  }

  /**
   * Wraps a view that was already inflated from activity_video_detail1, using the default
   * component.
   */
  public static ActivityVideoDetail1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that the library returns for this layout id to this type.
   */
  public static ActivityVideoDetail1Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoDetail1Binding)bind(component, view, R.layout.activity_video_detail1);
  }
}
