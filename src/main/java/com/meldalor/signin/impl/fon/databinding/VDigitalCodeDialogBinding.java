/*
 * Wraps an inflated dialog layout whose root is a LinearLayout and gives typed access to its pin
 * entry widget and its title widget. The inflate methods build the view tree and pass it to bind.
 * bind finds each required child by id in a fixed order and fails fast with a NullPointerException
 * naming the first one that is absent. Callers then use the public fields and getRoot, and nothing
 * is looked up again after construction.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget;
import com.meldalor.core.impl.fon.ui.widget.digitalcode.DigitalCodeTitleWidget;
import com.meldalor.signin.impl.fon.R;

public final class VDigitalCodeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PinWidget pin;

  @NonNull
  public final DigitalCodeTitleWidget title;

  private VDigitalCodeDialogBinding(@NonNull LinearLayout rootView, @NonNull PinWidget pin,
      @NonNull DigitalCodeTitleWidget title) {
    this.rootView = rootView;
    this.pin = pin;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VDigitalCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VDigitalCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent;
    // attaching, when asked for, is done below instead.
    View root = inflater.inflate(R.layout.v_digital_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VDigitalCodeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.pin;
      PinWidget pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.title;
      DigitalCodeTitleWidget title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast succeeds only when the given view is a LinearLayout, even though bind accepts any
      // View.
      return new VDigitalCodeDialogBinding((LinearLayout) rootView, pin, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
