/*
 * Wraps the v_oval_filter layout: a LinearLayout filter container, a ShapeableImageView icon and a
 * MaterialTextView name. inflate puts the layout's views into a parent and binds on it. bind finds
 * the three views by id and returns the binding, or throws an exception naming the first one that
 * is absent.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VOvalFilterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final ShapeableImageView iconIv;

  @NonNull
  public final MaterialTextView nameTv;

  private VOvalFilterBinding(@NonNull View rootView, @NonNull LinearLayout filterContainer,
      @NonNull ShapeableImageView iconIv, @NonNull MaterialTextView nameTv) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VOvalFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the three views end up beneath parent, where
    // bind then searches for them.
    inflater.inflate(R.layout.v_oval_filter, parent);
    return VOvalFilterBinding.bind(parent);
  }

  @NonNull
  public static VOvalFilterBinding bind(@NonNull View rootView) {
    int id;
    // Order here is filter_container, icon_iv, name_tv; the first null result jumps to the error
    // path with id left at that view's id.
    missingId: {
      id = R.id.filter_container;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ShapeableImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      MaterialTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new VOvalFilterBinding(rootView, filterContainer, iconIv, nameTv);
    }
    // Only reached by a break, so id is always the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
