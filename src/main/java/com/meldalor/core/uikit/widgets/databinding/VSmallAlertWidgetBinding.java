/*
 * Holds typed references to the three views of the small alert layout: a LinearLayout container,
 * an ImageView icon and a MaterialTextView. inflate adds the layout's views into a parent that
 * must not be null, then calls bind on that same parent, so the binding's root is the parent
 * itself. bind looks up each view by ID in a fixed order and stops at the first one it cannot
 * find.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VSmallAlertWidgetBinding implements ViewBinding {
  /**
   * Returned by getRoot. After inflate this is the parent passed in; after bind it is whatever
   * view the caller supplied.
   */
  private final View rootView;

  public final LinearLayout smallAlertContainer;

  public final ImageView smallAlertIcon;

  public final MaterialTextView smallAlertTextTv;

  private VSmallAlertWidgetBinding(View rootView, LinearLayout smallAlertContainer,
      ImageView smallAlertIcon, MaterialTextView smallAlertTextTv) {
    this.rootView = rootView;
    this.smallAlertContainer = smallAlertContainer;
    this.smallAlertIcon = smallAlertIcon;
    this.smallAlertTextTv = smallAlertTextTv;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static VSmallAlertWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, the two-argument inflate attaches the new views to parent. That
    // is why bind runs on parent and not on a returned view.
    inflater.inflate(R.layout.v_small_alert_widget, parent);
    return bind(parent);
  }

  public static VSmallAlertWidgetBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID of the first
    // missing view, and the views after it are never looked up.
    missingId: {
      id = R.id.small_alert_container;
      LinearLayout smallAlertContainer = ViewBindings.findChildViewById(rootView, id);
      if (smallAlertContainer == null) {
        break missingId;
      }

      id = R.id.small_alert_icon;
      ImageView smallAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (smallAlertIcon == null) {
        break missingId;
      }

      id = R.id.small_alert_text_tv;
      MaterialTextView smallAlertTextTv = ViewBindings.findChildViewById(rootView, id);
      if (smallAlertTextTv == null) {
        break missingId;
      }

      return new VSmallAlertWidgetBinding(rootView, smallAlertContainer, smallAlertIcon,
          smallAlertTextTv);
    }
    // The ID is turned into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
