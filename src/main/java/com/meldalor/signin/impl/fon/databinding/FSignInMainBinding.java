/*
 * Binds the f_sign_in_main layout, whose LinearLayout root has one required FrameLayout container
 * child. bind checks that child by id and throws a NullPointerException naming it when it is
 * absent. The inflate overloads inflate the layout and then call bind.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.signin.impl.fon.R;

public final class FSignInMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout signInMainContainerFl;

  private FSignInMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout signInMainContainerFl) {
    this.rootView = rootView;
    this.signInMainContainerFl = signInMainContainerFl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FSignInMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FSignInMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f_sign_in_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FSignInMainBinding bind(@NonNull View rootView) {
    // With only one required view, a plain if takes the place of the labeled block, and id still
    // feeds the error message.
    int id = R.id.sign_in_main_container_fl;
    FrameLayout signInMainContainerFl = ViewBindings.findChildViewById(rootView, id);
    if (signInMainContainerFl == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs a LinearLayout root.
    return new FSignInMainBinding((LinearLayout) rootView, signInMainContainerFl);
  }
}
