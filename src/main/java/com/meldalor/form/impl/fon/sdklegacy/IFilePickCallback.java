package com.meldalor.form.impl.fon.sdklegacy;

import java.util.List;

/** The screen that picks a file for a form's upload field and hands it to the field's uploader. */
public interface IFilePickCallback {
    void pickFile(FileUploader uploader, Long maxFileSizeBytes, List<String> allowedFileExtensions);
}
