/*
 * Binds the resend-code button of a merge layout. inflate puts the layout's children into the
 * given parent, and bind finds the button there by ID, throwing with the ID's resource name when
 * it is absent. The binding's root is that parent.
 */
package com.solrerix.ui.password_recovery.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.solrerix.ui.password_recovery.widget.R;

/**
 * View binding of layout/v_resend_code.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class VResendCodeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton codeResendB;

  private VResendCodeBinding(@NonNull View rootView, @NonNull MaterialButton codeResendB) {
    this.rootView = rootView;
    this.codeResendB = codeResendB;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VResendCodeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout needs a parent to attach to, so null fails at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.v_resend_code, parent);
    return bind(parent);
  }

  @NonNull
  public static VResendCodeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the lookup that failed, for the message below.
    missingId: {
      id = R.id.code_resend_b;
      MaterialButton codeResendB = ViewBindings.findChildViewById(rootView, id);
      if (codeResendB == null) {
        break missingId;
      }
      return new VResendCodeBinding(rootView, codeResendB);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
