// The view binding of R.layout.activity_common_problem, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;

/**
 * Binding for activity_common_problem, whose only named child is webView inside a FrameLayout
 * root; instances come only from inflate or bind, since the constructor is private.
 */
public final class ActivityCommonProblemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webView;

  private ActivityCommonProblemBinding(@NonNull FrameLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonProblemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The one-argument inflate passes a null parent and false, so the view is inflated with no
    // parent layout parameters and is left unattached.
    View root = inflater.inflate(R.layout.activity_common_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonProblemBinding bind(@NonNull View rootView) {
    // Casting the root to FrameLayout throws ClassCastException if the view passed in is not this
    // layout's root.
    return new ActivityCommonProblemBinding((FrameLayout) rootView,
        (WebView) rootView.findViewById(R.id.webView));
  }
}
