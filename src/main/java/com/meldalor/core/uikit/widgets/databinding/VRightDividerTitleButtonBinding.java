/*
 * Gives typed access to the v_right_divider_title_button layout: a LinearLayout container, a
 * DividerWidget, an ImageView icon and three MaterialTextViews for the title and two subtitles.
 * inflate attaches the layout into a parent and binds on it, so the parent is the root. bind
 * resolves all six ids in a fixed order and throws a NullPointerException that names the first one
 * it cannot find.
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

public final class VRightDividerTitleButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DividerWidget dividerDw;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final MaterialTextView subtitle1Tv;

  @NonNull
  public final MaterialTextView subtitle2Tv;

  @NonNull
  public final MaterialTextView titleTv;

  private VRightDividerTitleButtonBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull DividerWidget dividerDw, @NonNull ImageView iconIv,
      @NonNull MaterialTextView subtitle1Tv, @NonNull MaterialTextView subtitle2Tv,
      @NonNull MaterialTextView titleTv) {
    // Stores the references as found; the constructor is private, so a binding exists only once
    // all six lookups have succeeded.
    this.rootView = rootView;
    this.container = container;
    this.dividerDw = dividerDw;
    this.iconIv = iconIv;
    this.subtitle1Tv = subtitle1Tv;
    this.subtitle2Tv = subtitle2Tv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VRightDividerTitleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before any inflation, so no views are added when this check fails.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to parent, which bind then searches.
    inflater.inflate(R.layout.v_right_divider_title_button, parent);
    return VRightDividerTitleButtonBinding.bind(parent);
  }

  @NonNull
  public static VRightDividerTitleButtonBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order, ending with title_tv; for example, a layout that lacks only
    // subtitle_2_tv passes the first four checks and fails on the fifth.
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

      id = R.id.subtitle_1_tv;
      MaterialTextView subtitle1Tv = ViewBindings.findChildViewById(rootView, id);
      if (subtitle1Tv == null) {
        break missingId;
      }

      id = R.id.subtitle_2_tv;
      MaterialTextView subtitle2Tv = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2Tv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VRightDividerTitleButtonBinding(rootView, container, dividerDw, iconIv,
          subtitle1Tv, subtitle2Tv, titleTv);
    }
    // getResourceName maps the failed id to its full resource name, which forms the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
