/*
 * Binds the single FancyProgressBar of R.layout.v_fancy_progress_bar after inflating that layout
 * into the caller's parent, which becomes the root. bind looks up progress_bar and throws a
 * NullPointerException naming it when it is absent.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar;

import java.util.Objects;

public final class VFancyProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FancyProgressBar progressBar;

  private VFancyProgressBarBinding(@NonNull View rootView,
      @NonNull FancyProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VFancyProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_fancy_progress_bar, parent);
    // Because the views were attached to parent, parent is both the search root for bind and the
    // value getRoot returns.
    return bind(parent);
  }

  @NonNull
  public static VFancyProgressBarBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.progress_bar;
      // If a view exists at progress_bar but is not a FancyProgressBar, the assignment throws
      // ClassCastException instead of the missing-view NullPointerException below.
      FancyProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new VFancyProgressBarBinding(rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
