package com.solrerix.ui.about.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.about.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VAboutLegalInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView ageTv;

  @NonNull
  public final MaterialTextView copyrightTv;

  private VAboutLegalInfoBinding(@NonNull View rootView, @NonNull MaterialTextView ageTv,
      @NonNull MaterialTextView copyrightTv) {
    this.rootView = rootView;
    this.ageTv = ageTv;
    this.copyrightTv = copyrightTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VAboutLegalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, which is why bind then runs
    // on parent and not on a separate view.
    inflater.inflate(R.layout.v_about_legal_info, parent);
    return bind(parent);
  }

  @NonNull
  public static VAboutLegalInfoBinding bind(@NonNull View rootView) {
    int id;
    // If both views are absent, the message names only the age view's id, because that lookup runs
    // first.
    missingId: {
      id = R.id.age_tv;
      MaterialTextView ageTv = ViewBindings.findChildViewById(rootView, id);
      if (ageTv == null) {
        break missingId;
      }

      id = R.id.copyright_tv;
      MaterialTextView copyrightTv = ViewBindings.findChildViewById(rootView, id);
      if (copyrightTv == null) {
        break missingId;
      }

      return new VAboutLegalInfoBinding(rootView, ageTv, copyrightTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
