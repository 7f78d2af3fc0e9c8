/*
 * Binds the v_problem_state_2 layout, exposing a MaterialButton action plus title and description
 * MaterialTextViews. inflate attaches the layout into a parent and passes that parent to bind, so
 * the parent serves as root. bind requires all three views and throws a NullPointerException that
 * names the first one it cannot find.
 */
package com.meldalor.core.uikit.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.uikit.widgets.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VProblemState2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton actionB;

  @NonNull
  public final MaterialTextView descriptionTv;

  @NonNull
  public final MaterialTextView titleTv;

  private VProblemState2Binding(@NonNull View rootView, @NonNull MaterialButton actionB,
      @NonNull MaterialTextView descriptionTv, @NonNull MaterialTextView titleTv) {
    this.rootView = rootView;
    this.actionB = actionB;
    this.descriptionTv = descriptionTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VProblemState2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Adds the views into parent instead of returning a detached tree; bind below must therefore
    // search parent.
    inflater.inflate(R.layout.v_problem_state_2, parent);
    return VProblemState2Binding.bind(parent);
  }

  @NonNull
  public static VProblemState2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id before searching, so after a break id identifies exactly the view
    // that was missing.
    missingId: {
      id = R.id.action_b;
      MaterialButton actionB = ViewBindings.findChildViewById(rootView, id);
      if (actionB == null) {
        break missingId;
      }

      id = R.id.description_tv;
      MaterialTextView descriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MaterialTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new VProblemState2Binding(rootView, actionB, descriptionTv, titleTv);
    }
    // Converts the missing id into a resource name; the exception type is NullPointerException,
    // not a resource exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
