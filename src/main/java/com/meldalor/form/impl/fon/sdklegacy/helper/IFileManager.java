/*
 * Declares the per-field file store that a form's upload fields share. Callers append, remove or
 * clear files by field name and observe the whole grouping, where each field name is paired with
 * its files' display names and local files.
 */
package com.meldalor.form.impl.fon.sdklegacy.helper;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/** The files attached to a form's upload fields, grouped by field name. */
public interface IFileManager {

    interface IFileContent {
        String getFileName();

        File getFile();
    }

    interface IFieldContent {
        String getFieldName();

        List<IFileContent> getFileContents();
    }

    Observable<List<IFieldContent>> contentObservable();

    void appendFileToField(String fieldName, String fileName, File file);

    void removeFileFromField(String fieldName, File file);

    void clearContent(String fieldName);
}
