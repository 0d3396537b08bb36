// Stand-in for the MSA OAID SDK's identifiers (com.bun.supplier.IdSupplier): the OAID only.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
