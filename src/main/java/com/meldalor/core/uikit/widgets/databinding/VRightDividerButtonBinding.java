/*
 * Wraps the v_right_divider_button layout: a LinearLayout container, a DividerWidget, an ImageView
 * icon and a MaterialTextView text. inflate attaches the layout's views to a parent and then binds
 * on that parent. bind checks the four ids in sequence and builds the binding only when every one
 * resolves.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.meldalor.core.uikit.widgets.divider.DividerWidget;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VRightDividerButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DividerWidget dividerDw;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final MaterialTextView textTv;

  private VRightDividerButtonBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull DividerWidget dividerDw, @NonNull ImageView iconIv,
      @NonNull MaterialTextView textTv) {
    this.rootView = rootView;
    this.container = container;
    this.dividerDw = dividerDw;
    this.iconIv = iconIv;
    this.textTv = textTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VRightDividerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Puts the views into parent; bind then treats parent as the root and getRoot returns it.
    inflater.inflate(R.layout.v_right_divider_button, parent);
    return VRightDividerButtonBinding.bind(parent);
  }

  @NonNull
  public static VRightDividerButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, divider_dw, icon_iv, text_tv; if both divider_dw and text_tv are
    // absent, the message names divider_dw, since the search stops at the first failure.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider_dw;
      DividerWidget dividerDw = ViewBindings.findChildViewById(rootView, id);
      if (dividerDw == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.text_tv;
      MaterialTextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      return new VRightDividerButtonBinding(rootView, container, dividerDw, iconIv, textTv);
    }
    // id still holds the value from the failed lookup, so the message names the missing view
    // rather than the last one in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
