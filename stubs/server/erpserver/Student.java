/*
 * ERP server replacement (stubs/): endpoints of the student screens (home, information, academics, timetable, CBCS, notifications, contact)
 * whose answers are computed from the records or that change them.
 */
package erpserver;

final class Student {
    private Student() {
    }

    static void register(ErpServer server) {
    }
}
