/*
 * Holds typed references to the views of the f_rules_acceptance layout: a LinearLayout root
 * containing an accept MaterialButton, a StyledLoaderWidget, a WebView and a ScrollView. Inflation
 * goes through the two inflate overloads and ends in bind. bind resolves all four children by id
 * and builds the binding only when each one exists. The first missing id is reported in a
 * NullPointerException.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget;
import com.meldalor.signin.impl.fon.R;
import com.google.android.material.button.MaterialButton;

public final class FRulesAcceptanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton fRulesAcceptanceAccept;

  @NonNull
  public final StyledLoaderWidget fRulesAcceptanceProgressBar;

  @NonNull
  public final WebView fRulesAcceptanceWebView;

  /**
   * Unlike the other fields, its id rules_acceptance_container has no f_ prefix; bind looks it up
   * under exactly that id.
   */
  @NonNull
  public final ScrollView rulesAcceptanceContainer;

  private FRulesAcceptanceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton fRulesAcceptanceAccept,
      @NonNull StyledLoaderWidget fRulesAcceptanceProgressBar, @NonNull WebView fRulesAcceptanceWebView,
      @NonNull ScrollView rulesAcceptanceContainer) {
    this.rootView = rootView;
    this.fRulesAcceptanceAccept = fRulesAcceptanceAccept;
    this.fRulesAcceptanceProgressBar = fRulesAcceptanceProgressBar;
    this.fRulesAcceptanceWebView = fRulesAcceptanceWebView;
    this.rulesAcceptanceContainer = rulesAcceptanceContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FRulesAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FRulesAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. Attaching is done by
    // hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.f_rules_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FRulesAcceptanceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups go accept, progress bar, web view, container. A break leaves id at the first absent
    // view, which is then turned into a resource name for the message.
    missingId: {
      id = R.id.f_rules_acceptance_accept;
      MaterialButton fRulesAcceptanceAccept = ViewBindings.findChildViewById(rootView, id);
      if (fRulesAcceptanceAccept == null) {
        break missingId;
      }

      id = R.id.f_rules_acceptance_progress_bar;
      StyledLoaderWidget fRulesAcceptanceProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fRulesAcceptanceProgressBar == null) {
        break missingId;
      }

      id = R.id.f_rules_acceptance_web_view;
      WebView fRulesAcceptanceWebView = ViewBindings.findChildViewById(rootView, id);
      if (fRulesAcceptanceWebView == null) {
        break missingId;
      }

      id = R.id.rules_acceptance_container;
      ScrollView rulesAcceptanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (rulesAcceptanceContainer == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the cast needs a LinearLayout root.
      return new FRulesAcceptanceBinding((LinearLayout) rootView, fRulesAcceptanceAccept,
          fRulesAcceptanceProgressBar, fRulesAcceptanceWebView, rulesAcceptanceContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
