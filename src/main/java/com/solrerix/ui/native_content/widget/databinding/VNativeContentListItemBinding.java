/*
 * Holds the dot text view, content container and number text view of v_native_content_list_item.
 * inflate attaches the layout's views to parent and binds parent, so getRoot returns the caller's
 * container. bind checks the three ids in a fixed order and throws at the first one that is
 * missing.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VNativeContentListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView dotTv;

  @NonNull
  public final LinearLayout listImemContentContainerLl;

  @NonNull
  public final MaterialTextView numberTv;

  private VNativeContentListItemBinding(@NonNull View rootView, @NonNull MaterialTextView dotTv,
      @NonNull LinearLayout listImemContentContainerLl, @NonNull MaterialTextView numberTv) {
    this.rootView = rootView;
    this.dotTv = dotTv;
    this.listImemContentContainerLl = listImemContentContainerLl;
    this.numberTv = numberTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since the binding cannot exist without a
    // container to hold the views.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, the inflater adds the views to parent; the returned
    // view is not needed.
    inflater.inflate(R.layout.v_native_content_list_item, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeContentListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which id is reported when several are missing: dot_tv is
      // checked first, then the container, then number_tv.
      id = R.id.dot_tv;
      MaterialTextView dotTv = ViewBindings.findChildViewById(rootView, id);
      if (dotTv == null) {
        break missingId;
      }

      id = R.id.list_imem_content_container_ll;
      LinearLayout listImemContentContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (listImemContentContainerLl == null) {
        break missingId;
      }

      id = R.id.number_tv;
      MaterialTextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      // All three lookups succeeded here, so the binding holds only non-null views.
      return new VNativeContentListItemBinding(rootView, dotTv, listImemContentContainerLl,
          numberTv);
    }
    // id still holds the failing lookup's id; for example, a missing number view yields a message
    // ending in "id/number_tv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
