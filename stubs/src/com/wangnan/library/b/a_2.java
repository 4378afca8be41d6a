// Stand-in for GestureLockView's point model (com.wangnan.library, not served): centre a, b and radius c.
package com.wangnan.library.b;

public class a_2 {
    public float a;
    public float b;
    public float c;
}
