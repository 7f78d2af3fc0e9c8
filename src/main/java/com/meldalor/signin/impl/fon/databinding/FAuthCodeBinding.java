/*
 * Holds typed references to the views of the f_auth_code layout: a LinearLayout root with a title,
 * a PinWidget and two MaterialButtons. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up the four children by id in a fixed order and throws a
 * NullPointerException naming the first one not found.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget;
import com.meldalor.signin.impl.fon.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class FAuthCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton fAuthCodeCancelB;

  @NonNull
  public final MaterialButton fAuthCodeNextB;

  @NonNull
  public final PinWidget fAuthCodePinPw;

  @NonNull
  public final MaterialTextView fAuthCodeTitleTv;

  private FAuthCodeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton fAuthCodeCancelB, @NonNull MaterialButton fAuthCodeNextB,
      @NonNull PinWidget fAuthCodePinPw, @NonNull MaterialTextView fAuthCodeTitleTv) {
    this.rootView = rootView;
    this.fAuthCodeCancelB = fAuthCodeCancelB;
    this.fAuthCodeNextB = fAuthCodeNextB;
    this.fAuthCodePinPw = fAuthCodePinPw;
    this.fAuthCodeTitleTv = fAuthCodeTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FAuthCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller attaches getRoot() itself, and the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FAuthCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true. The addView below attaches
    // it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.f_auth_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FAuthCodeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup, so after a break it names the missing view; a layout that
    // lacks only the next button reports f_auth_code_next_b.
    missingId: {
      id = R.id.f_auth_code_cancel_b;
      MaterialButton fAuthCodeCancelB = ViewBindings.findChildViewById(rootView, id);
      if (fAuthCodeCancelB == null) {
        break missingId;
      }

      id = R.id.f_auth_code_next_b;
      MaterialButton fAuthCodeNextB = ViewBindings.findChildViewById(rootView, id);
      if (fAuthCodeNextB == null) {
        break missingId;
      }

      id = R.id.f_auth_code_pin_pw;
      PinWidget fAuthCodePinPw = ViewBindings.findChildViewById(rootView, id);
      if (fAuthCodePinPw == null) {
        break missingId;
      }

      id = R.id.f_auth_code_title_tv;
      MaterialTextView fAuthCodeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (fAuthCodeTitleTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FAuthCodeBinding((LinearLayout) rootView, fAuthCodeCancelB, fAuthCodeNextB,
          fAuthCodePinPw, fAuthCodeTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
