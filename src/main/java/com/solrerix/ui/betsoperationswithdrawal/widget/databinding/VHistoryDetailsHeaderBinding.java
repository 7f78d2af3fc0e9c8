/*
 * Wraps a header layout that holds a date text view and a name text view. inflate adds the
 * layout's views straight into the given parent and then binds against that parent, so the parent
 * becomes this binding's root rather than the inflated layout. bind looks up both children by ID
 * and fails on the first one it cannot find.
 */
package com.solrerix.ui.betsoperationswithdrawal.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.betsoperationswithdrawal.widget.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VHistoryDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialTextView dateTv;

  @NonNull
  public final MaterialTextView nameTv;

  private VHistoryDetailsHeaderBinding(@NonNull View rootView, @NonNull MaterialTextView dateTv,
      @NonNull MaterialTextView nameTv) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VHistoryDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent must be rejected up front, because the parent is both the inflation target and
    // the view that bind searches.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the views to parent; its return value is ignored and the
    // lookups run on parent itself.
    inflater.inflate(R.layout.v_history_details_header, parent);
    return bind(parent);
  }

  @NonNull
  public static VHistoryDetailsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that was not found;
    // only a full match returns from inside it.
    missingId: {
      id = R.id.date_tv;
      MaterialTextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      MaterialTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new VHistoryDetailsHeaderBinding(rootView, dateTv, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
