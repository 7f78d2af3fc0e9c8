/*
 * Wraps v_single_bet_info_2_error and exposes its single text view, errorTextTv. inflate places
 * the layout inside the given parent and binds to that parent, so getRoot returns the parent.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VSingleBetInfo2ErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView errorTextTv;

  private VSingleBetInfo2ErrorBinding(@NonNull View rootView,
      @NonNull MaterialTextView errorTextTv) {
    this.rootView = rootView;
    this.errorTextTv = errorTextTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VSingleBetInfo2ErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because it is both where the views are added and the root that bind
    // searches.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_single_bet_info_2_error, parent);
    return bind(parent);
  }

  @NonNull
  public static VSingleBetInfo2ErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, error_text_tv is the only view whose absence bind can report.
      id = R.id.error_text_tv;
      MaterialTextView errorTextTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTextTv == null) {
        break missingId;
      }

      return new VSingleBetInfo2ErrorBinding(rootView, errorTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
