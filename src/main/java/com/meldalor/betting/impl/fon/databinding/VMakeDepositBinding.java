/*
 * Binds the v_make_deposit layout, whose root is a LinearLayout, to typed fields for its balance
 * text views, icons and containers. Unlike the parent-attached bindings beside it, inflate here
 * creates a standalone root and adds it to a parent only when asked. bind then resolves each child
 * by id and fails on the first one missing. The root is exposed twice, through getRoot and through
 * mainContainer, and both refer to the same LinearLayout.
 */
package com.meldalor.betting.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.betting.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

public final class VMakeDepositBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView bonusBalanceBalanceTv;

  @NonNull
  public final FrameLayout bonusBalanceContainer;

  @NonNull
  public final ImageView bonusBalanceIv;

  /**
   * This is the same object as rootView; bind assigns it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final ImageView makeDepositIv;

  @NonNull
  public final MaterialTextView monetaryBalanceBalanceTv;

  @NonNull
  public final LinearLayout monetaryBalanceContainer;

  private VMakeDepositBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView bonusBalanceBalanceTv,
      @NonNull FrameLayout bonusBalanceContainer, @NonNull ImageView bonusBalanceIv,
      @NonNull LinearLayout mainContainer, @NonNull ImageView makeDepositIv,
      @NonNull MaterialTextView monetaryBalanceBalanceTv,
      @NonNull LinearLayout monetaryBalanceContainer) {
    this.rootView = rootView;
    this.bonusBalanceBalanceTv = bonusBalanceBalanceTv;
    this.bonusBalanceContainer = bonusBalanceContainer;
    this.bonusBalanceIv = bonusBalanceIv;
    this.mainContainer = mainContainer;
    this.makeDepositIv = makeDepositIv;
    this.monetaryBalanceBalanceTv = monetaryBalanceBalanceTv;
    this.monetaryBalanceContainer = monetaryBalanceContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller must add it itself.
   */
  @NonNull
  public static VMakeDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VMakeDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it. Attaching is done separately below, so it happens only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.v_make_deposit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VMakeDepositBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bonus_balance_balance_tv;
      MaterialTextView bonusBalanceBalanceTv = ViewBindings.findChildViewById(rootView, id);
      if (bonusBalanceBalanceTv == null) {
        break missingId;
      }

      id = R.id.bonus_balance_container;
      FrameLayout bonusBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusBalanceContainer == null) {
        break missingId;
      }

      id = R.id.bonus_balance_iv;
      ImageView bonusBalanceIv = ViewBindings.findChildViewById(rootView, id);
      if (bonusBalanceIv == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a LinearLayout. It runs after the
      // first three lookups, so a wrong root type is reported only when those three views were
      // found, but before any check of make_deposit_iv or later ids.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.make_deposit_iv;
      ImageView makeDepositIv = ViewBindings.findChildViewById(rootView, id);
      if (makeDepositIv == null) {
        break missingId;
      }

      id = R.id.monetary_balance_balance_tv;
      MaterialTextView monetaryBalanceBalanceTv = ViewBindings.findChildViewById(rootView, id);
      if (monetaryBalanceBalanceTv == null) {
        break missingId;
      }

      id = R.id.monetary_balance_container;
      LinearLayout monetaryBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (monetaryBalanceContainer == null) {
        break missingId;
      }

      return new VMakeDepositBinding((LinearLayout) rootView, bonusBalanceBalanceTv,
          bonusBalanceContainer, bonusBalanceIv, mainContainer, makeDepositIv,
          monetaryBalanceBalanceTv, monetaryBalanceContainer);
    }
    // Example: if only monetary_balance_container is absent, every earlier lookup succeeds and id
    // still holds that container's id at the break, so the message names
    // monetary_balance_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
