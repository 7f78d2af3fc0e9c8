/*
 * Binds an entry layout made of an AutoFocusClearEditText and a remove button, both looked up
 * under the parent that inflate attaches the layout to. getRoot returns that parent. bind checks
 * edit_text, then remove_button, and throws NullPointerException naming the first one missing.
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
import com.meldalor.core.uikit.widgets.edittext.AutoFocusClearEditText;

import java.util.Objects;

public final class VBetSettingsFavoriteBetPercentEditTextBinding implements ViewBinding {
  private final View rootView;

  public final AutoFocusClearEditText editText;

  public final AppCompatImageButton removeButton;

  private VBetSettingsFavoriteBetPercentEditTextBinding(@NonNull View rootView,
      @NonNull AutoFocusClearEditText editText, @NonNull AppCompatImageButton removeButton) {
    this.rootView = rootView;
    this.editText = editText;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBetSettingsFavoriteBetPercentEditTextBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the lookups below need the parent, not the value
    // inflate returns.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_bet_settings_favorite_bet_percent_edit_text, parent);
    // Lookups search every descendant of parent and take the first match. So parent is expected to
    // hold no other view using edit_text or remove_button, or that view may be bound instead.
    return bind(parent);
  }

  @NonNull
  public static VBetSettingsFavoriteBetPercentEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_text;
      AutoFocusClearEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.remove_button;
      // The remove_button id also appears in the absolute-amount entry binding. Each binding
      // searches only its own root.
      AppCompatImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      return new VBetSettingsFavoriteBetPercentEditTextBinding(rootView, editText, removeButton);
    }
    // The id left by the break becomes a resource name in the message. For example, if edit_text
    // was found but remove_button was not, it names remove_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
