/*
 * Binds one text view looked up by ID under a root view. inflate places the layout's views into
 * the given parent and binds that parent, so the parent is the binding root. bind can also be
 * called on a view that already holds the text view, throwing a NullPointerException naming the ID
 * if it is absent.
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

public final class VFastBetIndicatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView fastBetTv;

  private VFastBetIndicatorBinding(@NonNull View rootView, @NonNull MaterialTextView fastBetTv) {
    this.rootView = rootView;
    this.fastBetTv = fastBetTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VFastBetIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the views are inflated into it and then it is bound as root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes LayoutInflater attach the views, so the returned view is not used.
    inflater.inflate(R.layout.v_fast_bet_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static VFastBetIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is kept so the message after the block can name the view that was not found.
      id = R.id.fast_bet_tv;
      MaterialTextView fastBetTv = ViewBindings.findChildViewById(rootView, id);
      if (fastBetTv == null) {
        break missingId;
      }

      return new VFastBetIndicatorBinding(rootView, fastBetTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
