// Stand-in for EmojiCompat (android.support.text.emoji, not served at any version): the platform
// font draws the emoji, so there is no emoji font to load.
package android.support.text.emoji;

public class EmojiCompat {
    private static volatile EmojiCompat instance;

    public abstract static class Config {
    }

    public static EmojiCompat init(Config config) {
        if (instance == null) instance = new EmojiCompat();
        return instance;
    }
}
