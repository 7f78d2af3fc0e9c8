/*
 * Binds the category seek bar's barrier, thumb and track after R.layout.v_category_seek_bar is
 * inflated into the caller's parent, which then serves as the root. bind checks the three ids in
 * order and builds the binding only when all of them resolve.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;

import java.util.Objects;

public final class VCategorySeekBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View thumb;

  @NonNull
  public final View track;

  private VCategorySeekBarBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull View thumb, @NonNull View track) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.thumb = thumb;
    this.track = track;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VCategorySeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The views are added directly under parent, so parent is what bind searches and what getRoot
    // later returns.
    inflater.inflate(R.layout.v_category_seek_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static VCategorySeekBarBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // thumb and track are typed only as View, so any view class at those ids is accepted; the view
    // at barrier must be a ConstraintLayout Barrier, or the assignment throws ClassCastException.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.thumb;
      View thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.track;
      View track = ViewBindings.findChildViewById(rootView, id);
      if (track == null) {
        break missingId;
      }

      return new VCategorySeekBarBinding(rootView, barrier, thumb, track);
    }
    // If barrier is the one absent, the message names R.id.barrier, because it is the first id
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
