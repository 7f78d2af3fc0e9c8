// Stand-in for the LiveTex chat SDK's ru.livetex.sdk.network.ApiManager (see LiveTex): an upload
// keeps the file where it is and answers its URL.
package ru.livetex.sdk.network;

import io.reactivex.Single;
import java.io.File;
import java.io.FileNotFoundException;
import ru.livetex.sdk.entity.FileUploadedResponse;

public final class ApiManager {
  public Single<FileUploadedResponse> uploadFile(File file) {
    return Single.fromCallable(() -> {
      if (!file.isFile()) {
        throw new FileNotFoundException(file.getPath());
      }
      return new FileUploadedResponse(file.toURI().toString(), file.getName());
    });
  }
}
