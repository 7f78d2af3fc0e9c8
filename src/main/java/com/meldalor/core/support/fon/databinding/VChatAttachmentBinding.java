/*
 * Holds direct references to the eight views of the chat attachment layout, so callers don't have
 * to look them up repeatedly. inflate attaches the layout's views to a given parent and then hands
 * that parent to bind, so the parent itself becomes the root. bind looks up each required child by
 * id in a fixed order. It builds the holder only when all eight are found; otherwise it throws,
 * naming the first id it could not find.
 */
package com.meldalor.core.support.fon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meldalor.core.support.fon.R;
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class VChatAttachmentBinding implements ViewBinding {
  /**
   * Value returned by getRoot; after inflate this is the parent that was passed in, not a view
   * created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout chatAttachmentContentContainerFl;

  @NonNull
  public final ImageView chatAttachmentErrorIv;

  @NonNull
  public final FancyProgressBar chatAttachmentFileFpb;

  @NonNull
  public final ImageView chatAttachmentFileIv;

  @NonNull
  public final MaterialTextView chatAttachmentFileTv;

  @NonNull
  public final LinearLayout chatAttachmentInnerContainerLl;

  @NonNull
  public final FrameLayout chatAttachmentMainContainerFl;

  @NonNull
  public final ImageView chatAttachmentRemoveIv;

  /**
   * Only bind creates instances, and it passes views it has already checked to be non-null.
   */
  private VChatAttachmentBinding(@NonNull View rootView,
      @NonNull FrameLayout chatAttachmentContentContainerFl,
      @NonNull ImageView chatAttachmentErrorIv, @NonNull FancyProgressBar chatAttachmentFileFpb,
      @NonNull ImageView chatAttachmentFileIv, @NonNull MaterialTextView chatAttachmentFileTv,
      @NonNull LinearLayout chatAttachmentInnerContainerLl,
      @NonNull FrameLayout chatAttachmentMainContainerFl,
      @NonNull ImageView chatAttachmentRemoveIv) {
    this.rootView = rootView;
    this.chatAttachmentContentContainerFl = chatAttachmentContentContainerFl;
    this.chatAttachmentErrorIv = chatAttachmentErrorIv;
    this.chatAttachmentFileFpb = chatAttachmentFileFpb;
    this.chatAttachmentFileIv = chatAttachmentFileIv;
    this.chatAttachmentFileTv = chatAttachmentFileTv;
    this.chatAttachmentInnerContainerLl = chatAttachmentInnerContainerLl;
    this.chatAttachmentMainContainerFl = chatAttachmentMainContainerFl;
    this.chatAttachmentRemoveIv = chatAttachmentRemoveIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VChatAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because parent receives the inflated views and then serves as the root; a
    // null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to parent, which is why bind is then
    // run on parent rather than on a returned view.
    inflater.inflate(R.layout.v_chat_attachment, parent);
    return VChatAttachmentBinding.bind(parent);
  }

  @NonNull
  public static VChatAttachmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup sets id first, so after a break id holds the resource that was not found. For
    // example, if chat_attachment_file_iv is absent, the three earlier lookups have succeeded and
    // id is that view's id.
    missingId: {
      id = R.id.chat_attachment_content_container_fl;
      FrameLayout chatAttachmentContentContainerFl = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentContentContainerFl == null) {
        break missingId;
      }

      id = R.id.chat_attachment_error_iv;
      ImageView chatAttachmentErrorIv = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentErrorIv == null) {
        break missingId;
      }

      id = R.id.chat_attachment_file_fpb;
      FancyProgressBar chatAttachmentFileFpb = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentFileFpb == null) {
        break missingId;
      }

      id = R.id.chat_attachment_file_iv;
      ImageView chatAttachmentFileIv = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentFileIv == null) {
        break missingId;
      }

      id = R.id.chat_attachment_file_tv;
      MaterialTextView chatAttachmentFileTv = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentFileTv == null) {
        break missingId;
      }

      id = R.id.chat_attachment_inner_container_ll;
      LinearLayout chatAttachmentInnerContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentInnerContainerLl == null) {
        break missingId;
      }

      id = R.id.chat_attachment_main_container_fl;
      FrameLayout chatAttachmentMainContainerFl = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentMainContainerFl == null) {
        break missingId;
      }

      id = R.id.chat_attachment_remove_iv;
      ImageView chatAttachmentRemoveIv = ViewBindings.findChildViewById(rootView, id);
      if (chatAttachmentRemoveIv == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new VChatAttachmentBinding((View) rootView, chatAttachmentContentContainerFl,
          chatAttachmentErrorIv, chatAttachmentFileFpb, chatAttachmentFileIv, chatAttachmentFileTv,
          chatAttachmentInnerContainerLl, chatAttachmentMainContainerFl, chatAttachmentRemoveIv);
    }
    // Turns the numeric id into its resource name so the exception message identifies which layout
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
