// Stand-in for the MSA OAID SDK (not served): the identifier holder.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getAAID();
}
