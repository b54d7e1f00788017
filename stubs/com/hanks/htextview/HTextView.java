/*
 * Stand-in for com.hanks.htextview.HTextView (a TextView with animated text changes, not served
 * by Maven Central in the version called here): animateText shows the new text.
 */
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plain setText, without the library's animation.
     */
    public void animateText(CharSequence text) {
        setText(text);
    }
}
