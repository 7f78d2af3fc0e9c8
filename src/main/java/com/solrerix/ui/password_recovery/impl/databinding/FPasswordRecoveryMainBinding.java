/*
 * Binds the top-level password-recovery layout, a FrameLayout root with one required child
 * FrameLayout container; inflate hands the inflated tree to bind, which checks that single child
 * and builds the binding.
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

public final class FPasswordRecoveryMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout passwordRecoveryMainContainerFl;

  private FPasswordRecoveryMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout passwordRecoveryMainContainerFl) {
    this.rootView = rootView;
    this.passwordRecoveryMainContainerFl = passwordRecoveryMainContainerFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FPasswordRecoveryMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPasswordRecoveryMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the root is added to parent by hand only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.f_password_recovery_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPasswordRecoveryMainBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block; a missing container throws at once with its
    // resource name in the message.
    int id = R.id.password_recovery_main_container_fl;
    FrameLayout passwordRecoveryMainContainerFl = ViewBindings.findChildViewById(rootView, id);
    if (passwordRecoveryMainContainerFl == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout throws ClassCastException here, after the child check has
    // passed.
    return new FPasswordRecoveryMainBinding((FrameLayout) rootView,
        passwordRecoveryMainContainerFl);
  }
}
