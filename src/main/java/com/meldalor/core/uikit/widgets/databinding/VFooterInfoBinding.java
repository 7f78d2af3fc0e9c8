/*
 * Holds typed references to the four views of the v_footer_info layout: three MaterialTextViews
 * and a LinearLayout. inflate adds the layout's views into a given parent and then calls bind on
 * that same parent, so the parent becomes the root. bind looks up each required view by id in a
 * fixed order and either builds the binding or throws as soon as one lookup fails.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VFooterInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView ageTv;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialTextView infoAgeTv;

  @NonNull
  public final MaterialTextView licenseInfoTv;

  private VFooterInfoBinding(@NonNull View rootView, @NonNull MaterialTextView ageTv,
      @NonNull LinearLayout container, @NonNull MaterialTextView infoAgeTv,
      @NonNull MaterialTextView licenseInfoTv) {
    this.rootView = rootView;
    this.ageTv = ageTv;
    this.container = container;
    this.infoAgeTv = infoAgeTv;
    this.licenseInfoTv = licenseInfoTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VFooterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first because parent is both the attach target and the root handed to bind; a null
    // parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the two-argument inflate attaches the layout's views to parent, so no
    // separate root view is created.
    inflater.inflate(R.layout.v_footer_info, parent);
    return VFooterInfoBinding.bind(parent);
  }

  @NonNull
  public static VFooterInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // which skips the return.
    missingId: {
      id = R.id.age_tv;
      MaterialTextView ageTv = ViewBindings.findChildViewById(rootView, id);
      if (ageTv == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.info_age_tv;
      MaterialTextView infoAgeTv = ViewBindings.findChildViewById(rootView, id);
      if (infoAgeTv == null) {
        break missingId;
      }

      id = R.id.license_info_tv;
      MaterialTextView licenseInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (licenseInfoTv == null) {
        break missingId;
      }

      return new VFooterInfoBinding(rootView, ageTv, container, infoAgeTv, licenseInfoTv);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
