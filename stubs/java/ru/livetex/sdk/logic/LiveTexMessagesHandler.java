// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.logic.LiveTexMessagesHandler (see LiveTex).
// There is no LiveTex service and no operator: the dialog is kept in memory. What the visitor sends
// comes back in the history (as the service echoes it), the first message puts the dialog in the
// queue, and a connection gets the history and dialog state so far.
package ru.livetex.sdk.logic;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import ru.livetex.sdk.entity.Creator;
import ru.livetex.sdk.entity.CreatorType;
import ru.livetex.sdk.entity.DepartmentRequestEntity;
import ru.livetex.sdk.entity.DialogState;
import ru.livetex.sdk.entity.EmployeeTypingEvent;
import ru.livetex.sdk.entity.FileMessage;
import ru.livetex.sdk.entity.FileUploadedResponse;
import ru.livetex.sdk.entity.GenericMessage;
import ru.livetex.sdk.entity.HistoryEntity;
import ru.livetex.sdk.entity.ResponseEntity;
import ru.livetex.sdk.entity.TextMessage;

public final class LiveTexMessagesHandler {
  private final Subject<DialogState> dialogStates = PublishSubject.<DialogState>create().toSerialized();

  private final Subject<DepartmentRequestEntity> departmentRequests =
      PublishSubject.<DepartmentRequestEntity>create().toSerialized();

  private final Subject<HistoryEntity> historyUpdates = PublishSubject.<HistoryEntity>create().toSerialized();

  private final Subject<EmployeeTypingEvent> employeeTyping =
      PublishSubject.<EmployeeTypingEvent>create().toSerialized();

  private final List<GenericMessage> history = new ArrayList<>();

  private DialogState dialogState;

  public Observable<DialogState> dialogStateUpdate() {
    return dialogStates;
  }

  public Observable<DepartmentRequestEntity> departmentRequest() {
    return departmentRequests;
  }

  public Observable<HistoryEntity> historyUpdate() {
    return historyUpdates;
  }

  public Observable<EmployeeTypingEvent> employeeTyping() {
    return employeeTyping;
  }

  public Single<ResponseEntity> sendTextMessage(String text) {
    return Single.fromCallable(() -> send(new TextMessage(UUID.randomUUID().toString(), new Date(),
        new Creator(CreatorType.VISITOR, null), text)));
  }

  public Single<ResponseEntity> sendFileMessage(FileUploadedResponse file) {
    return Single.fromCallable(() -> send(new FileMessage(UUID.randomUUID().toString(), new Date(),
        new Creator(CreatorType.VISITOR, null), file.getFileUrl(), file.getName())));
  }

  public Single<ResponseEntity> sendDepartmentSelectionEvent(String departmentId) {
    return Single.fromCallable(() -> new ResponseEntity(null));
  }

  /** The visitor's name, phone, e-mail and attributes, shown to the operators. */
  public void sendAttributes(String name, String phone, String email, Map<String, String> attributes) {
  }

  /** The service's greeting of a (re)connected visitor: the history and dialog state so far. */
  public void onConnected() {
    List<GenericMessage> messages;
    DialogState state;
    synchronized (this) {
      messages = new ArrayList<>(history);
      state = dialogState;
    }
    if (!messages.isEmpty()) {
      historyUpdates.onNext(new HistoryEntity(messages));
    }
    if (state != null) {
      dialogStates.onNext(state);
    }
  }

  private ResponseEntity send(GenericMessage message) {
    DialogState queued = null;
    synchronized (this) {
      history.add(message);
      if (dialogState == null) {
        dialogState = queued = new DialogState(DialogState.DialogStatus.QUEUE, null);
      }
    }
    historyUpdates.onNext(new HistoryEntity(Collections.singletonList(message)));
    if (queued != null) {
      dialogStates.onNext(queued);
    }
    return new ResponseEntity(null);
  }
}
