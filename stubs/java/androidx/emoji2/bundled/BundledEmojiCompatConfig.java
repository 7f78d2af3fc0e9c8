// Stand-in for androidx.emoji2:emoji2-bundled (BundledEmojiCompatConfig), which Maven Central does
// not serve as a usable artifact. The real one loads the emoji font bundled in its assets; this
// build ships no emoji font, so loading reports failure and EmojiCompat keeps the system emoji.
package androidx.emoji2.bundled;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
  public BundledEmojiCompatConfig(@NonNull Context context) {
    super(new NoBundledFontLoader());
  }

  private static final class NoBundledFontLoader implements EmojiCompat.MetadataRepoLoader {
    @Override
    public void load(@NonNull EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
      loaderCallback.onFailed(new IllegalStateException("No bundled emoji font in this build"));
    }
  }
}
