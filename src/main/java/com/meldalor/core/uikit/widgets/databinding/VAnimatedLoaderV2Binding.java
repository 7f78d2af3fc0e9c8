/*
 * Binds the animated loader's views after R.layout.v_animated_loader_v2 is inflated straight into
 * a parent the caller supplies, so that parent becomes the binding's root. inflate adds the views
 * to parent and calls bind on parent. bind resolves eight ids in a fixed order and builds the
 * binding only when all of them are found.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VAnimatedLoaderV2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout itemContainerCl;

  @NonNull
  public final ImageView logoEndIv;

  @NonNull
  public final ImageView logoStartIv;

  @NonNull
  public final ViewSwitcher logoVs;

  @NonNull
  public final MaterialTextView titleEndTv;

  @NonNull
  public final MaterialTextView titleStartTv;

  @NonNull
  public final ViewSwitcher titleVs;

  @NonNull
  public final ImageView wreathIv;

  private VAnimatedLoaderV2Binding(@NonNull View rootView,
      @NonNull ConstraintLayout itemContainerCl, @NonNull ImageView logoEndIv,
      @NonNull ImageView logoStartIv, @NonNull ViewSwitcher logoVs,
      @NonNull MaterialTextView titleEndTv, @NonNull MaterialTextView titleStartTv,
      @NonNull ViewSwitcher titleVs, @NonNull ImageView wreathIv) {
    this.rootView = rootView;
    this.itemContainerCl = itemContainerCl;
    this.logoEndIv = logoEndIv;
    this.logoStartIv = logoStartIv;
    this.logoVs = logoVs;
    this.titleEndTv = titleEndTv;
    this.titleStartTv = titleStartTv;
    this.titleVs = titleVs;
    this.wreathIv = wreathIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VAnimatedLoaderV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is the only container the views are added to, and it later becomes the root, so
    // null is rejected here with the message parent.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent whenever parent is non-null, so the views become
    // children of parent and the returned view is parent itself.
    inflater.inflate(R.layout.v_animated_loader_v2, parent);
    // Binding parent means getRoot returns the caller's own container, not a view created here.
    return bind(parent);
  }

  @NonNull
  public static VAnimatedLoaderV2Binding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // With the first seven ids present and wreath_iv absent, id still holds R.id.wreath_iv when
    // the block is left, so the exception names only that view.
    missingId: {
      id = R.id.item_container_cl;
      ConstraintLayout itemContainerCl = ViewBindings.findChildViewById(rootView, id);
      if (itemContainerCl == null) {
        break missingId;
      }

      id = R.id.logo_end_iv;
      ImageView logoEndIv = ViewBindings.findChildViewById(rootView, id);
      if (logoEndIv == null) {
        break missingId;
      }

      id = R.id.logo_start_iv;
      ImageView logoStartIv = ViewBindings.findChildViewById(rootView, id);
      if (logoStartIv == null) {
        break missingId;
      }

      id = R.id.logo_vs;
      ViewSwitcher logoVs = ViewBindings.findChildViewById(rootView, id);
      if (logoVs == null) {
        break missingId;
      }

      id = R.id.title_end_tv;
      MaterialTextView titleEndTv = ViewBindings.findChildViewById(rootView, id);
      if (titleEndTv == null) {
        break missingId;
      }

      id = R.id.title_start_tv;
      MaterialTextView titleStartTv = ViewBindings.findChildViewById(rootView, id);
      if (titleStartTv == null) {
        break missingId;
      }

      id = R.id.title_vs;
      ViewSwitcher titleVs = ViewBindings.findChildViewById(rootView, id);
      if (titleVs == null) {
        break missingId;
      }

      id = R.id.wreath_iv;
      ImageView wreathIv = ViewBindings.findChildViewById(rootView, id);
      if (wreathIv == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so a root of any view type is accepted.
      return new VAnimatedLoaderV2Binding(rootView, itemContainerCl, logoEndIv, logoStartIv, logoVs,
          titleEndTv, titleStartTv, titleVs, wreathIv);
    }
    // getResourceName turns the int id into its full resource name for the message; it runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
