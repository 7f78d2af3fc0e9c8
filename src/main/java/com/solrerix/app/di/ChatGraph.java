package com.solrerix.app.di;

import android.app.Application;

import com.meldalor.feature.chat.api.domain.controller.IChatController;
import com.meldalor.feature.chat.api.domain.repository.IChatRepository;
import com.meldalor.feature.chat.api.domain.usecase.IChatAttachmentDownloadUC;
import com.meldalor.feature.chat.api.domain.usecase.IChatMessagesUC;
import com.meldalor.feature.chat.api.domain.usecase.IChatNewMessageUC;
import com.meldalor.feature.chat.api.domain.usecase.IChatNotificationsUC;
import com.meldalor.feature.chat.api.domain.usecase.IChatUnreadMessagesCountUC;
import com.meldalor.feature.chat.commons.domain.controller.livetex.LivetexChatController;
import com.meldalor.feature.chat.commons.domain.controller.usedesk.UsedeskChatController;
import com.meldalor.feature.chat.commons.domain.controller.usedesk.UsedeskMessageConverter;
import com.meldalor.feature.chat.commons.domain.repository.ChatRepository;
import com.meldalor.feature.chat.commons.domain.usecase.ChatAttachmentDownloadUC;
import com.meldalor.feature.chat.commons.domain.usecase.ChatMessagesUC;
import com.meldalor.feature.chat.commons.domain.usecase.ChatNewMessageUC;
import com.meldalor.feature.chat.commons.domain.usecase.ChatNotificationsUC;
import com.meldalor.feature.chat.commons.domain.usecase.ChatUnreadMessagesCountUC;
import com.meldalor.feature.chat.commons.domain.usecase.UsedeskUserDataCacheUC;
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The support chat, written by hand in the style of the generated factories. Application-wide: the
 * chat's local store (Room database and dialog state), the chat controller over the LiveTex SDK,
 * the chat's notifications use case (the chat screen flag for the push listener, the operator's
 * messages as in-app popups through {@code inAppMessagingPopupsUCProvider}, asked for only when the
 * popups stream runs) and the unread messages' count. One per chat screen: the messages' state
 * with the attachments' downloads, and the new message.
 */
public final class ChatGraph {
  public final Provider<IChatRepository> chatRepositoryProvider;

  public final Provider<IChatController> chatControllerProvider;

  public final Provider<IChatNotificationsUC> chatNotificationsUCProvider;

  /** The unread operator messages' count, for the side menu's badge. */
  public final Provider<IChatUnreadMessagesCountUC> chatUnreadMessagesCountUCProvider;

  /** The attachments' downloads into the chat's cache. */
  public final Provider<IChatAttachmentDownloadUC> chatAttachmentDownloadUCProvider;

  /** The chat's state for the screen (unscoped: each screen keeps its downloads in progress). */
  public final Provider<IChatMessagesUC> chatMessagesUCProvider;

  /** The new message being written on the chat screen (unscoped: one per screen). */
  public final Provider<IChatNewMessageUC> chatNewMessageUCProvider;

  public ChatGraph(final BettingAppComponent component, final ApplicationGraph app,
      final Provider<IInAppMessagingPopupsUC> inAppMessagingPopupsUCProvider) {
    this.chatRepositoryProvider = DoubleCheck.provider(() -> new ChatRepository(component.context(), component.gson()));
    // The config's Usedesk block picks the Usedesk chat; without it the chat runs on LiveTex.
    this.chatControllerProvider = DoubleCheck.provider(() -> app.appFeaturesProvider.get().getChat().getUsedescConfiguration() != null
        ? new UsedeskChatController(component.context(), component.schedulerProvider(), chatRepositoryProvider.get(),
            component.appMetaInfo(), app.appFeaturesProvider.get(), app.sessionWatcherProvider.get(),
            new UsedeskUserDataCacheUC(component.context()), app.profileGraph.profileControllerProvider.get(),
            new UsedeskMessageConverter(), app.pushTokenManagerProvider.get())
        : new LivetexChatController(component.context(),
        component.schedulerProvider(), app.deviceInfoProvider.get(), app.profileGraph.profileWatcherProvider.get(),
        chatRepositoryProvider.get(), app.clockProvider.get(), app.appFeaturesProvider.get(),
        app.sessionWatcherProvider.get(), app.pushTokenManagerProvider.get()));
    this.chatNotificationsUCProvider = DoubleCheck.provider(() -> new ChatNotificationsUC(
        chatControllerProvider.get(), DoubleCheck.lazy(inAppMessagingPopupsUCProvider)));
    this.chatUnreadMessagesCountUCProvider = DoubleCheck.provider(
        () -> new ChatUnreadMessagesCountUC(chatControllerProvider.get()));
    this.chatAttachmentDownloadUCProvider = () -> new ChatAttachmentDownloadUC(
        (Application) component.context(), component.httpClientBuilder().build());
    this.chatMessagesUCProvider = () -> new ChatMessagesUC(chatControllerProvider.get(),
        chatAttachmentDownloadUCProvider.get(), component.schedulerProvider(), (Application) component.context());
    this.chatNewMessageUCProvider = () -> new ChatNewMessageUC(component.schedulerProvider(), chatControllerProvider.get());
  }
}
