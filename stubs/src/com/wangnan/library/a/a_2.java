// Stand-in for GestureLockView's listener (com.wangnan.library, not served), under the name the app calls.
package com.wangnan.library.a;

public interface a_2 {
    /** The finger touched the first point. */
    void a();

    /** The pattern so far, one digit (0-8) a point. */
    void b(String progress);

    void onComplete(String password);
}
