/*
 * Holds typed references to five views of the spoiler layout: a FrameLayout, an ImageView, two
 * LinearLayouts and a MaterialTextView. inflate attaches the layout to a required parent and binds
 * from that parent. bind works on any view that contains these ids. Both paths resolve each id
 * once and throw for the first one that is absent.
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

public final class VNativeRulesSpoilerBinding implements ViewBinding {
  /**
   * After inflate this is the parent, not a view of the spoiler layout, because bind is called on
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout chevronDownFl;

  @NonNull
  public final ImageView chevronDownIv;

  @NonNull
  public final LinearLayout contentContainerLl;

  @NonNull
  public final LinearLayout spoilerContainerLl;

  @NonNull
  public final MaterialTextView titleTv;

  private VNativeRulesSpoilerBinding(@NonNull View rootView, @NonNull FrameLayout chevronDownFl,
      @NonNull ImageView chevronDownIv, @NonNull LinearLayout contentContainerLl,
      @NonNull LinearLayout spoilerContainerLl, @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.chevronDownFl = chevronDownFl;
    this.chevronDownIv = chevronDownIv;
    this.contentContainerLl = contentContainerLl;
    this.spoilerContainerLl = spoilerContainerLl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeRulesSpoilerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaching to parent is what lets the following bind(parent) find the spoiler views.
    inflater.inflate(R.layout.v_native_rules_spoiler, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeRulesSpoilerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A null lookup breaks to the throw below, with id naming that view. Lookups run in field
    // order, so if both chevron ids are absent, only chevron_down_fl is reported.
    missingId: {
      id = R.id.chevron_down_fl;
      FrameLayout chevronDownFl = ViewBindings.findChildViewById(rootView, id);
      if (chevronDownFl == null) {
        break missingId;
      }

      id = R.id.chevron_down_iv;
      ImageView chevronDownIv = ViewBindings.findChildViewById(rootView, id);
      if (chevronDownIv == null) {
        break missingId;
      }

      id = R.id.content_container_ll;
      LinearLayout contentContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerLl == null) {
        break missingId;
      }

      id = R.id.spoiler_container_ll;
      LinearLayout spoilerContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (spoilerContainerLl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VNativeRulesSpoilerBinding(rootView, chevronDownFl, chevronDownIv,
          contentContainerLl, spoilerContainerLl, titleTv);
    }
    // The numeric id becomes a readable resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
