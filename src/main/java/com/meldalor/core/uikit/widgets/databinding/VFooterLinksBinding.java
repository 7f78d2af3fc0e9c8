/*
 * Binds the v_footer_links layout, an outer LinearLayout plus two inner LinearLayouts (links1 and
 * links2), held as public final fields. inflate attaches the layout into the caller's parent and
 * binds against that parent. bind can also be called directly on a view hierarchy that is already
 * built.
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

import java.util.Objects;

public final class VFooterLinksBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout links1Container;

  @NonNull
  public final LinearLayout links2Container;

  private VFooterLinksBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout links1Container, @NonNull LinearLayout links2Container) {
    this.rootView = rootView;
    this.container = container;
    this.links1Container = links1Container;
    this.links2Container = links2Container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VFooterLinksBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches into parent, so the binding's root is parent itself and getRoot returns it.
    inflater.inflate(R.layout.v_footer_links, parent);
    return VFooterLinksBinding.bind(parent);
  }

  @NonNull
  public static VFooterLinksBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, then links1_container, then links2_container; when several are
    // absent, only the first in this order is reported, because the first break ends the search.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.links1_container;
      LinearLayout links1Container = ViewBindings.findChildViewById(rootView, id);
      if (links1Container == null) {
        break missingId;
      }

      id = R.id.links2_container;
      LinearLayout links2Container = ViewBindings.findChildViewById(rootView, id);
      if (links2Container == null) {
        break missingId;
      }

      return new VFooterLinksBinding(rootView, container, links1Container, links2Container);
    }
    // id holds the value from the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
