/*
 * Binds the v_bonus_info layout to a handle exposing its nine views: two buttons, an alert widget,
 * an image and five text views for title, status, expiry time, full rules and bonusInfoMassageTv.
 * bind() resolves them one by one under the root and throws on the first one missing; inflate()
 * attaches the layout to a parent and binds that parent. Every public field is non-null once a
 * binding exists, since the constructor is private and reached only after all lookups succeed.
 */
package com.solrerix.ui.bonuses.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.widget.R;
import com.meldalor.core.uikit.widgets.alert.AlertWidget;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VBonusInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton bonusInfoActivateB;

  @NonNull
  public final AlertWidget bonusInfoAlertWidget;

  @NonNull
  public final MaterialTextView bonusInfoExpireTimeTv;

  @NonNull
  public final MaterialTextView bonusInfoFullRulesTv;

  @NonNull
  public final ImageView bonusInfoImageIv;

  /**
   * The field and id spellings stay in step: bind() fills this field from
   * R.id.bonus_info_massage_tv.
   */
  @NonNull
  public final MaterialTextView bonusInfoMassageTv;

  @NonNull
  public final MaterialButton bonusInfoRequestB;

  @NonNull
  public final MaterialTextView bonusInfoStatusTv;

  @NonNull
  public final MaterialTextView bonusInfoTitleTv;

  /**
   * Private so instances come only from bind(), which passes all nine views only after each lookup
   * has returned non-null.
   */
  private VBonusInfoBinding(@NonNull View rootView,
      @NonNull MaterialButton bonusInfoActivateB, @NonNull AlertWidget bonusInfoAlertWidget,
      @NonNull MaterialTextView bonusInfoExpireTimeTv,
      @NonNull MaterialTextView bonusInfoFullRulesTv, @NonNull ImageView bonusInfoImageIv,
      @NonNull MaterialTextView bonusInfoMassageTv, @NonNull MaterialButton bonusInfoRequestB,
      @NonNull MaterialTextView bonusInfoStatusTv, @NonNull MaterialTextView bonusInfoTitleTv) {
    this.rootView = rootView;
    this.bonusInfoActivateB = bonusInfoActivateB;
    this.bonusInfoAlertWidget = bonusInfoAlertWidget;
    this.bonusInfoExpireTimeTv = bonusInfoExpireTimeTv;
    this.bonusInfoFullRulesTv = bonusInfoFullRulesTv;
    this.bonusInfoImageIv = bonusInfoImageIv;
    this.bonusInfoMassageTv = bonusInfoMassageTv;
    this.bonusInfoRequestB = bonusInfoRequestB;
    this.bonusInfoStatusTv = bonusInfoStatusTv;
    this.bonusInfoTitleTv = bonusInfoTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VBonusInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with message "parent" before any inflation
    // happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.v_bonus_info, parent);
    // The parent becomes the root, so getRoot() returns the container passed in rather than a new
    // view.
    return bind(parent);
  }

  @NonNull
  public static VBonusInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine lookups run in the order of the fields; the first one returning null breaks out with id
    // still set to that view's id. For example, if everything through bonus_info_full_rules_tv is
    // found but bonus_info_image_iv is missing, the remaining four lookups are skipped and the
    // message names bonus_info_image_iv.
    missingId: {
      id = R.id.bonus_info_activate_b;
      MaterialButton bonusInfoActivateB = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoActivateB == null) {
        break missingId;
      }

      id = R.id.bonus_info_alert_widget;
      AlertWidget bonusInfoAlertWidget = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoAlertWidget == null) {
        break missingId;
      }

      id = R.id.bonus_info_expire_time_tv;
      MaterialTextView bonusInfoExpireTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoExpireTimeTv == null) {
        break missingId;
      }

      id = R.id.bonus_info_full_rules_tv;
      MaterialTextView bonusInfoFullRulesTv = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoFullRulesTv == null) {
        break missingId;
      }

      id = R.id.bonus_info_image_iv;
      // Typed as a plain ImageView, so any ImageView subclass with this id binds; a view of
      // another type with this id throws ClassCastException on assignment.
      ImageView bonusInfoImageIv = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoImageIv == null) {
        break missingId;
      }

      id = R.id.bonus_info_massage_tv;
      MaterialTextView bonusInfoMassageTv = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoMassageTv == null) {
        break missingId;
      }

      id = R.id.bonus_info_request_b;
      MaterialButton bonusInfoRequestB = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoRequestB == null) {
        break missingId;
      }

      id = R.id.bonus_info_status_tv;
      MaterialTextView bonusInfoStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoStatusTv == null) {
        break missingId;
      }

      id = R.id.bonus_info_title_tv;
      MaterialTextView bonusInfoTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoTitleTv == null) {
        break missingId;
      }

      return new VBonusInfoBinding(rootView, bonusInfoActivateB, bonusInfoAlertWidget,
          bonusInfoExpireTimeTv, bonusInfoFullRulesTv, bonusInfoImageIv, bonusInfoMassageTv,
          bonusInfoRequestB, bonusInfoStatusTv, bonusInfoTitleTv);
    }
    // getResourceName turns the numeric id into its package:type/name form; it throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
