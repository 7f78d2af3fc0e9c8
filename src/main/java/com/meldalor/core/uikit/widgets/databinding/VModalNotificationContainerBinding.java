/*
 * Binds the v_modal_notification_container layout, which exposes a single FrameLayout,
 * modalNotification. inflate adds the layout into the given parent and then binds on that parent,
 * so getRoot returns the parent.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;

import java.util.Objects;

public final class VModalNotificationContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout modalNotification;

  private VModalNotificationContainerBinding(@NonNull View rootView,
      @NonNull FrameLayout modalNotification) {
    this.rootView = rootView;
    this.modalNotification = modalNotification;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VModalNotificationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since it is used both to attach the views and as the root
    // for bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_modal_notification_container, parent);
    return VModalNotificationContainerBinding.bind(parent);
  }

  @NonNull
  public static VModalNotificationContainerBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, reaching the error path always means modal_notification was not found
    // under rootView.
    missingId: {
      id = R.id.modal_notification;
      FrameLayout modalNotification = ViewBindings.findChildViewById(rootView, id);
      if (modalNotification == null) {
        break missingId;
      }

      return new VModalNotificationContainerBinding(rootView, modalNotification);
    }
    // getResourceName yields the full name of the id, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
