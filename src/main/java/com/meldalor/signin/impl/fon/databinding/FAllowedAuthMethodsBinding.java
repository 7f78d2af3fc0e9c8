/*
 * Holds typed references to the views of the f_allowed_auth_methods layout: a FrameLayout root
 * with a title, a description, two AllowedAuthMethodWidget rows for email and phone, three
 * DividerWidget separators and two MaterialButtons. Callers either inflate the layout through one
 * of the inflate overloads, which end in bind, or call bind on a view tree they already have. bind
 * looks up each required child by id and builds the instance only when all nine are found.
 * Otherwise it throws a NullPointerException naming the first missing id. Every field is final, so
 * the binding keeps the views it found when it was bound.
 */
package com.meldalor.signin.impl.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.divider.DividerWidget;
import com.meldalor.signin.impl.fon.R;
import com.meldalor.signin.impl.fon.ui.view.authmethods.AllowedAuthMethodWidget;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class FAllowedAuthMethodsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root it is given to FrameLayout, so a
   * layout whose root is another class fails with ClassCastException in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DividerWidget fAuthMethodsBottomDw;

  @NonNull
  public final MaterialButton fAuthMethodsCancelB;

  @NonNull
  public final MaterialTextView fAuthMethodsDescriptionTv;

  /**
   * The email and phone rows share the AllowedAuthMethodWidget type and differ only by the id each
   * was found under.
   */
  @NonNull
  public final AllowedAuthMethodWidget fAuthMethodsEmailAamw;

  @NonNull
  public final MaterialButton fAuthMethodsEmailOrPhoneIssueB;

  @NonNull
  public final DividerWidget fAuthMethodsMiddleDw;

  @NonNull
  public final AllowedAuthMethodWidget fAuthMethodsPhoneAamw;

  @NonNull
  public final MaterialTextView fAuthMethodsTitleTv;

  @NonNull
  public final DividerWidget fAuthMethodsTopDw;

  private FAllowedAuthMethodsBinding(@NonNull FrameLayout rootView,
      @NonNull DividerWidget fAuthMethodsBottomDw, @NonNull MaterialButton fAuthMethodsCancelB,
      @NonNull MaterialTextView fAuthMethodsDescriptionTv,
      @NonNull AllowedAuthMethodWidget fAuthMethodsEmailAamw,
      @NonNull MaterialButton fAuthMethodsEmailOrPhoneIssueB,
      @NonNull DividerWidget fAuthMethodsMiddleDw,
      @NonNull AllowedAuthMethodWidget fAuthMethodsPhoneAamw,
      @NonNull MaterialTextView fAuthMethodsTitleTv, @NonNull DividerWidget fAuthMethodsTopDw) {
    this.rootView = rootView;
    this.fAuthMethodsBottomDw = fAuthMethodsBottomDw;
    this.fAuthMethodsCancelB = fAuthMethodsCancelB;
    this.fAuthMethodsDescriptionTv = fAuthMethodsDescriptionTv;
    this.fAuthMethodsEmailAamw = fAuthMethodsEmailAamw;
    this.fAuthMethodsEmailOrPhoneIssueB = fAuthMethodsEmailOrPhoneIssueB;
    this.fAuthMethodsMiddleDw = fAuthMethodsMiddleDw;
    this.fAuthMethodsPhoneAamw = fAuthMethodsPhoneAamw;
    this.fAuthMethodsTitleTv = fAuthMethodsTitleTv;
    this.fAuthMethodsTopDw = fAuthMethodsTopDw;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FAllowedAuthMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root gets no layout params from a container, and the
    // caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FAllowedAuthMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is false here and done by hand below, so bind receives the layout's own root rather than the
    // parent. When attachToParent is true, parent must not be null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.f_allowed_auth_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FAllowedAuthMethodsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each step stores the id before looking it up, so a break leaves id at the view that failed.
    // Lookups run in the order below: if both the cancel button and the title are absent, the
    // cancel button's id is the one reported.
    missingId: {
      id = R.id.f_auth_methods_bottom_dw;
      DividerWidget fAuthMethodsBottomDw = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsBottomDw == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_cancel_b;
      MaterialButton fAuthMethodsCancelB = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsCancelB == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_description_tv;
      MaterialTextView fAuthMethodsDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsDescriptionTv == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_email_aamw;
      AllowedAuthMethodWidget fAuthMethodsEmailAamw = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsEmailAamw == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_email_or_phone_issue_b;
      MaterialButton fAuthMethodsEmailOrPhoneIssueB = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsEmailOrPhoneIssueB == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_middle_dw;
      DividerWidget fAuthMethodsMiddleDw = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsMiddleDw == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_phone_aamw;
      AllowedAuthMethodWidget fAuthMethodsPhoneAamw = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsPhoneAamw == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_title_tv;
      MaterialTextView fAuthMethodsTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsTitleTv == null) {
        break missingId;
      }

      id = R.id.f_auth_methods_top_dw;
      DividerWidget fAuthMethodsTopDw = ViewBindings.findChildViewById(rootView, id);
      if (fAuthMethodsTopDw == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new FAllowedAuthMethodsBinding((FrameLayout) rootView, fAuthMethodsBottomDw,
          fAuthMethodsCancelB, fAuthMethodsDescriptionTv, fAuthMethodsEmailAamw,
          fAuthMethodsEmailOrPhoneIssueB, fAuthMethodsMiddleDw, fAuthMethodsPhoneAamw,
          fAuthMethodsTitleTv, fAuthMethodsTopDw);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
