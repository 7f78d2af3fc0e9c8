/*
 * Binds the v_reward layout to a handle exposing a card view, a constraint-layout container, an
 * activate button and text views for amount, status, time left and type. bind() looks all seven up
 * under the root in field order and throws on the first missing one; inflate() attaches the layout
 * to a parent and binds the parent, which getRoot() then returns.
 */
package com.solrerix.ui.bonuses.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.bonuses.widget.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VRewardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton activateRewardB;

  @NonNull
  public final MaterialTextView amountTv;

  /**
   * The two containers are looked up independently by id; each must be present for bind() to
   * succeed.
   */
  @NonNull
  public final ConstraintLayout containerCl;

  @NonNull
  public final MaterialCardView containerCw;

  @NonNull
  public final MaterialTextView statusTv;

  @NonNull
  public final MaterialTextView timeLeftTv;

  @NonNull
  public final MaterialTextView typeTv;

  private VRewardBinding(@NonNull View rootView, @NonNull MaterialButton activateRewardB,
      @NonNull MaterialTextView amountTv, @NonNull ConstraintLayout containerCl,
      @NonNull MaterialCardView containerCw, @NonNull MaterialTextView statusTv,
      @NonNull MaterialTextView timeLeftTv, @NonNull MaterialTextView typeTv) {
    this.rootView = rootView;
    this.activateRewardB = activateRewardB;
    this.amountTv = amountTv;
    this.containerCl = containerCl;
    this.containerCw = containerCw;
    this.statusTv = statusTv;
    this.timeLeftTv = timeLeftTv;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VRewardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Passing parent attaches the inflated views to it, and the parent, not the inflated layout's
    // top view, is what bind() receives.
    inflater.inflate(R.layout.v_reward, parent);
    return bind(parent);
  }

  @NonNull
  public static VRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, with activate_reward_b, amount_tv and container_cl present but container_cw
    // missing, the block breaks with id equal to R.id.container_cw and the last three lookups
    // never run.
    missingId: {
      id = R.id.activate_reward_b;
      MaterialButton activateRewardB = ViewBindings.findChildViewById(rootView, id);
      if (activateRewardB == null) {
        break missingId;
      }

      id = R.id.amount_tv;
      MaterialTextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.container_cl;
      ConstraintLayout containerCl = ViewBindings.findChildViewById(rootView, id);
      if (containerCl == null) {
        break missingId;
      }

      id = R.id.container_cw;
      MaterialCardView containerCw = ViewBindings.findChildViewById(rootView, id);
      if (containerCw == null) {
        break missingId;
      }

      id = R.id.status_tv;
      MaterialTextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.time_left_tv;
      MaterialTextView timeLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTv == null) {
        break missingId;
      }

      id = R.id.type_tv;
      MaterialTextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      return new VRewardBinding(rootView, activateRewardB, amountTv, containerCl, containerCw,
          statusTv, timeLeftTv, typeTv);
    }
    // Only the break reaches here; the resource name of id goes into the NullPointerException
    // message so the missing view can be identified from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
