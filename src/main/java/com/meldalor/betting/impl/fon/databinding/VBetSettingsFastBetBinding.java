/*
 * Binds a layout whose root must be a LinearLayout to its limit text, its money input and its
 * switch. This inflate creates a detached root and adds it to the parent only when asked. bind
 * checks the three ids in order and throws NullPointerException at the first one it cannot find.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

public final class VBetSettingsFastBetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialTextView limit;

  public final AppCompatEditText moneyInput;

  public final SwitchCompat switcher;

  private VBetSettingsFastBetBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView limit, @NonNull AppCompatEditText moneyInput,
      @NonNull SwitchCompat switcher) {
    this.rootView = rootView;
    this.limit = limit;
    this.moneyInput = moneyInput;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VBetSettingsFastBetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the inflater has no parent to build
    // its layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VBetSettingsFastBetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches it manually below, so attachToParent alone decides.
    // Passing true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.v_bet_settings_fast_bet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VBetSettingsFastBetBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the message after a break can name it.
    int id;
    missingId: {
      id = R.id.limit;
      MaterialTextView limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.moneyInput;
      AppCompatEditText moneyInput = ViewBindings.findChildViewById(rootView, id);
      if (moneyInput == null) {
        break missingId;
      }

      id = R.id.switcher;
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout. A root of any other class throws
      // ClassCastException here.
      return new VBetSettingsFastBetBinding((LinearLayout) rootView, limit, moneyInput, switcher);
    }
    // id holds the lookup that failed. For example, if limit was found but moneyInput was not, it
    // holds R.id.moneyInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
