package com.tormevex.publish.view;

public interface ReplyListener {
    /** 1 default, 2 image panel, 3 audio panel, 4 comment. */
    void onDisplayStatusChanged(int status);

    void doReply();
}
