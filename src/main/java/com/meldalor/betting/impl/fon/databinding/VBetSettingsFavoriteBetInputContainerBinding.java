/*
 * Binds a layout whose only required view is an add button, after inflate has attached the layout
 * to a parent the caller supplies. getRoot returns that parent. bind throws NullPointerException
 * naming add_button when no such view is found under the root.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;

import java.util.Objects;

public final class VBetSettingsFavoriteBetInputContainerBinding implements ViewBinding {
  private final View rootView;

  public final AppCompatImageButton addButton;

  private VBetSettingsFavoriteBetInputContainerBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton addButton) {
    this.rootView = rootView;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBetSettingsFavoriteBetInputContainerBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here, before any inflation, because the lookup runs on parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_bet_settings_favorite_bet_input_container, parent);
    // Binds parent, so add_button is searched among all of parent's descendants.
    return bind(parent);
  }

  @NonNull
  public static VBetSettingsFavoriteBetInputContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_button;
      AppCompatImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      // With a single lookup, reaching this line means add_button was found as an
      // AppCompatImageButton.
      return new VBetSettingsFavoriteBetInputContainerBinding(rootView, addButton);
    }
    // Only add_button can be named here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
