// Stand-in for the QQ SDK (com.tencent.connect, not served): its request codes.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_API = 10100;
    public static final int REQUEST_LOGIN = 11101;
}
