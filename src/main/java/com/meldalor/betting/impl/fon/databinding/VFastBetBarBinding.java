/*
 * Binds a layout whose root is a FrameLayout holding one text view found by ID. The one-argument
 * inflate delegates with no parent. The three-argument form inflates, optionally attaches to the
 * parent, and then calls bind, which looks up the text view and casts the root.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

public final class VFastBetBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView fastBetTv;

  private VFastBetBarBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView fastBetTv) {
    this.rootView = rootView;
    this.fastBetTv = fastBetTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VFastBetBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VFastBetBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given so it can supply layout params, but attachToRoot is false. Attaching happens
    // below via addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.v_fast_bet_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VFastBetBarBinding bind(@NonNull View rootView) {
    // id holds the ID being searched, so the error after the block names the text view if it is
    // absent.
    int id;
    missingId: {
      id = R.id.fast_bet_tv;
      MaterialTextView fastBetTv = ViewBindings.findChildViewById(rootView, id);
      if (fastBetTv == null) {
        break missingId;
      }

      // The root is cast to FrameLayout for getRoot's return type. Any other root class throws
      // ClassCastException here.
      return new VFastBetBarBinding((FrameLayout) rootView, fastBetTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when the text view lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
