/*
 * Holds the content container and divider widget of v_native_content_quote. inflate puts the
 * layout's views into parent and binds parent as the root. bind requires both views and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.solrerix.ui.native_content.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.widget.R;
import com.meldalor.core.uikit.widgets.divider.DividerWidget;

import java.util.Objects;

public final class VNativeContentQuoteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout quoteContentContainerLl;

  @NonNull
  public final DividerWidget quoteDecorDw;

  private VNativeContentQuoteBinding(@NonNull View rootView,
      @NonNull LinearLayout quoteContentContainerLl, @NonNull DividerWidget quoteDecorDw) {
    this.rootView = rootView;
    this.quoteContentContainerLl = quoteContentContainerLl;
    this.quoteDecorDw = quoteDecorDw;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VNativeContentQuoteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent must be present because it becomes both the container of the inflated views and the
    // binding's root.
    Objects.requireNonNull(parent, "parent");
    // The returned view is ignored; bind looks for the required ids below parent instead.
    inflater.inflate(R.layout.v_native_content_quote, parent);
    return bind(parent);
  }

  @NonNull
  public static VNativeContentQuoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is checked before the divider, so if both are missing, the error names
      // quote_content_container_ll.
      id = R.id.quote_content_container_ll;
      LinearLayout quoteContentContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (quoteContentContainerLl == null) {
        break missingId;
      }

      id = R.id.quote_decor_dw;
      DividerWidget quoteDecorDw = ViewBindings.findChildViewById(rootView, id);
      if (quoteDecorDw == null) {
        break missingId;
      }

      // Both views were found, so the binding's fields are never null.
      return new VNativeContentQuoteBinding(rootView, quoteContentContainerLl, quoteDecorDw);
    }
    // Only a break reaches this line, with id set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
