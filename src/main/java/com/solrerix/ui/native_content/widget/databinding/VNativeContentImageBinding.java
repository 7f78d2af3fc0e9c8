/*
 * Holds the caption text view, card and image view of v_native_content_image. inflate places the
 * layout's views under parent and binds parent as the root. bind finds the three views in a fixed
 * order and builds the binding only if all of them exist; otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VNativeContentImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView nativeContentCaptionTv;

  @NonNull
  public final MaterialCardView nativeContentImageCv;

  @NonNull
  public final ImageView nativeContentImageIv;

  private VNativeContentImageBinding(@NonNull View rootView,
      @NonNull MaterialTextView nativeContentCaptionTv,
      @NonNull MaterialCardView nativeContentImageCv, @NonNull ImageView nativeContentImageIv) {
    this.rootView = rootView;
    this.nativeContentCaptionTv = nativeContentCaptionTv;
    this.nativeContentImageCv = nativeContentImageCv;
    this.nativeContentImageIv = nativeContentImageIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeContentImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, because the views are attached to it and parent becomes the
    // binding root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_native_content_image, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeContentImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id in id, so a break always leaves behind the id that was
      // being looked for.
      id = R.id.native_content_caption_tv;
      MaterialTextView nativeContentCaptionTv = ViewBindings.findChildViewById(rootView, id);
      if (nativeContentCaptionTv == null) {
        break missingId;
      }

      // Example: if the caption is found but the card is not, id equals
      // R.id.native_content_image_cv at the break, and the error reads "Missing required view with
      // ID: " followed by that id's package:id/native_content_image_cv name.
      id = R.id.native_content_image_cv;
      MaterialCardView nativeContentImageCv = ViewBindings.findChildViewById(rootView, id);
      if (nativeContentImageCv == null) {
        break missingId;
      }

      id = R.id.native_content_image_iv;
      ImageView nativeContentImageIv = ViewBindings.findChildViewById(rootView, id);
      if (nativeContentImageIv == null) {
        break missingId;
      }

      // Reached only when all three views exist, so no field of the binding is ever null.
      return new VNativeContentImageBinding(rootView, nativeContentCaptionTv, nativeContentImageCv,
          nativeContentImageIv);
    }
    // Only a failed lookup reaches here; the thrown exception carries the resource name, not the
    // raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
