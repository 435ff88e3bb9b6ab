/*
 * ERP server replacement (stubs/): endpoints of the faculty screens (home, profile, academics, timetables, notifications, contact)
 * whose answers are computed from the records or that change them.
 *
 * Reads the shared tables "faculty" (sign-in) and "timetable", "programs", "branches", "semesters",
 * "sections", "subjects" (college), the attendance area's "attendance", and this area's
 * "facultyprofile" and "feedback". Dates are yyyy-MM-dd; the server's today is the machine's date.
 */
package erpserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Faculty {
    private Faculty() {
    }

    static void register(final ErpServer server) {
        // The faculty member (sign-in's record) with the profile kept here, the academic year and
        // the server's today.
        server.on("IMAGE/FacultyAfterLoginDetails", call -> {
            JSONArray found = server.lookup("faculty", call.query);
            JSONArray rows = new JSONArray();
            for (int i = 0; i < found.length(); i++) {
                JSONObject row = new JSONObject(found.getJSONObject(i).toString());
                JSONArray profile = server.lookup("facultyprofile", values(row, "GrpCode", "ColCode", "EmpId"));
                for (int p = 0; p < profile.length(); p++) {
                    for (Iterator<String> keys = profile.getJSONObject(p).keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.put(key, profile.getJSONObject(p).get(key));
                    }
                }
                rows.put(row.put("CurDate", LocalDate.now().toString()));
            }
            return ErpServer.rows(rows);
        });

        // The faculty member's week: one row per weekday he teaches, dated in the current week,
        // with hours 1-8.
        server.on("FacultyInfo/FacultyTimeTable", call -> {
            JSONArray classes = server.lookup("timetable", call.query);
            JSONArray rows = new JSONArray();
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            for (DayOfWeek day : DayOfWeek.values()) {
                JSONObject row = new JSONObject().put("DayName", dayName(day)).put("CurentDate", monday.plusDays(day.ordinal()).toString());
                boolean teaches = false;
                for (int hour = 1; hour <= 8; hour++) {
                    JSONObject slot = at(classes, dayName(day), hour);
                    teaches |= slot != null;
                    row.put("H" + hour + "Sub", slot == null ? "" : name(server, "subjects", slot, "Name", "SubId"))
                            .put("H" + hour + "Sem", slot == null ? "" : name(server, "semesters", slot, "Semester", "ProgramId", "BranchId", "SemId"))
                            .put("H" + hour + "Branch", slot == null ? "" : name(server, "branches", slot, "BranchCode", "ProgramId", "BranchId"))
                            .put("H" + hour + "Program", slot == null ? "" : name(server, "programs", slot, "ProgramShortName", "ProgramId"));
                }
                if (teaches) {
                    rows.put(row);
                }
            }
            return ErpServer.rows(rows);
        });

        // The classes of the faculty member on the weekday of dtDate whose attendance is not yet
        // posted for that date and hour.
        server.on("FacultyInfo/FacultyLoginRemainder", call -> {
            LocalDate date;
            try {
                date = LocalDate.parse(call.get("dtDate"));
            } catch (DateTimeParseException e) {
                return ErpServer.notFound("Invalid date");
            }
            Map<String, String> values = copy(call.query);
            values.put("DayName", dayName(date.getDayOfWeek()));
            JSONArray classes = server.lookup("timetable", values);
            JSONArray rows = new JSONArray();
            for (int i = 0; i < classes.length(); i++) {
                JSONObject slot = classes.getJSONObject(i);
                Map<String, String> posted = values(slot, "GrpCode", "ColCode", "ColId", "AcYear", "ProgramId", "BranchId", "SemId", "SectionId", "SubId", "HourId");
                posted.put("AttDate", date.toString());
                if (server.lookup("attendance", posted).length() == 0) {
                    rows.put(new JSONObject().put("Day", slot.optString("DayName") + ", " + slot.optString("HourName"))
                            .put("ProgramName", name(server, "programs", slot, "ProgramShortName", "ProgramId"))
                            .put("BranchName", name(server, "branches", slot, "BranchCode", "ProgramId", "BranchId"))
                            .put("Semester", name(server, "semesters", slot, "Semester", "ProgramId", "BranchId", "SemId"))
                            .put("Section", name(server, "sections", slot, "Section", "ProgramId", "BranchId", "SemId", "SectionId"))
                            .put("Subname", name(server, "subjects", slot, "Name", "SubId"))
                            .put("AttStatus", "Not posted"));
                }
            }
            return ErpServer.rows(rows);
        });

        // A class's week (every teacher's hours): one row per weekday with hours 1-8.
        server.on("Academics/GetClassTimeTableDetails", call -> {
            Map<String, String> values = copy(call.query);
            values.remove("EmpId");
            JSONArray classes = server.lookup("timetable", values);
            JSONArray rows = new JSONArray();
            for (DayOfWeek day : DayOfWeek.values()) {
                JSONObject row = new JSONObject().put("DayName", dayName(day));
                boolean taught = false;
                for (int hour = 1; hour <= 8; hour++) {
                    JSONObject slot = at(classes, dayName(day), hour);
                    taught |= slot != null;
                    row.put("Hr" + hour + "SubName", slot == null ? "" : name(server, "subjects", slot, "Name", "SubId"));
                }
                if (taught) {
                    rows.put(row);
                }
            }
            return ErpServer.rows(rows);
        });

        // Feedback: one row per subject of the class for the month, from the students' ratings
        // (1-5); EmpId 0 asks for every teacher.
        server.on("Academics/FeedBack", call -> {
            Map<String, String> values = copy(call.query);
            if (call.get("EmpId").equals("0")) {
                values.remove("EmpId");
            }
            JSONArray ratings = server.lookup("feedback", values);
            Map<String, JSONObject> subjects = new LinkedHashMap<>();
            for (int i = 0; i < ratings.length(); i++) {
                JSONObject rating = ratings.getJSONObject(i);
                JSONObject row = subjects.get(rating.optString("SubId"));
                if (row == null) {
                    row = new JSONObject().put("Subject", name(server, "subjects", rating, "Name", "SubId"))
                            .put("FacultyName", name(server, "facultyprofile", rating, "Name", "EmpId")).put("Students", 0).put("Points", 0);
                    subjects.put(rating.optString("SubId"), row);
                }
                row.put("Students", row.getInt("Students") + 1).put("Points", row.getInt("Points") + rating.getInt("Rating"));
            }
            JSONArray rows = new JSONArray();
            for (JSONObject row : subjects.values()) {
                double percentage = row.getInt("Points") * 100.0 / (row.getInt("Students") * 5);
                row.remove("Points");
                rows.put(row.put("Percentage", String.format(Locale.ROOT, "%.2f", percentage)));
            }
            return ErpServer.rows(rows);
        });

        // The months in which the class gave feedback.
        server.on("Academics/MonthYear", call -> {
            JSONArray ratings = server.lookup("feedback", call.query);
            Map<String, JSONObject> months = new LinkedHashMap<>();
            for (int i = 0; i < ratings.length(); i++) {
                String month = ratings.getJSONObject(i).optString("MonthYear");
                months.put(month, new JSONObject().put("MonthYear", month));
            }
            return ErpServer.rows(new JSONArray(months.values()));
        });
    }

    private static String dayName(DayOfWeek day) {
        return day.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** The timetable row of a weekday and hour, or null. */
    private static JSONObject at(JSONArray classes, String day, int hour) throws JSONException {
        for (int i = 0; i < classes.length(); i++) {
            JSONObject row = classes.getJSONObject(i);
            if (row.optString("DayName").equalsIgnoreCase(day) && row.optInt("HourId") == hour) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> copy(Map<String, String> query) {
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        values.putAll(query);
        return values;
    }

    /** The named fields of a record, as look-up values. */
    private static Map<String, String> values(JSONObject row, String... keys) {
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String key : keys) {
            values.put(key, row.optString(key));
        }
        return values;
    }

    /** A field of the first record of a table that belongs to the row's college and ids; "" when none. */
    private static String name(ErpServer server, String table, JSONObject row, String field, String... ids) throws JSONException {
        Map<String, String> values = values(row, "GrpCode", "ColCode");
        values.putAll(values(row, ids));
        JSONArray found = server.lookup(table, values);
        return found.length() == 0 ? "" : found.getJSONObject(0).optString(field);
    }
}
