/*
 * Binds a dialog layout rooted in a FrameLayout to its single message text view. inflate creates
 * the tree detached, attaches it to the parent only on request and then calls bind. bind finds the
 * text view by id or throws a NullPointerException carrying that id's resource name.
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

import com.meldalor.signin.impl.fon.R;
import com.google.android.material.textview.MaterialTextView;

public final class VhAuthInstructionsDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView messageTv;

  private VhAuthInstructionsDialogBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView messageTv) {
    this.rootView = rootView;
    this.messageTv = messageTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VhAuthInstructionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VhAuthInstructionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here; a true attachToParent adds it afterward, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.vh_auth_instructions_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhAuthInstructionsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is not found.
    int id;
    missingId: {
      id = R.id.message_tv;
      MaterialTextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new VhAuthInstructionsDialogBinding((FrameLayout) rootView, messageTv);
    }
    // Reached only when the message view is missing, so id here always holds R.id.message_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
