/*
 * Gives typed access to the v_footer_roll layout: two DividerWidgets, a ChevronButtonWidget, a
 * LinearLayout and a title MaterialTextView. Callers either use inflate, which adds the layout
 * into a parent and binds on it, or call bind on an existing root. All five views must be present.
 * The private constructor is reached only after every lookup succeeds, so none of the fields is
 * ever null.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.meldalor.core.uikit.widgets.buttons.ChevronButtonWidget;
import com.meldalor.core.uikit.widgets.divider.DividerWidget;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VFooterRollBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DividerWidget bottomDivider;

  @NonNull
  public final ChevronButtonWidget chevronBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialTextView titleTv;

  @NonNull
  public final DividerWidget topDivider;

  private VFooterRollBinding(@NonNull View rootView, @NonNull DividerWidget bottomDivider,
      @NonNull ChevronButtonWidget chevronBtn, @NonNull LinearLayout container,
      @NonNull MaterialTextView titleTv, @NonNull DividerWidget topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.chevronBtn = chevronBtn;
    this.container = container;
    this.titleTv = titleTv;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VFooterRollBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The layout's views become children of parent rather than of a fresh root, which is why bind
    // is then given parent.
    inflater.inflate(R.layout.v_footer_roll, parent);
    return VFooterRollBinding.bind(parent);
  }

  @NonNull
  public static VFooterRollBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in field order, bottom_divider first and top_divider last; if, for example, both
    // chevron_btn and title_tv are missing, the exception names chevron_btn, since it is tried
    // first.
    missingId: {
      id = R.id.bottom_divider;
      DividerWidget bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.chevron_btn;
      ChevronButtonWidget chevronBtn = ViewBindings.findChildViewById(rootView, id);
      if (chevronBtn == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_divider;
      DividerWidget topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new VFooterRollBinding(rootView, bottomDivider, chevronBtn, container, titleTv,
          topDivider);
    }
    // Error path: the id left by the failing lookup becomes a resource name in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
