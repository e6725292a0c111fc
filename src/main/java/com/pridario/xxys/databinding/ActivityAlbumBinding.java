// The view binding of R.layout.activity_album, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;
import com.pridario.xxys.widget.HeaderView;
import com.pridario.xxys.widget.LoadingView;

/**
 * Holds the views of activity_album, found once at bind time, so callers reach loadingView,
 * recyclerView and titleBar without repeated lookups; getRoot returns the view to display.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HeaderView titleBar;

  private ActivityAlbumBinding(@NonNull LinearLayout rootView, @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerView, @NonNull HeaderView titleBar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters. The view
    // is then added by hand only when asked, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // The root must be the layout's LinearLayout, and each id must hold a view of the cast type
    // (here the LoadingView of com.pridario.xxys.widget); a different type throws
    // ClassCastException.
    return new ActivityAlbumBinding((LinearLayout) rootView,
        (LoadingView) rootView.findViewById(R.id.loadingView),
        (RecyclerView) rootView.findViewById(R.id.recyclerView),
        (HeaderView) rootView.findViewById(R.id.titleBar));
  }
}
