/*
 * Holds typed references to the views of the f_sign_in layout: a LinearLayout root with a
 * TabLayout, a ViewFlipper, a password input layout and its edit text, three MaterialButtons and a
 * FooterWidget. Both inflate overloads inflate that layout and call bind, and bind can also be
 * called directly on an existing tree. bind resolves the eight children by id in a fixed order. It
 * either returns a binding holding all of them or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.commons.ui.widget.inputlayout.PasswordTextInputLayout;
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText;
import com.meldalor.core.uikit.widgets.footer.FooterWidget;
import com.meldalor.signin.impl.fon.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class FSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FooterWidget footerWidget;

  /**
   * The edit text and its PasswordTextInputLayout are separate fields, each looked up under its
   * own id.
   */
  @NonNull
  public final CustomTextInputEditText passwordEditText;

  @NonNull
  public final PasswordTextInputLayout passwordInputLayout;

  @NonNull
  public final MaterialButton restorePassword;

  @NonNull
  public final MaterialButton signIn;

  @NonNull
  public final MaterialButton signUp;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewFlipper viewFlipper;

  private FSignInBinding(@NonNull LinearLayout rootView, @NonNull FooterWidget footerWidget,
      @NonNull CustomTextInputEditText passwordEditText,
      @NonNull PasswordTextInputLayout passwordInputLayout,
      @NonNull MaterialButton restorePassword, @NonNull MaterialButton signIn,
      @NonNull MaterialButton signUp, @NonNull TabLayout tabLayout,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.footerWidget = footerWidget;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.restorePassword = restorePassword;
    this.signIn = signIn;
    this.signUp = signUp;
    this.tabLayout = tabLayout;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attachment; the caller adds
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only. attachToParent true requires a non-null parent, because
    // the root is then added with parent.addView.
    View root = inflater.inflate(R.layout.f_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FSignInBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Because id is written before every lookup, breaking out leaves it at the missing view. If
    // footer_widget is present but password_edit_text is absent, the search stops at the second
    // step and the message names password_edit_text; later views are not checked.
    missingId: {
      id = R.id.footer_widget;
      FooterWidget footerWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerWidget == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      CustomTextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      PasswordTextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.restore_password;
      MaterialButton restorePassword = ViewBindings.findChildViewById(rootView, id);
      if (restorePassword == null) {
        break missingId;
      }

      id = R.id.sign_in;
      MaterialButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_up;
      MaterialButton signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here
      // even when all children were found.
      return new FSignInBinding((LinearLayout) rootView, footerWidget, passwordEditText,
          passwordInputLayout, restorePassword, signIn, signUp, tabLayout, viewFlipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
