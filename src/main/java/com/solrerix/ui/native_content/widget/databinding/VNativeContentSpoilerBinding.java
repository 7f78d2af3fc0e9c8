/*
 * Holds the five views of v_native_content_spoiler: the chevron's frame and image, the outer and
 * content containers, and the title text view. inflate attaches the layout's views to parent and
 * binds parent as the root. bind looks up the five ids one after another and builds the binding
 * only when every one is found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VNativeContentSpoilerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout nativeSpoilerChevronDownFl;

  @NonNull
  public final ImageView nativeSpoilerChevronDownIv;

  @NonNull
  public final LinearLayout nativeSpoilerContainerLl;

  @NonNull
  public final LinearLayout nativeSpoilerContentContainerLl;

  @NonNull
  public final MaterialTextView nativeSpoilerTitleTv;

  private VNativeContentSpoilerBinding(@NonNull View rootView,
      @NonNull FrameLayout nativeSpoilerChevronDownFl,
      @NonNull ImageView nativeSpoilerChevronDownIv,
      @NonNull LinearLayout nativeSpoilerContainerLl,
      @NonNull LinearLayout nativeSpoilerContentContainerLl,
      @NonNull MaterialTextView nativeSpoilerTitleTv) {
    this.rootView = rootView;
    this.nativeSpoilerChevronDownFl = nativeSpoilerChevronDownFl;
    this.nativeSpoilerChevronDownIv = nativeSpoilerChevronDownIv;
    this.nativeSpoilerContainerLl = nativeSpoilerContainerLl;
    this.nativeSpoilerContentContainerLl = nativeSpoilerContentContainerLl;
    this.nativeSpoilerTitleTv = nativeSpoilerTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeContentSpoilerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at once, because the inflated views are added to it and parent then
    // serves as the root passed to bind.
    Objects.requireNonNull(parent, "parent");
    // Attaching happens as part of this call, since parent is given as the root; its return value
    // is not used.
    inflater.inflate(R.layout.v_native_content_spoiler, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeContentSpoilerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so at any break it names exactly the view that was
      // missing at that step.
      id = R.id.native_spoiler_chevron_down_fl;
      FrameLayout nativeSpoilerChevronDownFl = ViewBindings.findChildViewById(rootView, id);
      if (nativeSpoilerChevronDownFl == null) {
        break missingId;
      }

      // Example: if the chevron frame is found but its image is not, the break happens here with
      // id equal to R.id.native_spoiler_chevron_down_iv, and the error names that resource.
      id = R.id.native_spoiler_chevron_down_iv;
      ImageView nativeSpoilerChevronDownIv = ViewBindings.findChildViewById(rootView, id);
      if (nativeSpoilerChevronDownIv == null) {
        break missingId;
      }

      id = R.id.native_spoiler_container_ll;
      LinearLayout nativeSpoilerContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (nativeSpoilerContainerLl == null) {
        break missingId;
      }

      // The content container is a separate id from the outer container checked just above; both
      // must be present.
      id = R.id.native_spoiler_content_container_ll;
      LinearLayout nativeSpoilerContentContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (nativeSpoilerContentContainerLl == null) {
        break missingId;
      }

      // The title is checked last, so it is reported only when all four earlier views exist.
      id = R.id.native_spoiler_title_tv;
      MaterialTextView nativeSpoilerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (nativeSpoilerTitleTv == null) {
        break missingId;
      }

      // The constructor receives the views in the same order in which they were looked up.
      return new VNativeContentSpoilerBinding(rootView, nativeSpoilerChevronDownFl,
          nativeSpoilerChevronDownIv, nativeSpoilerContainerLl, nativeSpoilerContentContainerLl,
          nativeSpoilerTitleTv);
    }
    // Reached only through a break. getResourceName turns the stored id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
