/*
 * Binds the chevron button's frame container, icon and progress bar after
 * R.layout.v_chevron_button is inflated into the caller's parent, which then becomes the root.
 * bind resolves container, icon_iv and progress_bar in that order and throws for the first one
 * that is absent. A binding that is built therefore holds all three views.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar;

import java.util.Objects;

public final class VChevronButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView iconIv;

  @NonNull
  public final FancyProgressBar progressBar;

  private VChevronButtonBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull AppCompatImageView iconIv, @NonNull FancyProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.iconIv = iconIv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VChevronButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation with the message parent, since the views need a
    // container to be added to and bound from.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_chevron_button, parent);
    return bind(parent);
  }

  @NonNull
  public static VChevronButtonBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      AppCompatImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // progress_bar must resolve to a FancyProgressBar, the same id and type that the fancy
      // progress bar binding expects.
      FancyProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new VChevronButtonBinding(rootView, container, iconIv, progressBar);
    }
    // For example, a layout with container and icon_iv but no progress_bar gives a
    // NullPointerException that names R.id.progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
