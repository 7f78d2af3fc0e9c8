/*
 * Binds the send-code screen layout: a FrameLayout root with a SendCodeHeaderWidget, a PinWidget,
 * a ResendCodeWidget, submit and cancel buttons and a FooterWidget. Both inflate overloads end in
 * bind, which resolves the six children by ID in a fixed order, so the private constructor only
 * ever receives non-null views. IDs such as submit_b and footer_widget also appear in other
 * bindings in this package; each lookup searches only under the root given to bind, so equal IDs
 * on other screens do not clash.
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
import com.solrerix.ui.password_recovery.widget.sendcode.ResendCodeWidget;
import com.solrerix.ui.password_recovery.widget.sendcode.SendCodeHeaderWidget;
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget;
import com.meldalor.core.uikit.widgets.footer.FooterWidget;
import com.google.android.material.button.MaterialButton;

public final class FPasswordRecoverySendCodeV2Binding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton cancelB;

  @NonNull
  public final PinWidget codeWidget;

  @NonNull
  public final FooterWidget footerWidget;

  @NonNull
  public final ResendCodeWidget resendCodeB;

  @NonNull
  public final MaterialButton submitB;

  @NonNull
  public final SendCodeHeaderWidget titleWidget;

  private FPasswordRecoverySendCodeV2Binding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton cancelB, @NonNull PinWidget codeWidget,
      @NonNull FooterWidget footerWidget, @NonNull ResendCodeWidget resendCodeB,
      @NonNull MaterialButton submitB, @NonNull SendCodeHeaderWidget titleWidget) {
    this.rootView = rootView;
    this.cancelB = cancelB;
    this.codeWidget = codeWidget;
    this.footerWidget = footerWidget;
    this.resendCodeB = resendCodeB;
    this.submitB = submitB;
    this.titleWidget = titleWidget;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FPasswordRecoverySendCodeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPasswordRecoverySendCodeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.f_password_recovery_send_code_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPasswordRecoverySendCodeV2Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Each null result breaks out with id set to the failing ID, so a layout missing both
    // code_widget and title_widget reports code_widget, the earlier lookup.
    missingId: {
      id = R.id.cancel_b;
      MaterialButton cancelB = ViewBindings.findChildViewById(rootView, id);
      if (cancelB == null) {
        break missingId;
      }

      id = R.id.code_widget;
      PinWidget codeWidget = ViewBindings.findChildViewById(rootView, id);
      if (codeWidget == null) {
        break missingId;
      }

      id = R.id.footer_widget;
      FooterWidget footerWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerWidget == null) {
        break missingId;
      }

      id = R.id.resend_code_b;
      ResendCodeWidget resendCodeB = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeB == null) {
        break missingId;
      }

      id = R.id.submit_b;
      MaterialButton submitB = ViewBindings.findChildViewById(rootView, id);
      if (submitB == null) {
        break missingId;
      }

      id = R.id.title_widget;
      SendCodeHeaderWidget titleWidget = ViewBindings.findChildViewById(rootView, id);
      if (titleWidget == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException.
      return new FPasswordRecoverySendCodeV2Binding((FrameLayout) rootView, cancelB, codeWidget,
          footerWidget, resendCodeB, submitB, titleWidget);
    }
    // getResourceName gives the full package:type/entry name of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
