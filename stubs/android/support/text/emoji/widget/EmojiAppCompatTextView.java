// Stand-in for EmojiCompat's TextView (android.support.text.emoji, not served): the platform font
// draws the emoji, so it is a plain AppCompatTextView.
package android.support.text.emoji.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class EmojiAppCompatTextView extends AppCompatTextView {
    public EmojiAppCompatTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
