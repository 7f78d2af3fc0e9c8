/*
 * Holds typed references to the views of the f_native_rules layout. inflate builds the view tree
 * and passes its root to bind. bind looks up the one required recycler view by id and wraps it
 * together with the root. The root must be a LinearLayout, because bind casts it without checking.
 */
package com.solrerix.ui.native_content.impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrerix.ui.native_content.impl.R;
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView;

public final class FNativeRulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomEpoxyRecyclerView nativeContentRv;

  private FNativeRulesBinding(@NonNull LinearLayout rootView,
      @NonNull CustomEpoxyRecyclerView nativeContentRv) {
    this.rootView = rootView;
    this.nativeContentRv = nativeContentRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached view tree, with no parent to take layout parameters from.
   */
  @NonNull
  public static FNativeRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FNativeRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so parent, when given, only supplies layout parameters;
    // attaching is done separately on the next lines.
    View root = inflater.inflate(R.layout.f_native_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FNativeRulesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.native_content_rv;
      // A null result means the inflated tree has no view with this id, and that case is sent to
      // the error path below.
      CustomEpoxyRecyclerView nativeContentRv = ViewBindings.findChildViewById(rootView, id);
      if (nativeContentRv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FNativeRulesBinding((LinearLayout) rootView, nativeContentRv);
    }
    // This point is reached only through the break, with id still holding the id whose lookup
    // failed; getResourceName turns it into a readable "package:id/native_content_rv" form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
