/*
 * Binds the captcha layout for password recovery to typed references: a FrameLayout root holding a
 * WebView, an inner FrameLayout container, a ProblemStateWidget and a StyledLoaderWidget. Both
 * inflate overloads end in bind, which finds each child by ID and passes them all to the private
 * constructor, so an instance only exists once every view has been found. Callers either inflate
 * the layout through this class or call bind on a view already inflated from the same layout.
 */
package com.solrerix.ui.password_recovery.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.password_recovery.impl.R;
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget;
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget;

public final class FPasswordRecoveryCaptchaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView captchaWebView;

  @NonNull
  public final FrameLayout passwordRecoveryContainerLl;

  @NonNull
  public final ProblemStateWidget passwordRecoveryEw;

  @NonNull
  public final StyledLoaderWidget passwordRecoveryLoader;

  private FPasswordRecoveryCaptchaBinding(@NonNull FrameLayout rootView,
      @NonNull WebView captchaWebView, @NonNull FrameLayout passwordRecoveryContainerLl,
      @NonNull ProblemStateWidget passwordRecoveryEw,
      @NonNull StyledLoaderWidget passwordRecoveryLoader) {
    this.rootView = rootView;
    this.captchaWebView = captchaWebView;
    this.passwordRecoveryContainerLl = passwordRecoveryContainerLl;
    this.passwordRecoveryEw = passwordRecoveryEw;
    this.passwordRecoveryLoader = passwordRecoveryLoader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FPasswordRecoveryCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPasswordRecoveryCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built for it, and attaching is
    // done by hand below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.f_password_recovery_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPasswordRecoveryCaptchaBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be reported by name.
    int id;
    // The labeled block returns only when all four lookups succeed; any break skips the
    // constructor and falls through to the throw with id still holding the ID that failed.
    missingId: {
      id = R.id.captcha_web_view;
      WebView captchaWebView = ViewBindings.findChildViewById(rootView, id);
      if (captchaWebView == null) {
        break missingId;
      }

      id = R.id.password_recovery_container_ll;
      FrameLayout passwordRecoveryContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoveryContainerLl == null) {
        break missingId;
      }

      id = R.id.password_recovery_ew;
      ProblemStateWidget passwordRecoveryEw = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoveryEw == null) {
        break missingId;
      }

      id = R.id.password_recovery_loader;
      StyledLoaderWidget passwordRecoveryLoader = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoveryLoader == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new FPasswordRecoveryCaptchaBinding((FrameLayout) rootView, captchaWebView,
          passwordRecoveryContainerLl, passwordRecoveryEw, passwordRecoveryLoader);
    }
    // Turns the failed ID into its resource name, so a missing captcha_web_view is reported by
    // name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
