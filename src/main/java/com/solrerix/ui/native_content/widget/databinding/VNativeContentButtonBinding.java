/*
 * Holds the material button of v_native_content_button. inflate adds the layout's views straight
 * into parent and then binds parent itself. As a result, the binding's root is the caller's
 * container, not a view taken from the layout.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

public final class VNativeContentButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton nativeContentB;

  private VNativeContentButtonBinding(@NonNull View rootView,
      @NonNull MaterialButton nativeContentB) {
    this.rootView = rootView;
    this.nativeContentB = nativeContentB;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeContentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is mandatory because the inflated views are attached to it at once; a null parent
    // fails here with a NullPointerException that names "parent".
    Objects.requireNonNull(parent, "parent");
    // Passing parent as the root attaches the inflated views to it. The returned view is ignored
    // because bind searches parent directly.
    inflater.inflate(R.layout.v_native_content_button, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeContentButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.native_content_b;
      MaterialButton nativeContentB = ViewBindings.findChildViewById(rootView, id);
      // break leaves the block with id still set, so the message below names the button's resource
      // id.
      if (nativeContentB == null) {
        break missingId;
      }

      return new VNativeContentButtonBinding(rootView, nativeContentB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
