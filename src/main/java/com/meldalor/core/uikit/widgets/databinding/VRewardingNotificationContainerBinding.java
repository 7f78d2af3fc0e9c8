/*
 * Binds the v_rewarding_notification_container layout, which holds one FrameLayout,
 * rewardingNotification. inflate attaches the layout to a parent and binds on that parent. bind
 * returns the binding or throws if the FrameLayout is absent.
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

public final class VRewardingNotificationContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout rewardingNotification;

  private VRewardingNotificationContainerBinding(@NonNull View rootView,
      @NonNull FrameLayout rewardingNotification) {
    this.rootView = rootView;
    this.rewardingNotification = rewardingNotification;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VRewardingNotificationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the parent, which is needed both to attach the layout and as the root for bind.
    Objects.requireNonNull(parent, "parent");
    // Because a non-null root is passed, the layout's views are attached to parent and no
    // standalone root exists.
    inflater.inflate(R.layout.v_rewarding_notification_container, parent);
    return VRewardingNotificationContainerBinding.bind(parent);
  }

  @NonNull
  public static VRewardingNotificationContainerBinding bind(@NonNull View rootView) {
    int id;
    // Single required lookup: a null result breaks out and skips the return, so the only failure
    // case is rewarding_notification being absent.
    missingId: {
      id = R.id.rewarding_notification;
      FrameLayout rewardingNotification = ViewBindings.findChildViewById(rootView, id);
      if (rewardingNotification == null) {
        break missingId;
      }

      return new VRewardingNotificationContainerBinding(rootView, rewardingNotification);
    }
    // The resource name of the missing id is appended to the fixed message before the throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
