/*
 * Gives typed access to a phone-number field, made of a CustomTextInputEditText and its
 * surrounding CustomTextInputLayout, inside a parent view. inflate adds the layout's views to the
 * caller's parent and binds on that parent, which getRoot then returns. bind checks the edit text
 * before the layout and throws a NullPointerException carrying the resource name of whichever id
 * it fails to find first.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.impl.fon.ui.widget.inputlayout.CustomTextInputLayout;
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText;
import com.meldalor.signin.impl.fon.R;

import java.util.Objects;

public final class VPhoneIdInputWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextInputEditText phoneNumberEditText;

  @NonNull
  public final CustomTextInputLayout phoneNumberIl;

  private VPhoneIdInputWidgetBinding(@NonNull View rootView,
      @NonNull CustomTextInputEditText phoneNumberEditText,
      @NonNull CustomTextInputLayout phoneNumberIl) {
    this.rootView = rootView;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberIl = phoneNumberIl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VPhoneIdInputWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent and no attach flag attaches the new views to that parent, which is
    // why a null parent is rejected on the line above.
    inflater.inflate(R.layout.v_phone_id_input_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static VPhoneIdInputWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.phone_number_edit_text;
      CustomTextInputEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phone_number_il;
      CustomTextInputLayout phoneNumberIl = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberIl == null) {
        break missingId;
      }

      // There is no cast here, so bind works with any kind of View as the root.
      return new VPhoneIdInputWidgetBinding(rootView, phoneNumberEditText, phoneNumberIl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
