// Stand-in for the MSA OAID SDK (not served): the identifier callback.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
