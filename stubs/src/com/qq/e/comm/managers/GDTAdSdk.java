// Stand-in for the GDT ad SDK (com.qq.e, not served): its start. The plain ads need no app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
