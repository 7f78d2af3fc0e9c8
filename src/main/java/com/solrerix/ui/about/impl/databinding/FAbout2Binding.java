/*
 * Binds the f_about_2 layout to a typed holder whose root is a LinearLayout with one required
 * EpoxyRecyclerView child, items_erv. Both inflate overloads end in bind, which looks up the child
 * by ID and fails if it is absent.
 */
package com.solrerix.ui.about.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.solrerix.ui.about.impl.R;

public final class FAbout2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EpoxyRecyclerView itemsErv;

  private FAbout2Binding(@NonNull LinearLayout rootView, @NonNull EpoxyRecyclerView itemsErv) {
    this.rootView = rootView;
    this.itemsErv = itemsErv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FAbout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FAbout2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView lets the same path serve both
    // cases. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.f_about_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FAbout2Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump to one error path that names the missing
    // resource ID.
    missingId: {
      id = R.id.items_erv;
      EpoxyRecyclerView itemsErv = ViewBindings.findChildViewById(rootView, id);
      if (itemsErv == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a LinearLayout.
      return new FAbout2Binding((LinearLayout) rootView, itemsErv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
