/*
 * Binds a layout whose root view is itself the only bound element, a CustomEpoxyRecyclerView, so
 * getRoot and itemsErv return the same object. No child lookup happens; bind only checks for null
 * and casts the root.
 */
package com.solrerix.ui.bonuses.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solrerix.ui.bonuses.impl.R;
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;

public final class VBonusDetailsBinding implements ViewBinding {
  @NonNull
  private final CustomEpoxyRecyclerView rootView;

  @NonNull
  public final CustomEpoxyRecyclerView itemsErv;

  private VBonusDetailsBinding(@NonNull CustomEpoxyRecyclerView rootView,
      @NonNull CustomEpoxyRecyclerView itemsErv) {
    this.rootView = rootView;
    this.itemsErv = itemsErv;
  }

  @Override
  @NonNull
  public CustomEpoxyRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static VBonusDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VBonusDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent supplies only layout params; the view is attached below
    // only when asked.
    View root = inflater.inflate(R.layout.v_bonus_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VBonusDetailsBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list itself; a root of any other type throws ClassCastException here.
    CustomEpoxyRecyclerView itemsErv = (CustomEpoxyRecyclerView) rootView;

    return new VBonusDetailsBinding((CustomEpoxyRecyclerView) rootView, itemsErv);
  }
}
