/*
 * Binds the footer contacts section after R.layout.v_footer_contacts is inflated into the caller's
 * parent, which becomes the root. The section holds a container, email and phone buttons, and
 * title and info texts. bind resolves the five ids in alphabetical order, and the first one absent
 * is named in a NullPointerException.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VFooterContactsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButton emailBtn;

  @NonNull
  public final MaterialTextView infoTv;

  @NonNull
  public final MaterialButton phoneBtn;

  @NonNull
  public final MaterialTextView titleTv;

  private VFooterContactsBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull MaterialButton emailBtn, @NonNull MaterialTextView infoTv,
      @NonNull MaterialButton phoneBtn, @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.container = container;
    this.emailBtn = emailBtn;
    this.infoTv = infoTv;
    this.phoneBtn = phoneBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VFooterContactsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with parent attaches the contact views to it, so parent is then bound and also
    // returned through getRoot.
    inflater.inflate(R.layout.v_footer_contacts, parent);
    return bind(parent);
  }

  @NonNull
  public static VFooterContactsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // The footer and chevron layouts use the same id, container; each binding looks it up under
      // its own root and expects its own declared type, a LinearLayout here.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.email_btn;
      // emailBtn and phoneBtn must both be MaterialButton views; a view of another class at either
      // id causes a ClassCastException instead of the missing-view message.
      MaterialButton emailBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailBtn == null) {
        break missingId;
      }

      id = R.id.info_tv;
      MaterialTextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.phone_btn;
      MaterialButton phoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VFooterContactsBinding(rootView, container, emailBtn, infoTv, phoneBtn, titleTv);
    }
    // If only title_tv is absent, the four earlier lookups succeed and the message names
    // R.id.title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
