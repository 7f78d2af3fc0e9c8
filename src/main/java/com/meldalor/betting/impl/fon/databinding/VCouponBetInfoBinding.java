/*
 * Binds five views under a root view: an image, two ToggleWidgets, a frame container and a
 * QuoteChangeWidget. inflate puts the layout's views into the given parent and binds that parent
 * as root. bind can instead be used on a view that already holds these children. Each lookup must
 * find a view, or binding ends with a NullPointerException naming the missing resource.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.meldalor.betting.impl.ui.widget.internal.ToggleWidget;
import com.meldalor.coupon.impl.ui.widget.QuoteChangeWidget;

public final class VCouponBetInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView applyChangesIv;

  @NonNull
  public final ToggleWidget expressBtn;

  @NonNull
  public final FrameLayout quoteContainer;

  @NonNull
  public final QuoteChangeWidget quoteTv;

  @NonNull
  public final ToggleWidget systemBtn;

  private VCouponBetInfoBinding(@NonNull View rootView, @NonNull ImageView applyChangesIv,
      @NonNull ToggleWidget expressBtn, @NonNull FrameLayout quoteContainer,
      @NonNull QuoteChangeWidget quoteTv, @NonNull ToggleWidget systemBtn) {
    this.rootView = rootView;
    this.applyChangesIv = applyChangesIv;
    this.expressBtn = expressBtn;
    this.quoteContainer = quoteContainer;
    this.quoteTv = quoteTv;
    this.systemBtn = systemBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VCouponBetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory since it is both where the views are inflated and the root that is
    // bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater attaches the views to it. The returned view is not
    // needed because parent is bound.
    inflater.inflate(R.layout.v_coupon_bet_info, parent);
    return bind(parent);
  }

  @NonNull
  public static VCouponBetInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the break path reports the view that failed. The typed
    // local variables fix the expected class through the generic lookup. A view of another class
    // under the same ID fails with ClassCastException at the assignment rather than here.
    int id;
    missingId: {
      id = R.id.apply_changes_iv;
      ImageView applyChangesIv = ViewBindings.findChildViewById(rootView, id);
      if (applyChangesIv == null) {
        break missingId;
      }

      id = R.id.express_btn;
      ToggleWidget expressBtn = ViewBindings.findChildViewById(rootView, id);
      if (expressBtn == null) {
        break missingId;
      }

      id = R.id.quote_container;
      FrameLayout quoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (quoteContainer == null) {
        break missingId;
      }

      id = R.id.quote_tv;
      QuoteChangeWidget quoteTv = ViewBindings.findChildViewById(rootView, id);
      if (quoteTv == null) {
        break missingId;
      }

      id = R.id.system_btn;
      ToggleWidget systemBtn = ViewBindings.findChildViewById(rootView, id);
      if (systemBtn == null) {
        break missingId;
      }

      // All five views were found, so every public field is non-null from here on.
      return new VCouponBetInfoBinding(rootView, applyChangesIv, expressBtn, quoteContainer, quoteTv,
          systemBtn);
    }
    // Converts the integer ID of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
