/*
 * ERP server replacement (stubs/): endpoints of the fee payment (the ERP's own fee endpoints; the payment gateways answer unpaid)
 * whose answers are computed from the records or that change them.
 */
package erpserver;

final class Fees {
    private Fees() {
    }

    static void register(ErpServer server) {
    }
}
