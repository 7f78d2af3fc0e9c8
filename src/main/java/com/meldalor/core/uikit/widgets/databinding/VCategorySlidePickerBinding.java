/*
 * Binds the slide picker's Thumb and Track views after R.layout.v_category_slide_picker is
 * inflated into the caller's parent, which then serves as the binding root. bind resolves thumb
 * before track and builds the binding only if both are found.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.view.Thumb;
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.view.Track;

import java.util.Objects;

public final class VCategorySlidePickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Thumb thumb;

  @NonNull
  public final Track track;

  private VCategorySlidePickerBinding(@NonNull View rootView, @NonNull Thumb thumb,
      @NonNull Track track) {
    this.rootView = rootView;
    this.thumb = thumb;
    this.track = track;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VCategorySlidePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating into parent leaves the views as its children, so bind receives parent and its
    // lookups search beneath it.
    inflater.inflate(R.layout.v_category_slide_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static VCategorySlidePickerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.thumb;
      // The seek bar binding uses the same thumb and track ids; here the views found must be of
      // the Thumb and Track classes, or the assignment throws ClassCastException.
      Thumb thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.track;
      Track track = ViewBindings.findChildViewById(rootView, id);
      if (track == null) {
        break missingId;
      }

      return new VCategorySlidePickerBinding(rootView, thumb, track);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
