/*
 * Binds the v_bonus_banners layout to a handle holding its BannersWidget and title text view.
 * bind() looks both up under the root and fails fast if either is missing, and inflate() adds the
 * layout to a parent and binds that parent.
 */
package com.solrerix.ui.bonuses.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.widget.R;
import com.meldalor.loyalty.impl.fon.ui.widget.banners.BannersWidget;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VBonusBannersBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BannersWidget bannersWidget;

  @NonNull
  public final MaterialTextView titleTv;

  private VBonusBannersBinding(@NonNull View rootView, @NonNull BannersWidget bannersWidget,
      @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.bannersWidget = bannersWidget;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBonusBannersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_bonus_banners, parent);
    return bind(parent);
  }

  @NonNull
  public static VBonusBannersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first gap; id is overwritten before each one so
    // the code after the block reports exactly that view. For example, with banners_widget found
    // but title_tv absent, id holds R.id.title_tv and the exception names title_tv.
    missingId: {
      id = R.id.banners_widget;
      BannersWidget bannersWidget = ViewBindings.findChildViewById(rootView, id);
      if (bannersWidget == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VBonusBannersBinding(rootView, bannersWidget, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
