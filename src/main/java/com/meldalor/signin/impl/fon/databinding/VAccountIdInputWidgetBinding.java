/*
 * Binds the v_account_id_input_widget layout into an existing parent. inflate adds the layout's
 * views directly into that parent and then binds the parent itself, so the binding's root is the
 * caller's ViewGroup rather than a view from the layout. bind finds the account edit text and the
 * CustomTextInputLayout by id and throws a NullPointerException naming whichever is missing first.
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

public final class VAccountIdInputWidgetBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind was given; no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextInputEditText accountEditText;

  @NonNull
  public final CustomTextInputLayout accountIl;

  private VAccountIdInputWidgetBinding(@NonNull View rootView,
      @NonNull CustomTextInputEditText accountEditText, @NonNull CustomTextInputLayout accountIl) {
    this.rootView = rootView;
    this.accountEditText = accountEditText;
    this.accountIl = accountIl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VAccountIdInputWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate attaches the views to parent, so they end up among
    // parent's children and bind(parent) can find them there.
    inflater.inflate(R.layout.v_account_id_input_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static VAccountIdInputWidgetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Checked first; if both views are missing, account_edit_text is the id reported.
      id = R.id.account_edit_text;
      CustomTextInputEditText accountEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountEditText == null) {
        break missingId;
      }

      id = R.id.account_il;
      CustomTextInputLayout accountIl = ViewBindings.findChildViewById(rootView, id);
      if (accountIl == null) {
        break missingId;
      }

      return new VAccountIdInputWidgetBinding(rootView, accountEditText, accountIl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
