/*
 * Holds the single text view of v_native_content_text. inflate attaches the layout's views to
 * parent and binds parent itself as the root. bind throws a NullPointerException with the view's
 * resource name when the text view is absent.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VNativeContentTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView nativeContentTextTv;

  private VNativeContentTextBinding(@NonNull View rootView,
      @NonNull MaterialTextView nativeContentTextTv) {
    this.rootView = rootView;
    this.nativeContentTextTv = nativeContentTextTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is mandatory: it receives the inflated views and becomes the root of the binding.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_native_content_text, parent);
    // bind receives parent, not the inflated view, so getRoot returns the caller's container.
    return bind(parent);
  }

  @NonNull
  public static VNativeContentTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.native_content_text_tv;
      MaterialTextView nativeContentTextTv = ViewBindings.findChildViewById(rootView, id);
      // A missing text view sends control to the error path, with id still set to
      // R.id.native_content_text_tv.
      if (nativeContentTextTv == null) {
        break missingId;
      }

      return new VNativeContentTextBinding(rootView, nativeContentTextTv);
    }
    // The message names the view as package:id/native_content_text_tv, not as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
