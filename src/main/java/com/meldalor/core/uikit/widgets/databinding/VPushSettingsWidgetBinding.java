/*
 * Provides typed access to the ten views of the v_push_settings_widget layout: four ImageViews,
 * three TextViews, two ConstraintLayouts and a SwitchCompat. inflate places the layout's views in
 * the given parent and binds on that parent, making it the root. bind resolves each id in turn and
 * builds the binding only when all ten are present. An instance holds references to views that
 * live in the parent's hierarchy and does not create or detach any of them.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;

import java.util.Objects;

public final class VPushSettingsWidgetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backArrowIv;

  @NonNull
  public final ImageView batteryIv;

  @NonNull
  public final ImageView cellularIv;

  @NonNull
  public final TextView companyTv;

  @NonNull
  public final ConstraintLayout settingContainer;

  @NonNull
  public final TextView settingTv;

  @NonNull
  public final SwitchCompat switchBtn;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final ConstraintLayout widgetTabbar;

  @NonNull
  public final ImageView wifiIv;

  private VPushSettingsWidgetBinding(@NonNull View rootView, @NonNull ImageView backArrowIv,
      @NonNull ImageView batteryIv, @NonNull ImageView cellularIv, @NonNull TextView companyTv,
      @NonNull ConstraintLayout settingContainer, @NonNull TextView settingTv,
      @NonNull SwitchCompat switchBtn, @NonNull TextView timeTv,
      @NonNull ConstraintLayout widgetTabbar, @NonNull ImageView wifiIv) {
    // Each field is assigned exactly once here; the constructor is private, so instances come only
    // from bind.
    this.rootView = rootView;
    this.backArrowIv = backArrowIv;
    this.batteryIv = batteryIv;
    this.cellularIv = cellularIv;
    this.companyTv = companyTv;
    this.settingContainer = settingContainer;
    this.settingTv = settingTv;
    this.switchBtn = switchBtn;
    this.timeTv = timeTv;
    this.widgetTabbar = widgetTabbar;
    this.wifiIv = wifiIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VPushSettingsWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would fail later on two counts, in attaching and in binding, so it is rejected
    // here first.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent; the returned binding's getRoot is this same parent.
    inflater.inflate(R.layout.v_push_settings_widget, parent);
    return VPushSettingsWidgetBinding.bind(parent);
  }

  @NonNull
  public static VPushSettingsWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in field order from back_arrow_iv to wifi_iv; if only wifi_iv is absent, all
    // nine earlier lookups succeed and the search still fails at the last step.
    missingId: {
      id = R.id.back_arrow_iv;
      ImageView backArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (backArrowIv == null) {
        break missingId;
      }

      id = R.id.battery_iv;
      ImageView batteryIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryIv == null) {
        break missingId;
      }

      id = R.id.cellular_iv;
      ImageView cellularIv = ViewBindings.findChildViewById(rootView, id);
      if (cellularIv == null) {
        break missingId;
      }

      id = R.id.company_tv;
      TextView companyTv = ViewBindings.findChildViewById(rootView, id);
      if (companyTv == null) {
        break missingId;
      }

      id = R.id.setting_container;
      ConstraintLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingContainer == null) {
        break missingId;
      }

      id = R.id.setting_tv;
      TextView settingTv = ViewBindings.findChildViewById(rootView, id);
      if (settingTv == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      SwitchCompat switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.widget_tabbar;
      ConstraintLayout widgetTabbar = ViewBindings.findChildViewById(rootView, id);
      if (widgetTabbar == null) {
        break missingId;
      }

      id = R.id.wifi_iv;
      ImageView wifiIv = ViewBindings.findChildViewById(rootView, id);
      if (wifiIv == null) {
        break missingId;
      }

      return new VPushSettingsWidgetBinding(rootView, backArrowIv, batteryIv, cellularIv, companyTv,
          settingContainer, settingTv, switchBtn, timeTv, widgetTabbar, wifiIv);
    }
    // The id from the lookup that broke out is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
