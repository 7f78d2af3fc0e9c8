/*
 * Holds typed references to the five views of the sponsor loader layout: an AnimatedLoaderWidget,
 * a logo ImageView, a ShimmerFrameLayout, a StyledLoaderWidget and a MaterialTextView. inflate
 * attaches the layout to a required parent and binds that parent, so getRoot returns the parent.
 * bind resolves the views one after another and builds the binding only when all five are present.
 * Otherwise it throws a NullPointerException that names the first missing ID.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.meldalor.core.uikit.widgets.R;
import com.meldalor.core.uikit.widgets.loader.AnimatedLoaderWidget;
import com.meldalor.core.uikit.widgets.loader.StyledLoaderWidget;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VSponsorLoaderBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the parent when the binding comes from inflate.
   */
  private final View rootView;

  public final AnimatedLoaderWidget favoriteTeamLoaderWidget;

  public final ImageView sponsorLogoIv;

  public final ShimmerFrameLayout sponsorShimmerFl;

  public final StyledLoaderWidget styledLoaderWidget;

  public final MaterialTextView textTv;

  private VSponsorLoaderBinding(View rootView, AnimatedLoaderWidget favoriteTeamLoaderWidget,
      ImageView sponsorLogoIv, ShimmerFrameLayout sponsorShimmerFl,
      StyledLoaderWidget styledLoaderWidget, MaterialTextView textTv) {
    this.rootView = rootView;
    this.favoriteTeamLoaderWidget = favoriteTeamLoaderWidget;
    this.sponsorLogoIv = sponsorLogoIv;
    this.sponsorShimmerFl = sponsorShimmerFl;
    this.styledLoaderWidget = styledLoaderWidget;
    this.textTv = textTv;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static VSponsorLoaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent fails here with the message "parent" instead of inside the inflater, because
    // the views must have somewhere to attach.
    Objects.requireNonNull(parent, "parent");
    // Passing a non-null root makes the inflater attach the views to parent. bind then looks for
    // them below parent.
    inflater.inflate(R.layout.v_sponsor_loader, parent);
    return bind(parent);
  }

  public static VSponsorLoaderBinding bind(View rootView) {
    int id;
    // Each lookup first stores its ID in id. A break therefore leaves id pointing at the view that
    // failed, and the later lookups are skipped.
    missingId: {
      id = R.id.favorite_team_loader_widget;
      // findChildViewById searches below rootView. A missing view gives null rather than an
      // exception.
      AnimatedLoaderWidget favoriteTeamLoaderWidget = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTeamLoaderWidget == null) {
        break missingId;
      }

      id = R.id.sponsor_logo_iv;
      ImageView sponsorLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (sponsorLogoIv == null) {
        break missingId;
      }

      id = R.id.sponsor_shimmer_fl;
      ShimmerFrameLayout sponsorShimmerFl = ViewBindings.findChildViewById(rootView, id);
      if (sponsorShimmerFl == null) {
        break missingId;
      }

      id = R.id.styled_loader_widget;
      StyledLoaderWidget styledLoaderWidget = ViewBindings.findChildViewById(rootView, id);
      if (styledLoaderWidget == null) {
        break missingId;
      }

      id = R.id.text_tv;
      MaterialTextView textTv = ViewBindings.findChildViewById(rootView, id);
      if (textTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new VSponsorLoaderBinding(rootView, favoriteTeamLoaderWidget, sponsorLogoIv,
          sponsorShimmerFl, styledLoaderWidget, textTv);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
