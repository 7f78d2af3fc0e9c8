/*
 * Binds a layout made of a monetary input area and a remove button. inflate attaches the layout's
 * views directly to the given parent and binds that parent, so getRoot returns the caller's view
 * group. bind requires both ids and throws NullPointerException naming the first one it cannot
 * find.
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
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableMonetaryInputAreaLayout;

import java.util.Objects;

public final class VBetSettingsFavoriteBetAbsoluteEditTextBinding implements ViewBinding {
  private final View rootView;

  public final SubmittableMonetaryInputAreaLayout monetaryInputLayout;

  public final AppCompatImageButton removeButton;

  private VBetSettingsFavoriteBetAbsoluteEditTextBinding(@NonNull View rootView,
      @NonNull SubmittableMonetaryInputAreaLayout monetaryInputLayout,
      @NonNull AppCompatImageButton removeButton) {
    this.rootView = rootView;
    this.monetaryInputLayout = monetaryInputLayout;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBetSettingsFavoriteBetAbsoluteEditTextBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because the views are looked up in parent, not
    // in what inflate returns.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_bet_settings_favorite_bet_absolute_edit_text, parent);
    return bind(parent);
  }

  @NonNull
  public static VBetSettingsFavoriteBetAbsoluteEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.monetary_input_layout;
      // monetary_input_layout is checked before remove_button, so it is the one reported if both
      // are missing. A view of another class under this id throws ClassCastException.
      SubmittableMonetaryInputAreaLayout monetaryInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (monetaryInputLayout == null) {
        break missingId;
      }

      id = R.id.remove_button;
      AppCompatImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      return new VBetSettingsFavoriteBetAbsoluteEditTextBinding(rootView, monetaryInputLayout,
          removeButton);
    }
    // Converts the int id left by the break into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
