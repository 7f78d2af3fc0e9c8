/*
 * Binds the sign-in and sign-up buttons of v_user_unauthorized. inflate adds the layout directly
 * into the given parent and binds against it, so getRoot is that parent. No click handling is set
 * here; the binding only exposes the two MaterialButton references.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

public final class VUserUnauthorizedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton signInBtn;

  @NonNull
  public final MaterialButton signUpBtn;

  private VUserUnauthorizedBinding(@NonNull View rootView, @NonNull MaterialButton signInBtn,
      @NonNull MaterialButton signUpBtn) {
    this.rootView = rootView;
    this.signInBtn = signInBtn;
    this.signUpBtn = signUpBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VUserUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_user_unauthorized, parent);
    return bind(parent);
  }

  @NonNull
  public static VUserUnauthorizedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Sign-in is looked up first; if both buttons are missing, the message names sign_in_btn
      // only, and sign_up_btn is never searched.
      id = R.id.sign_in_btn;
      MaterialButton signInBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInBtn == null) {
        break missingId;
      }

      id = R.id.sign_up_btn;
      MaterialButton signUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (signUpBtn == null) {
        break missingId;
      }

      return new VUserUnauthorizedBinding(rootView, signInBtn, signUpBtn);
    }
    // Example: with sign_in_btn present and sign_up_btn absent, id is left at sign_up_btn's id, so
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
