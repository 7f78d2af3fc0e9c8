/*
 * Binds a container and two text views found by ID under a root view. inflate adds the layout's
 * views straight into the given parent and then binds that parent, so the parent becomes the
 * binding root. bind can also be called on any view that already holds these children. Each of the
 * three views is required, and the first one missing ends in a NullPointerException naming its
 * resource.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

public final class VCarouselItemFreeBetWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout freeBetContainerLl;

  @NonNull
  public final MaterialTextView freeBetCountTv;

  @NonNull
  public final MaterialTextView freeBetSumTv;

  private VCarouselItemFreeBetWidgetBinding(@NonNull View rootView,
      @NonNull LinearLayout freeBetContainerLl, @NonNull MaterialTextView freeBetCountTv,
      @NonNull MaterialTextView freeBetSumTv) {
    this.rootView = rootView;
    this.freeBetContainerLl = freeBetContainerLl;
    this.freeBetCountTv = freeBetCountTv;
    this.freeBetSumTv = freeBetSumTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VCarouselItemFreeBetWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are inflated into parent, and parent is then used as the root, so there is no
    // overload that accepts a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. The returned view is ignored because parent itself is handed to bind.
    inflater.inflate(R.layout.v_carousel_item_free_bet_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static VCarouselItemFreeBetWidgetBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a break leaves the block with the first
    // view that was not found. For example, with both text views absent, the count view's ID is
    // reported.
    int id;
    missingId: {
      id = R.id.free_bet_container_ll;
      LinearLayout freeBetContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (freeBetContainerLl == null) {
        break missingId;
      }

      id = R.id.free_bet_count_tv;
      MaterialTextView freeBetCountTv = ViewBindings.findChildViewById(rootView, id);
      if (freeBetCountTv == null) {
        break missingId;
      }

      id = R.id.free_bet_sum_tv;
      MaterialTextView freeBetSumTv = ViewBindings.findChildViewById(rootView, id);
      if (freeBetSumTv == null) {
        break missingId;
      }

      return new VCarouselItemFreeBetWidgetBinding(rootView, freeBetContainerLl,
          freeBetCountTv, freeBetSumTv);
    }
    // getResourceName turns the numeric ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
