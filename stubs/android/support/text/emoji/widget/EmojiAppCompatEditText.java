// Stand-in for EmojiCompat's EditText (android.support.text.emoji, not served): the platform font
// draws the emoji, so it is a plain AppCompatEditText.
package android.support.text.emoji.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class EmojiAppCompatEditText extends AppCompatEditText {
    public EmojiAppCompatEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}
