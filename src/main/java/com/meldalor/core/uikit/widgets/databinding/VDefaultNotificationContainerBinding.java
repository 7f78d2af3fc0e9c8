/*
 * Wraps a layout with no child references, so the binding only hands callers the root through
 * getRoot. inflate adds the views of R.layout.v_default_notification_container to parent and then
 * binds parent itself.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meldalor.core.uikit.widgets.R;

import java.util.Objects;

public final class VDefaultNotificationContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private VDefaultNotificationContainerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VDefaultNotificationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_default_notification_container, parent);
    return bind(parent);
  }

  @NonNull
  public static VDefaultNotificationContainerBinding bind(@NonNull View rootView) {
    // With no ids to look up, the only check is that a root was given; null fails here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VDefaultNotificationContainerBinding(rootView);
  }
}
