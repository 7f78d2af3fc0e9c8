/*
 * View binding for the captcha web layout. inflate loads the layout and hands its root to bind,
 * which looks up the loader widget and the WebView by id. bind then either returns a binding
 * holding them or throws, naming the first id that is absent.
 */
package com.solrerix.ui.web.captcha.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.web.captcha.R;
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget;

public final class FCaptchaWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StyledLoaderWidget captchaProgressBar;

  @NonNull
  public final WebView captchaWebView;

  private FCaptchaWebBinding(@NonNull FrameLayout rootView,
      @NonNull StyledLoaderWidget captchaProgressBar, @NonNull WebView captchaWebView) {
    this.rootView = rootView;
    this.captchaProgressBar = captchaProgressBar;
    this.captchaWebView = captchaWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FCaptchaWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FCaptchaWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent, which
    // bind needs for its FrameLayout cast; attaching is then done by hand. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.f_captcha_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FCaptchaWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.captchaProgressBar;
      StyledLoaderWidget captchaProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (captchaProgressBar == null) {
        break missingId;
      }

      id = R.id.captchaWebView;
      WebView captchaWebView = ViewBindings.findChildViewById(rootView, id);
      if (captchaWebView == null) {
        break missingId;
      }

      // The root view itself must be a FrameLayout; otherwise this cast throws ClassCastException.
      return new FCaptchaWebBinding((FrameLayout) rootView, captchaProgressBar, captchaWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
