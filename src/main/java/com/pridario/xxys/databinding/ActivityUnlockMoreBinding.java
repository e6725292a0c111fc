// The view binding of R.layout.activity_unlock_more, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;
import com.pridario.xxys.widget.HeaderView;
import com.sollano.common.widget.LoadingView;

/**
 * Binding for activity_unlock_more: a LinearLayout root holding a hint text, a list, a state view
 * and a toolbar, each looked up once by id in bind.
 */
public final class ActivityUnlockMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingHint;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This LoadingView is the one from com.sollano.common.widget, not the com.pridario.xxys.widget
   * class used by the album and video list bindings; the layout's view must be of this class for
   * the cast in bind to succeed.
   */
  @NonNull
  public final LoadingView stateView;

  @NonNull
  public final HeaderView toolbar;

  private ActivityUnlockMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingHint, @NonNull RecyclerView recyclerView, @NonNull LoadingView stateView, @NonNull HeaderView toolbar) {
    this.rootView = rootView;
    this.loadingHint = loadingHint;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlockMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlockMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only supplies layout parameters during inflation; attaching happens in
    // the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_unlock_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockMoreBinding bind(@NonNull View rootView) {
    // Each findViewById searches the root's view tree for the id, and the casts tie this binding
    // to the view classes the layout declares.
    return new ActivityUnlockMoreBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.loadingHint),
        (RecyclerView) rootView.findViewById(R.id.recyclerView),
        (LoadingView) rootView.findViewById(R.id.stateView),
        (HeaderView) rootView.findViewById(R.id.toolbar));
  }
}
