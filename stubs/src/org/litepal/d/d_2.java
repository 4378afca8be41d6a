// Stand-in for LitePal's model base class (not served); BookInfo extends it and nothing calls LitePal.
package org.litepal.d;

public class d_2 {
}
