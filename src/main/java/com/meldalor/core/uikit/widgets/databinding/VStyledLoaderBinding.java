/*
 * Binds the styled loader layout's single logo ImageView. inflate attaches the layout to a
 * required parent and binds that parent. bind throws a NullPointerException naming the ID when the
 * logo is not found below the root.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;

import java.util.Objects;

public final class VStyledLoaderBinding implements ViewBinding {
  private final View rootView;

  public final ImageView logoIv;

  private VStyledLoaderBinding(View rootView, ImageView logoIv) {
    this.rootView = rootView;
    this.logoIv = logoIv;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static VStyledLoaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is rejected before inflating, since the views are added into it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_styled_loader, parent);
    return bind(parent);
  }

  public static VStyledLoaderBinding bind(View rootView) {
    // With only one view there is no labeled block. The missing-ID check and its message are done
    // inline.
    int id = R.id.logo_iv;
    ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
    if (logoIv == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Only reached when logoIv was found, so the field is never null.
    return new VStyledLoaderBinding(rootView, logoIv);
  }
}
