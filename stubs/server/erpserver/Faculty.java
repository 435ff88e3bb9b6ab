/*
 * ERP server replacement (stubs/): endpoints of the faculty screens (home, profile, academics, timetables, notifications, contact)
 * whose answers are computed from the records or that change them.
 */
package erpserver;

final class Faculty {
    private Faculty() {
    }

    static void register(ErpServer server) {
    }
}
