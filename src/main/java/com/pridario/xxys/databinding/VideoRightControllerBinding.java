// The view binding of R.layout.video_right_controller, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;

/**
 * Binding for video_right_controller, exposing two lists: recyclerClarity and recyclerSpeed.
 */
public final class VideoRightControllerBinding implements ViewBinding {
  /**
   * The root is kept as a plain View with no cast, so bind accepts this layout's root whatever
   * container class it is.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerClarity;

  @NonNull
  public final RecyclerView recyclerSpeed;

  private VideoRightControllerBinding(@NonNull View rootView, @NonNull RecyclerView recyclerClarity, @NonNull RecyclerView recyclerSpeed) {
    this.rootView = rootView;
    this.recyclerClarity = recyclerClarity;
    this.recyclerSpeed = recyclerSpeed;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRightControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoRightControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The same attach rule as the other bindings applies: inflate unattached, then add to parent
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_right_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRightControllerBinding bind(@NonNull View rootView) {
    // Both lists are found by id below the root, and the root itself is passed on unchanged.
    return new VideoRightControllerBinding(rootView,
        (RecyclerView) rootView.findViewById(R.id.recyclerClarity),
        (RecyclerView) rootView.findViewById(R.id.recyclerSpeed));
  }
}
