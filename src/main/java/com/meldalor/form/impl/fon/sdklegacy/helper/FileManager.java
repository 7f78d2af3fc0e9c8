/*
 * Stores the files picked for each upload field under a lock, and publishes a read-only copy of
 * the whole grouping after every change. A later call to upload copies the store and sends each
 * file in order, one at a time. Every file ends as a FileID.Success or a FileID.Failure, so a
 * single bad file never fails the whole upload. The results come back as one FieldResult per
 * field, in the order each field first received a file.
 */
package com.meldalor.form.impl.fon.sdklegacy.helper;

import com.meldalor.form.impl.fon.sdklegacy.ICustomerSupportHandle;
import com.meldalor.form.impl.fon.sdklegacy.response.TicketContentUploadResponse;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the files picked for each upload field of a form and uploads them before a ticket submit.
 * Each file becomes a Success with the server's id or a Failure; fields keep their order.
 */
public class FileManager implements IFileManager {

    /**
     * Result of one file's upload; the only subclasses are Success and Failure, so callers tell
     * them apart with instanceof.
     */
    public abstract static class FileID {
        public static final class Success extends FileID {
            private final String id;

            public Success(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Carries a read or transport error, or an IllegalStateException built from the server's
         * error message when it refused the file or sent no id.
         */
        public static final class Failure extends FileID {
            private final Throwable error;

            public Failure(Throwable error) {
                this.error = error;
            }

            public Throwable getError() {
                return error;
            }
        }
    }

    /**
     * Holds one field's upload results in the same order as that field's files.
     */
    public static final class FieldResult {
        private final String fieldName;
        private final List<FileID> fileIDs;

        public FieldResult(String fieldName, List<FileID> fileIDs) {
            this.fieldName = fieldName;
            this.fileIDs = fileIDs;
        }

        public String getFieldName() {
            return fieldName;
        }

        public List<FileID> getFileIDs() {
            return fileIDs;
        }
    }

    private static final class FileContent implements IFileContent {
        private final String fileName;
        private final File file;

        FileContent(String fileName, File file) {
            this.fileName = fileName;
            this.file = file;
        }

        @Override
        public String getFileName() {
            return fileName;
        }

        @Override
        public File getFile() {
            return file;
        }
    }

    private static final class FieldContent implements IFieldContent {
        private final String fieldName;
        private final List<IFileContent> fileContents;

        FieldContent(String fieldName, List<IFileContent> fileContents) {
            this.fieldName = fieldName;
            this.fileContents = fileContents;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }

        @Override
        public List<IFileContent> getFileContents() {
            return fileContents;
        }
    }

    /**
     * LinkedHashMap keeps each field in the order its first file was appended, so clearing a field
     * and appending to it again moves it to the end. A field whose last file was removed stays
     * here with an empty list.
     */
    private final Map<String, List<IFileContent>> contents = new LinkedHashMap<>();
    /**
     * Starts with an empty list so a new subscriber always receives something at once. onNext is
     * reached only through publish, which runs only inside the synchronized mutators, so emissions
     * never interleave.
     */
    private final BehaviorSubject<List<IFieldContent>> subject = BehaviorSubject.createDefault(Collections.<IFieldContent>emptyList());

    @Override
    public Observable<List<IFieldContent>> contentObservable() {
        return subject;
    }

    @Override
    public synchronized void appendFileToField(String fieldName, String fileName, File file) {
        List<IFileContent> files = contents.get(fieldName);
        if (files == null) {
            files = new ArrayList<>();
            contents.put(fieldName, files);
        }
        files.add(new FileContent(fileName, file));
        publish();
    }

    /**
     * Nothing is published for a field that is not in the map.
     */
    @Override
    public synchronized void removeFileFromField(String fieldName, File file) {
        List<IFileContent> files = contents.get(fieldName);
        if (files != null) {
            // Only the first entry whose File equals the given one is removed, so the same file
            // appended twice needs two calls.
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).getFile().equals(file)) {
                    files.remove(i);
                    break;
                }
            }
            publish();
        }
    }

    @Override
    public synchronized void clearContent(String fieldName) {
        contents.remove(fieldName);
        publish();
    }

    /** Uploads every kept file one after another. */
    public Single<List<FieldResult>> upload(final ICustomerSupportHandle handle) {
        // Copies each field's list under the lock, so files appended or removed while an upload
        // runs do not change what that upload sends.
        final Map<String, List<IFileContent>> snapshot;
        synchronized (this) {
            snapshot = new LinkedHashMap<>();
            for (Map.Entry<String, List<IFileContent>> e : contents.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        // concatMapSingle runs one upload at a time and keeps the order. For example, field a with
        // two files and field b with one are sent as a1, a2, b1 and give [a: [id1, id2], b:
        // [id3]].
        return Observable.fromIterable(snapshot.entrySet())
                .concatMapSingle(entry -> Observable.fromIterable(entry.getValue())
                        .concatMapSingle(content -> uploadOne(handle, content))
                        .toList()
                        .map(ids -> new FieldResult(entry.getKey(), ids)))
                .toList();
    }

    /**
     * Reads the whole file into memory only when the Single is subscribed. onErrorReturn turns a
     * read failure or a failed call into a Failure, so the remaining files are still sent.
     */
    private static Single<FileID> uploadOne(ICustomerSupportHandle handle, IFileContent content) {
        return Single.fromCallable(() -> Files.readAllBytes(content.getFile().toPath()))
                .flatMap(bytes -> handle.uploadContent(content.getFileName(), bytes))
                .map(response -> response.isSuccess() && response.getId() != null
                        ? (FileID) new FileID.Success(response.getId())
                        : new FileID.Failure(new IllegalStateException(response.getErrorMessage())))
                .onErrorReturn(FileID.Failure::new);
    }

    private void publish() {
        List<IFieldContent> list = new ArrayList<>();
        for (Map.Entry<String, List<IFileContent>> e : contents.entrySet()) {
            // Each field's list is copied and wrapped as unmodifiable, so later edits to the store
            // never reach a list a subscriber already holds.
            list.add(new FieldContent(e.getKey(), Collections.unmodifiableList(new ArrayList<>(e.getValue()))));
        }
        subject.onNext(list);
    }
}
