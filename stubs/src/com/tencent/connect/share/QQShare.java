// Stand-in for the QQ SDK (com.tencent.connect, not served): share types.
package com.tencent.connect.share;

public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
}
