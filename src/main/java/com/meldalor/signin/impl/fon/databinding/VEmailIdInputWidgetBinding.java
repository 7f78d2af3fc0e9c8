/*
 * Binds an email input made of a CustomTextInputLayout and a CustomTextInputEditText. Unlike a
 * standalone binding, inflate merges the layout straight into the given parent, and the parent
 * itself becomes the root, so the binding never owns its own container. bind looks up both
 * children by id, the edit text first, and throws a NullPointerException naming the first id it
 * cannot find.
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

public final class VEmailIdInputWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextInputEditText emailEditText;

  @NonNull
  public final CustomTextInputLayout emailIl;

  private VEmailIdInputWidgetBinding(@NonNull View rootView,
      @NonNull CustomTextInputEditText emailEditText, @NonNull CustomTextInputLayout emailIl) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailIl = emailIl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VEmailIdInputWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with the message "parent" before any inflation, since the inflated views have nowhere
    // else to go.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_email_id_input_widget, parent);
    // Binds on the parent because the two-argument inflate attaches the new children to it, and
    // its returned view is not used.
    return bind(parent);
  }

  @NonNull
  public static VEmailIdInputWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.email_edit_text;
      CustomTextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_il;
      CustomTextInputLayout emailIl = ViewBindings.findChildViewById(rootView, id);
      if (emailIl == null) {
        break missingId;
      }

      return new VEmailIdInputWidgetBinding(rootView, emailEditText, emailIl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
