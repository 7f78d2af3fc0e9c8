/*
 * Binds the v_actions_title layout to a handle holding its title MaterialTextView, either by
 * inflating into a parent or by wrapping an existing view.
 */
package com.solrerix.ui.bonuses.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VActionsTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView titleTv;

  private VActionsTitleBinding(@NonNull View rootView, @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VActionsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating so a null parent fails at once with the message "parent"; the
    // parent is required because it becomes the binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_actions_title, parent);
    return bind(parent);
  }

  @NonNull
  public static VActionsTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.title_tv;
      // The lookup result is cast to MaterialTextView on assignment, so a view with this id of
      // another type throws ClassCastException instead of breaking out.
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VActionsTitleBinding(rootView, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
