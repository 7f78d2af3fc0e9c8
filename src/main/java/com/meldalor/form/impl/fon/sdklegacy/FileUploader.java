/*
 * Binds one form field name to a shared IFileManager, so callers can read, add, remove and clear
 * that field's files without passing the name each time.
 */
package com.meldalor.form.impl.fon.sdklegacy;

import com.meldalor.form.impl.fon.sdklegacy.helper.IFileManager;

import io.reactivex.Observable;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class FileUploader {

    private final String fieldName;
    private final IFileManager fileManager;

    public FileUploader(final String fieldName,
                        final IFileManager fileManager) {
        this.fieldName   = fieldName;
        this.fileManager = fileManager;
    }

    public Observable<List<IFileManager.IFileContent>> content() {
        // Maps each emission of all fields' contents to this field's files. The first entry with a
        // matching name wins, and an emission with no match yields an empty list instead of an
        // error.
        return fileManager.contentObservable().map(fieldContents -> {
            for (IFileManager.IFieldContent fieldContent : fieldContents) {
                if (fieldName.equals(fieldContent.getFieldName())) {
                    return fieldContent.getFileContents();
                }
            }
            return Collections.emptyList();
        });
    }

    public void appendFile(String fileName,
                           File file) {
        fileManager.appendFileToField(fieldName, fileName, file);
    }

    public void removeFile(File file) {
        fileManager.removeFileFromField(fieldName, file);
    }

    public void clearContent() {
        fileManager.clearContent(fieldName);
    }
}
