/*
 * ERP server replacement (stubs/): endpoints of the attendance: posted days and the reports computed from them (faculty and student screens)
 * whose answers are computed from the records or that change them.
 */
package erpserver;

final class Attendance {
    private Attendance() {
    }

    static void register(ErpServer server) {
    }
}
