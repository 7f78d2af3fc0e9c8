/*
 * Binds the create-process layout, whose LinearLayout root holds a TabLayout, a ViewFlipper, two
 * MaterialButtons and a FooterWidget. inflate builds the view tree and hands it to bind, which
 * resolves each child by ID in a fixed order and stops at the first one missing. The root
 * LinearLayout is stored twice, as rootView and as passwordRecoveryContainerLl, so getRoot and
 * that field return the same view.
 */
package com.solrerix.ui.password_recovery.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.password_recovery.impl.R;
import com.meldalor.core.uikit.widgets.footer.FooterWidget;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class FPasswordRecoveryCreateProcessV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton accessLostB;

  @NonNull
  public final FooterWidget footerWidget;

  /**
   * Same object as rootView; bind sets it from the root instead of looking it up.
   */
  @NonNull
  public final LinearLayout passwordRecoveryContainerLl;

  @NonNull
  public final TabLayout processTypeTl;

  @NonNull
  public final ViewFlipper processTypeVf;

  @NonNull
  public final MaterialButton submitB;

  private FPasswordRecoveryCreateProcessV2Binding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton accessLostB, @NonNull FooterWidget footerWidget,
      @NonNull LinearLayout passwordRecoveryContainerLl, @NonNull TabLayout processTypeTl,
      @NonNull ViewFlipper processTypeVf, @NonNull MaterialButton submitB) {
    this.rootView = rootView;
    this.accessLostB = accessLostB;
    this.footerWidget = footerWidget;
    this.passwordRecoveryContainerLl = passwordRecoveryContainerLl;
    this.processTypeTl = processTypeTl;
    this.processTypeVf = processTypeVf;
    this.submitB = submitB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FPasswordRecoveryCreateProcessV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPasswordRecoveryCreateProcessV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the root is added to parent by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.f_password_recovery_create_process_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPasswordRecoveryCreateProcessV2Binding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // Only five IDs are looked up; if both access_lost_b and submit_b are missing, only
    // access_lost_b is reported, because the block exits at the first failure.
    missingId: {
      id = R.id.access_lost_b;
      MaterialButton accessLostB = ViewBindings.findChildViewById(rootView, id);
      if (accessLostB == null) {
        break missingId;
      }

      id = R.id.footer_widget;
      FooterWidget footerWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerWidget == null) {
        break missingId;
      }

      // The container is the root itself, so the root is cast and reused instead of searched for
      // among its children; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout passwordRecoveryContainerLl = (LinearLayout) rootView;

      id = R.id.process_type_tl;
      TabLayout processTypeTl = ViewBindings.findChildViewById(rootView, id);
      if (processTypeTl == null) {
        break missingId;
      }

      id = R.id.process_type_vf;
      ViewFlipper processTypeVf = ViewBindings.findChildViewById(rootView, id);
      if (processTypeVf == null) {
        break missingId;
      }

      id = R.id.submit_b;
      MaterialButton submitB = ViewBindings.findChildViewById(rootView, id);
      if (submitB == null) {
        break missingId;
      }

      return new FPasswordRecoveryCreateProcessV2Binding((LinearLayout) rootView, accessLostB,
          footerWidget, passwordRecoveryContainerLl, processTypeTl, processTypeVf, submitB);
    }
    // id holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
