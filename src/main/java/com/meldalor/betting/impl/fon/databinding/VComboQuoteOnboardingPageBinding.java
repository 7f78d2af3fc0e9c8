/*
 * Binds six views found by ID under a root view: a close image, a container, two description
 * texts, an image and a title. inflate places the layout's views into the supplied parent and then
 * binds the parent, making it the binding root. bind works alone on a view that already holds the
 * children. The lookups stop at the first missing view and throw a NullPointerException with its
 * resource name.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class VComboQuoteOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView description2Tv;

  @NonNull
  public final MaterialTextView descriptionTv;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final MaterialTextView titleTv;

  private VComboQuoteOnboardingPageBinding(@NonNull View rootView, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout container, @NonNull MaterialTextView description2Tv,
      @NonNull MaterialTextView descriptionTv, @NonNull ShapeableImageView imageView,
      @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.container = container;
    this.description2Tv = description2Tv;
    this.descriptionTv = descriptionTv;
    this.imageView = imageView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VComboQuoteOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the views are inflated into it and the same
    // parent is then bound as root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root attaches the inflated views to it. The returned view is dropped
    // because parent is what bind searches.
    inflater.inflate(R.layout.v_combo_quote_onboarding_page, parent);
    return bind(parent);
  }

  @NonNull
  public static VComboQuoteOnboardingPageBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error after the block names the right view. Lookups go
    // close, container, description2, description, image, title. If description2_tv and title_tv
    // were both absent, description2_tv would be reported, since the chain stops at the first
    // failure.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description2_tv;
      MaterialTextView description2Tv = ViewBindings.findChildViewById(rootView, id);
      if (description2Tv == null) {
        break missingId;
      }

      id = R.id.description_tv;
      MaterialTextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all six views were found, which keeps every public field non-null.
      return new VComboQuoteOnboardingPageBinding(rootView, closeIv, container,
          description2Tv, descriptionTv, imageView, titleTv);
    }
    // getResourceName converts the integer ID into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
