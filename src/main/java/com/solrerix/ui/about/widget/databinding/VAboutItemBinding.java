/*
 * Binds the about-item layout's container and title views to a root it does not create: inflate
 * adds the layout's views straight into the given parent and then binds against that parent, so
 * getRoot returns that parent. bind looks up each required child by id in turn and throws on the
 * first one it cannot find.
 */
package com.solrerix.ui.about.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.about.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VAboutItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout itemContainerLl;

  @NonNull
  public final MaterialTextView titleTv;

  private VAboutItemBinding(@NonNull View rootView, @NonNull LinearLayout itemContainerLl,
      @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.itemContainerLl = itemContainerLl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VAboutItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the binding's root, so a null parent is rejected here with the message
    // "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_about_item, parent);
    return bind(parent);
  }

  @NonNull
  public static VAboutItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw below, and id still holds the id of the lookup
    // that failed.
    missingId: {
      id = R.id.item_container_ll;
      LinearLayout itemContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (itemContainerLl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VAboutItemBinding(rootView, itemContainerLl, titleTv);
    }
    // getResourceName turns the failing numeric id into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
