/*
 * Gives typed access to the label text view of v_toggle_button. inflate adds the layout under the
 * given parent and binds to that parent, which getRoot then returns.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VToggleButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView labelTv;

  private VToggleButtonBinding(@NonNull View rootView, @NonNull MaterialTextView labelTv) {
    this.rootView = rootView;
    this.labelTv = labelTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VToggleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Uses the attach-to-root form of inflate, so the views join parent here and bind searches
    // parent rather than a separate new root.
    inflater.inflate(R.layout.v_toggle_button, parent);
    return bind(parent);
  }

  @NonNull
  public static VToggleButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If label_tv is missing, bind throws NullPointerException with that id's resource name in
      // package:type/entry form.
      id = R.id.label_tv;
      MaterialTextView labelTv = ViewBindings.findChildViewById(rootView, id);
      if (labelTv == null) {
        break missingId;
      }

      return new VToggleButtonBinding(rootView, labelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
