/*
 * Binds v_single_bet_info_2_loading, which exposes no child views, so the object carries only its
 * root. inflate adds the layout to parent and returns a binding whose root is that parent.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.meldalor.betting.impl.fon.R;

import java.util.Objects;

public final class VSingleBetInfo2LoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private VSingleBetInfo2LoadingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VSingleBetInfo2LoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_single_bet_info_2_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static VSingleBetInfo2LoadingBinding bind(@NonNull View rootView) {
    // With no ids to look up, this explicit null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VSingleBetInfo2LoadingBinding(rootView);
  }
}
