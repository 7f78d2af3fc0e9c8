/*
 * Holds the horizontal scroll view of v_native_content_table and the LinearLayout container inside
 * it. inflate adds the layout's views under parent and binds parent as the root. bind checks the
 * container first, then the scroll view, and throws a NullPointerException that names whichever it
 * fails to find first.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;

import java.util.Objects;

public final class VNativeContentTableBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout nativeContentTableContainerLl;

  @NonNull
  public final HorizontalScrollView nativeContentTableHsv;

  private VNativeContentTableBinding(@NonNull View rootView,
      @NonNull LinearLayout nativeContentTableContainerLl,
      @NonNull HorizontalScrollView nativeContentTableHsv) {
    this.rootView = rootView;
    this.nativeContentTableContainerLl = nativeContentTableContainerLl;
    this.nativeContentTableHsv = nativeContentTableHsv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeContentTableBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with a NullPointerException named "parent" before any inflation
    // takes place.
    Objects.requireNonNull(parent, "parent");
    // The inflater attaches the views to parent because parent is given as the root; bind then
    // works on parent, not on the returned view.
    inflater.inflate(R.layout.v_native_content_table, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeContentTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If neither view exists, the container is reported, because its lookup runs first.
      id = R.id.native_content_table_container_ll;
      LinearLayout nativeContentTableContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (nativeContentTableContainerLl == null) {
        break missingId;
      }

      // A null result here means the container was found but the scroll view was not, and id now
      // names native_content_table_hsv.
      id = R.id.native_content_table_hsv;
      HorizontalScrollView nativeContentTableHsv = ViewBindings.findChildViewById(rootView, id);
      if (nativeContentTableHsv == null) {
        break missingId;
      }

      // Both lookups succeeded, so the binding's fields are never null.
      return new VNativeContentTableBinding(rootView, nativeContentTableContainerLl,
          nativeContentTableHsv);
    }
    // id holds the failing id, which becomes a readable resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
