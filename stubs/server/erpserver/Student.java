/*
 * ERP server replacement (stubs/): endpoints of the student screens (home, information, academics, timetable, CBCS, notifications, contact)
 * whose answers are computed from the records or that change them.
 *
 * StudentAfterLoginDetails joins the student's record ("studentinfo") with the class the "roll"
 * puts the student in (program, branch, semester names from the college section) and the
 * server's today (CurDate, yyyy-MM-dd). StudentTimeTable answers the periods of the weekday of
 * the date sent. Holidays and calendar entries get their duration from their dates. The CBCS
 * lists lead with the "--Please select ...--" entry the screen compares against; the CBCS post
 * stores the student's choice for a subject.
 */
package erpserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Student {
    private static final Pattern HOUR_TIMES = Pattern.compile("\\((\\d{1,2}:\\d{2})\\s*-\\s*(\\d{1,2}:\\d{2})\\)");

    private Student() {
    }

    static void register(final ErpServer server) {
        server.on("IMAGE/StudentAfterLoginDetails", call -> {
            JSONObject info = first(server, "studentinfo", values("GrpCode", call.get("GrpCode"), "ColCode", call.get("ColCode"), "HTNo", call.get("Username")));
            JSONObject roll = info == null ? null : first(server, "roll", values("ColId", info.optString("ColId"), "StudId", info.optString("StudId")));
            if (roll == null) {
                return ErpServer.notFound("No student with this hall ticket number");
            }
            JSONObject row = new JSONObject(info.toString());
            Map<String, String> ofClass = values("ColId", roll.optString("ColId"), "ProgramId", roll.optString("ProgramId"),
                    "BranchId", roll.optString("BranchId"), "SemId", roll.optString("SemId"));
            for (String key : new String[]{"ProgramId", "BranchId", "SemId", "SectionId"}) {
                row.put(key, roll.optInt(key));
            }
            JSONObject program = first(server, "programs", values("ColId", roll.optString("ColId"), "ProgramId", roll.optString("ProgramId")));
            JSONObject branch = first(server, "branches", ofClass);
            JSONObject semester = first(server, "semesters", ofClass);
            row.put("ProgramShortName", program == null ? "" : program.optString("ProgramShortName"));
            row.put("BranchCode", branch == null ? "" : branch.optString("BranchCode"));
            row.put("Semester", semester == null ? "" : semester.optString("Semester"));
            if (semester != null) {
                row.put("AcYear", semester.optString("AcYear"));
            }
            row.put("Email", info.optString("StudentEmail"));
            row.put("CurDate", LocalDate.now().toString());
            return ErpServer.rows(new JSONArray().put(row));
        });

        server.on("StudentAttendance/StudentTimeTable", call -> {
            JSONObject roll = first(server, "roll", values("GrpCode", call.get("GrpCode"), "ColCode", call.get("ColCode"),
                    "ColId", call.get("ColId"), "StudId", call.get("StudId")));
            LocalDate date;
            try {
                date = LocalDate.parse(call.get("DtDate").trim());
            } catch (DateTimeParseException e) {
                return ErpServer.notFound("DtDate must be yyyy-MM-dd");
            }
            if (roll == null) {
                return ErpServer.notFound("No student with this id");
            }
            String dayName = date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            Map<String, String> ofDay = values("GrpCode", roll.optString("GrpCode"), "ColCode", roll.optString("ColCode"),
                    "ColId", roll.optString("ColId"), "AcYear", call.get("AcYear"), "DayName", dayName,
                    "ProgramId", roll.optString("ProgramId"), "BranchId", roll.optString("BranchId"),
                    "SemId", roll.optString("SemId"), "SectionId", roll.optString("SectionId"));
            JSONArray periods = server.lookup("timetable", ofDay);
            if (periods.length() == 0) {
                return ErpServer.notFound("No classes on " + dayName);
            }
            JSONObject day = new JSONObject().put("DayName", dayName).put("CurDate", date.toString());
            for (int h = 1; h <= 8; h++) {
                day.put("H" + h + "Sub", "").put("H" + h + "EmpName", "").put("Hr" + h + "FromTime", "").put("Hr" + h + "ToTime", "");
            }
            for (int i = 0; i < periods.length(); i++) {
                JSONObject period = periods.getJSONObject(i);
                int h = period.optInt("HourId");
                if (h < 1 || h > 8) {
                    continue;
                }
                JSONObject subject = first(server, "subjects", values("ColId", period.optString("ColId"), "SubId", period.optString("SubId")));
                JSONObject faculty = first(server, "faculty", values("ColId", period.optString("ColId"), "EmpId", period.optString("EmpId")));
                day.put("H" + h + "Sub", subject == null ? "" : subject.optString("Name"));
                day.put("H" + h + "EmpName", faculty == null ? "" : faculty.optString("Name"));
                Matcher times = HOUR_TIMES.matcher(period.optString("HourName"));
                if (times.find()) {
                    day.put("Hr" + h + "FromTime", times.group(1)).put("Hr" + h + "ToTime", times.group(2));
                }
            }
            return ErpServer.rows(new JSONArray().put(day));
        });

        for (String path : new String[]{"Academics/HolidayDetails", "Academics/AcCalendar"}) {
            server.on(path, call -> {
                JSONArray found = server.lookup(path, call.query);
                JSONArray shown = new JSONArray();
                for (int i = 0; i < found.length(); i++) {
                    JSONObject row = new JSONObject(found.getJSONObject(i).toString());
                    shown.put(row.put("duration", duration(row.optString("FromDate"), row.optString("ToDate"))));
                }
                return ErpServer.rows(shown);
            });
        }

        list(server, "CBCS/SemDetails", "Semester", "--Please select semester--", null);
        list(server, "CBCS/CourseGrp", "GroupName", "--Please select crousegroup--", "GroupId");
        list(server, "CBCS/Branch", "BranchCode", "--Please select branch--", null);
        list(server, "CBCS/SubDet", "Name", "--Please select subject--", "SubId");
        list(server, "CBCS/FirstFaculty", "EmpName", "--Please select faculty--", "EmpId");
        list(server, "CBCS/SecondFaculty", "EmpName", "--Please select faculty--", "EmpId");

        // The choice of one student for one subject; a later choice for the same subject replaces it.
        server.on("CBCS", call -> {
            for (String id : new String[]{"SubId", "EmpId1", "EmpId2"}) {
                if (!call.get(id).matches("[1-9]\\d*")) {
                    return ErpServer.json(400, new JSONObject().put("StatusCode", "400").put("Message", "Choose the subject and both faculty"));
                }
            }
            JSONArray choices = server.table("cbcschoices");
            for (int i = choices.length() - 1; i >= 0; i--) {
                JSONObject old = choices.getJSONObject(i);
                if (old.optString("collegeId").equalsIgnoreCase(call.get("collegeId")) && old.optString("StudId").equals(call.get("StudId"))
                        && old.optString("SubId").equals(call.get("SubId"))) {
                    choices.remove(i);
                }
            }
            JSONObject choice = new JSONObject();
            for (Map.Entry<String, String> value : call.form.entrySet()) {
                choice.put(value.getKey(), value.getValue());
            }
            choices.put(choice);
            return ErpServer.message("200", "Faculty selection saved");
        });
    }

    /** A CBCS list: the rows found, after the entry the screen takes for "nothing chosen yet". */
    private static void list(final ErpServer server, final String path, final String field, final String placeholder, final String idField) {
        server.on(path, call -> {
            JSONArray found = server.lookup(path, call.query);
            if (found.length() == 0) {
                return ErpServer.rows(found);
            }
            JSONObject first = new JSONObject().put(field, placeholder);
            if (idField != null) {
                first.put(idField, 0);
            }
            JSONArray shown = new JSONArray().put(first);
            for (int i = 0; i < found.length(); i++) {
                shown.put(found.get(i));
            }
            return ErpServer.rows(shown);
        });
    }

    /** Days from the first to the last date, both counted: "1 day", "5 days". */
    private static String duration(String from, String to) {
        try {
            long days = ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to)) + 1;
            return days + (days == 1 ? " day" : " days");
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private static JSONObject first(ErpServer server, String table, Map<String, String> values) throws JSONException {
        JSONArray found = server.lookup(table, values);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static Map<String, String> values(String... pairs) {
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }
}
