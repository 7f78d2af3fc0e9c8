/*
 * Holds direct references to the alert widget's views so callers read fields instead of searching
 * the tree. Both inflate overloads build R.layout.v_alert_widget and pass the new root to bind.
 * bind resolves six child ids and only then calls the private constructor, so each public field is
 * set once and is non-null. The root must be a LinearLayout, because bind casts it to that type
 * and getRoot returns it.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class VAlertWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton alertButton;

  @NonNull
  public final LinearLayout alertContainer;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final MaterialTextView headerTv;

  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final MaterialTextView mainMessageTv;

  private VAlertWidgetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton alertButton,
      @NonNull LinearLayout alertContainer, @NonNull ImageView alertIcon,
      @NonNull MaterialTextView headerTv, @NonNull LinearLayout iconContainer,
      @NonNull MaterialTextView mainMessageTv) {
    this.rootView = rootView;
    this.alertButton = alertButton;
    this.alertContainer = alertContainer;
    this.alertIcon = alertIcon;
    this.headerTv = headerTv;
    this.iconContainer = iconContainer;
    this.mainMessageTv = mainMessageTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VAlertWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates on its own: with no parent, the root gets no layout params from a container and is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAlertWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching, so the inflater returns the layout's own root
    // rather than parent; a given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.v_alert_widget, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so a null parent with attachToParent true fails on this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAlertWidgetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // If alert_button and alert_container are found but alert_icon is not, id still equals
    // R.id.alert_icon when the block is left, and the message names that resource.
    missingId: {
      id = R.id.alert_button;
      MaterialButton alertButton = ViewBindings.findChildViewById(rootView, id);
      if (alertButton == null) {
        break missingId;
      }

      id = R.id.alert_container;
      LinearLayout alertContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertContainer == null) {
        break missingId;
      }

      id = R.id.alert_icon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.header_tv;
      MaterialTextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.icon_container;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.main_message_tv;
      MaterialTextView mainMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (mainMessageTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if a rootView passed straight to bind is not a
      // LinearLayout; the lookups run first, so an absent id is reported before a wrong root type.
      return new VAlertWidgetBinding((LinearLayout) rootView, alertButton, alertContainer,
          alertIcon, headerTv, iconContainer, mainMessageTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
