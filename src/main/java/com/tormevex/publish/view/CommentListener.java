/*
 * Callbacks for a tap on a comment field and for that field gaining or losing focus.
 */
package com.tormevex.publish.view;

import android.content.Context;

public interface CommentListener {
    void onCommentClick(Context context);

    void onCommentFocusChanged(Context context, boolean hasFocus);
}
