/*
 * Binds the footer's views after R.layout.v_footer is inflated into the caller's parent, which
 * becomes the root. These are a linear container, a divider, four footer sub-widgets, an icons row
 * and its horizontal scroll view. bind checks eight ids in a fixed order and builds the binding
 * only when each one resolves. The first absent id ends the checks and is named in a
 * NullPointerException. Each public field is final and non-null once the binding is constructed,
 * so callers can use the fields without null checks.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.meldalor.core.uikit.widgets.divider.DividerWidget;
import com.meldalor.core.uikit.widgets.footer.FooterContactsWidget;
import com.meldalor.core.uikit.widgets.footer.FooterInfoWidget;
import com.meldalor.core.uikit.widgets.footer.FooterLinksWidget;
import com.meldalor.core.uikit.widgets.footer.FooterRollWidget;

import java.util.Objects;

public final class VFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DividerWidget dividerWidget;

  @NonNull
  public final FooterContactsWidget footerContactsWidget;

  @NonNull
  public final FooterInfoWidget footerInfoWidget;

  @NonNull
  public final FooterLinksWidget footerLinksWidget;

  @NonNull
  public final FooterRollWidget footerRollWidget;

  @NonNull
  public final LinearLayout iconsContainer;

  @NonNull
  public final HorizontalScrollView iconsHsv;

  private VFooterBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull DividerWidget dividerWidget, @NonNull FooterContactsWidget footerContactsWidget,
      @NonNull FooterInfoWidget footerInfoWidget, @NonNull FooterLinksWidget footerLinksWidget,
      @NonNull FooterRollWidget footerRollWidget, @NonNull LinearLayout iconsContainer,
      @NonNull HorizontalScrollView iconsHsv) {
    this.rootView = rootView;
    this.container = container;
    this.dividerWidget = dividerWidget;
    this.footerContactsWidget = footerContactsWidget;
    this.footerInfoWidget = footerInfoWidget;
    this.footerLinksWidget = footerLinksWidget;
    this.footerRollWidget = footerRollWidget;
    this.iconsContainer = iconsContainer;
    this.iconsHsv = iconsHsv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VFooterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused with the message parent before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent because parent is non-null, which is
    // why parent, not a new view, is passed to bind.
    inflater.inflate(R.layout.v_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static VFooterBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The order below decides which id is reported when several are absent: if both
    // footer_roll_widget and icons_hsv are gone, the checks stop at footer_roll_widget and name
    // it.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider_widget;
      // Each custom widget field needs its own class at the matching id; a view of another type
      // there throws ClassCastException on assignment.
      DividerWidget dividerWidget = ViewBindings.findChildViewById(rootView, id);
      if (dividerWidget == null) {
        break missingId;
      }

      id = R.id.footer_contacts_widget;
      FooterContactsWidget footerContactsWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerContactsWidget == null) {
        break missingId;
      }

      id = R.id.footer_info_widget;
      FooterInfoWidget footerInfoWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerInfoWidget == null) {
        break missingId;
      }

      id = R.id.footer_links_widget;
      FooterLinksWidget footerLinksWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerLinksWidget == null) {
        break missingId;
      }

      id = R.id.footer_roll_widget;
      FooterRollWidget footerRollWidget = ViewBindings.findChildViewById(rootView, id);
      if (footerRollWidget == null) {
        break missingId;
      }

      id = R.id.icons_container;
      LinearLayout iconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.icons_hsv;
      HorizontalScrollView iconsHsv = ViewBindings.findChildViewById(rootView, id);
      if (iconsHsv == null) {
        break missingId;
      }

      // The eight views reach the constructor only after every check has passed, so a partly
      // filled binding is never created.
      return new VFooterBinding(rootView, container, dividerWidget, footerContactsWidget,
          footerInfoWidget, footerLinksWidget, footerRollWidget, iconsContainer, iconsHsv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
