/*
 * Binds the set-password screen layout: a FrameLayout root with a PasswordTextInputLayout, a
 * CustomTextInputEditText, a requirements text view, submit and cancel buttons and a FooterWidget.
 * inflate creates the view tree and hands it to bind, which looks up the six children by ID and
 * passes them to the private constructor. Any missing child makes bind throw NullPointerException
 * naming that ID, so no partly filled binding is ever returned. passwordEt and passwordIl are
 * found by separate IDs, which gives callers direct references to both views.
 */
package com.solrerix.ui.password_recovery.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.password_recovery.impl.R;
import com.meldalor.core.commons.ui.widget.inputlayout.PasswordTextInputLayout;
import com.meldalor.core.uikit.widgets.edittext.CustomTextInputEditText;
import com.meldalor.core.uikit.widgets.footer.FooterWidget;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class FPasswordRecoverySetPasswordV2Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is the root given to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelB;

  @NonNull
  public final FooterWidget footerWidget;

  @NonNull
  public final CustomTextInputEditText passwordEt;

  @NonNull
  public final PasswordTextInputLayout passwordIl;

  @NonNull
  public final MaterialTextView passwordRequirementsTv;

  @NonNull
  public final MaterialButton submitB;

  private FPasswordRecoverySetPasswordV2Binding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelB, @NonNull FooterWidget footerWidget,
      @NonNull CustomTextInputEditText passwordEt, @NonNull PasswordTextInputLayout passwordIl,
      @NonNull MaterialTextView passwordRequirementsTv, @NonNull MaterialButton submitB) {
    this.rootView = rootView;
    this.cancelB = cancelB;
    this.footerWidget = footerWidget;
    this.passwordEt = passwordEt;
    this.passwordIl = passwordIl;
    this.passwordRequirementsTv = passwordRequirementsTv;
    this.submitB = submitB;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FPasswordRecoverySetPasswordV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPasswordRecoverySetPasswordV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the root is added by hand only when attachToParent is true,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.f_password_recovery_set_password_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPasswordRecoverySetPasswordV2Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Lookups run in the order cancel_b, footer_widget, password_et, password_il,
    // password_requirements_tv, submit_b, and the first null stops the block; a layout lacking
    // password_il reports that ID even if submit_b is missing too.
    missingId: {
      id = R.id.cancel_b;
      MaterialButton cancelB = ViewBindings.findChildViewById(rootView, id);
      if (cancelB == null) {
        break missingId;
      }

      id = R.id.footer_widget;
      FooterWidget footerWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerWidget == null) {
        break missingId;
      }

      id = R.id.password_et;
      CustomTextInputEditText passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.password_il;
      PasswordTextInputLayout passwordIl = ViewBindings.findChildViewById(rootView, id);
      if (passwordIl == null) {
        break missingId;
      }

      id = R.id.password_requirements_tv;
      MaterialTextView passwordRequirementsTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordRequirementsTv == null) {
        break missingId;
      }

      id = R.id.submit_b;
      MaterialButton submitB = ViewBindings.findChildViewById(rootView, id);
      if (submitB == null) {
        break missingId;
      }

      // Reached only when all six views were found; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FPasswordRecoverySetPasswordV2Binding((FrameLayout) rootView, cancelB, footerWidget,
          passwordEt, passwordIl, passwordRequirementsTv, submitB);
    }
    // id still holds the ID whose lookup failed, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
