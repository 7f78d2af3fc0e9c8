/*
 * Binds the two views of a merge layout, an edit text and its input layout, to typed fields.
 * inflate adds the layout's children straight into the given parent and hands that parent to bind.
 * bind looks both views up by ID and returns the binding, or throws naming the first ID it could
 * not find.
 */
package com.solrerix.ui.password_recovery.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText;
import com.solrerix.ui.password_recovery.widget.R;

/**
 * View binding of layout/v_recovery_type_input.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class VRecoveryTypeInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomTextInputEditText recoveryTypeInputEt;

  @NonNull
  public final TextInputLayout recoveryTypeInputIl;

  private VRecoveryTypeInputBinding(@NonNull View rootView,
      @NonNull CustomTextInputEditText recoveryTypeInputEt, @NonNull TextInputLayout recoveryTypeInputIl) {
    this.rootView = rootView;
    this.recoveryTypeInputEt = recoveryTypeInputEt;
    this.recoveryTypeInputIl = recoveryTypeInputIl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VRecoveryTypeInputBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required because a merge layout has no root of its own. A null from a Java
    // caller fails here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.v_recovery_type_input, parent);
    return bind(parent);
  }

  @NonNull
  public static VRecoveryTypeInputBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup leave with id still set to the view that was not
    // found, so the error after it names that resource.
    missingId: {
      id = R.id.recovery_type_input_et;
      CustomTextInputEditText recoveryTypeInputEt = ViewBindings.findChildViewById(rootView, id);
      if (recoveryTypeInputEt == null) {
        break missingId;
      }
      id = R.id.recovery_type_input_il;
      TextInputLayout recoveryTypeInputIl = ViewBindings.findChildViewById(rootView, id);
      if (recoveryTypeInputIl == null) {
        break missingId;
      }
      return new VRecoveryTypeInputBinding(rootView, recoveryTypeInputEt, recoveryTypeInputIl);
    }
    // Reached only through a break. getResourceName turns the ID into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
