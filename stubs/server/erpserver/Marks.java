/*
 * ERP server replacement (stubs/): endpoints of the marks, exam timetables and certificates
 * whose answers are computed from the records or that change them.
 */
package erpserver;

final class Marks {
    private Marks() {
    }

    static void register(ErpServer server) {
    }
}
