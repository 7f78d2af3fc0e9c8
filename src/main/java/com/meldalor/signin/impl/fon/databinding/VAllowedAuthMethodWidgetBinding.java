/*
 * Holds typed references to the views of the v_allowed_auth_method_widget layout: a FrameLayout
 * root with an arrow ImageView and title and description MaterialTextViews. The inflate overloads
 * create that layout, optionally add it to a parent and hand its root to bind. bind resolves the
 * three children by id and throws a NullPointerException naming the first one missing.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.signin.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

public final class VAllowedAuthMethodWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView vAllowedAuthMethodItemArrowIv;

  @NonNull
  public final MaterialTextView vAllowedAuthMethodItemDescriptionTv;

  @NonNull
  public final MaterialTextView vAllowedAuthMethodItemTitleTv;

  private VAllowedAuthMethodWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView vAllowedAuthMethodItemArrowIv,
      @NonNull MaterialTextView vAllowedAuthMethodItemDescriptionTv,
      @NonNull MaterialTextView vAllowedAuthMethodItemTitleTv) {
    this.rootView = rootView;
    this.vAllowedAuthMethodItemArrowIv = vAllowedAuthMethodItemArrowIv;
    this.vAllowedAuthMethodItemDescriptionTv = vAllowedAuthMethodItemDescriptionTv;
    this.vAllowedAuthMethodItemTitleTv = vAllowedAuthMethodItemTitleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VAllowedAuthMethodWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAllowedAuthMethodWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. The manual addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.v_allowed_auth_method_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAllowedAuthMethodWidgetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups go arrow, description, title. If only the title is absent, the first two lookups
    // pass and the message names v_allowed_auth_method_item_title_tv.
    missingId: {
      id = R.id.v_allowed_auth_method_item_arrow_iv;
      ImageView vAllowedAuthMethodItemArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (vAllowedAuthMethodItemArrowIv == null) {
        break missingId;
      }

      id = R.id.v_allowed_auth_method_item_description_tv;
      MaterialTextView vAllowedAuthMethodItemDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (vAllowedAuthMethodItemDescriptionTv == null) {
        break missingId;
      }

      id = R.id.v_allowed_auth_method_item_title_tv;
      MaterialTextView vAllowedAuthMethodItemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (vAllowedAuthMethodItemTitleTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new VAllowedAuthMethodWidgetBinding((FrameLayout) rootView,
          vAllowedAuthMethodItemArrowIv, vAllowedAuthMethodItemDescriptionTv,
          vAllowedAuthMethodItemTitleTv);
    }
    // Reached only through a break, with id holding the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
