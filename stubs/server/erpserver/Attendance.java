/*
 * ERP server replacement (stubs/): endpoints of the attendance: posted days and the reports computed from them (faculty and student screens)
 * whose answers are computed from the records or that change them.
 *
 * Records: table "attendance", one row per student per posted hour (class, SubId, LabBatchCode,
 * AttDate yyyy-MM-dd, HourId, EmpId, StudId, HTNo, Present "1"/"0", attid of the posting). The
 * class roll is the shared "roll" plus this section's "rollextra"; the college's shortage limit is
 * in "attendancelimits". Conducted = the student's posted hours in the range, attended = those
 * marked present, percentage = attended / conducted x 100 as a bare number.
 */
package erpserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Attendance {
    private static final String[] CLASS = {"GrpCode", "ColCode", "ColId", "AcYear", "ProgramId", "BranchId", "SemId", "SectionId"};

    private Attendance() {
    }

    static void register(ErpServer server) {
        // The hours the faculty teaches the class on the weekday of Date.
        server.on("FacultyEssentials/HourDetails", call -> {
            LocalDate[] date = range(call.get("Date"), call.get("Date"));
            if (date == null) {
                return ErpServer.notFound("Invalid date");
            }
            String day = date[0].getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            Map<String, String> values = classOf(call);
            values.put("EmpId", call.get("EmpId"));
            values.put("DayName", day);
            JSONArray hours = new JSONArray();
            List<Integer> seen = new ArrayList<>();
            for (JSONObject row : sorted(server.lookup("timetable", values), "HourId")) {
                if (!seen.contains(row.getInt("HourId"))) {
                    seen.add(row.getInt("HourId"));
                    hours.put(new JSONObject().put("HourId", row.getInt("HourId")).put("HourName", row.getString("HourName")));
                }
            }
            return ErpServer.rows(hours);
        });

        // The roll of the class (of the lab batch when one is given) for the date and hours, with
        // the marks already posted for them.
        server.on("AttendanceDetails/StudentDetails", call -> {
            List<String> hours = ids(call.get("hourId"));
            JSONArray found = new JSONArray();
            for (JSONObject student : roll(server, call)) {
                if (!call.get("LabBatchCode").equals("0") && !student.optString("LabBatchCode").equals(call.get("LabBatchCode"))) {
                    continue;
                }
                boolean posted = false;
                boolean present = true;
                int attid = 0;
                for (JSONObject record : records(server, call, null, null)) {
                    if (record.optString("AttDate").equals(call.get("AttDate")) && hours.contains(record.optString("HourId"))
                            && record.optString("StudId").equals(student.optString("StudId"))) {
                        posted = true;
                        present &= record.optString("Present").equals("1");
                        attid = record.optInt("attid");
                    }
                }
                found.put(new JSONObject().put("HTNo", student.optString("HTNO")).put("StudId", student.optString("StudId"))
                        .put("Name", student.optString("Name")).put("attended", present ? "1" : "0")
                        .put("Status", posted ? "1" : "0").put("EntryType", "0").put("attid", attid));
            }
            return ErpServer.rows(found);
        });

        // A day's attendance: each listed student's mark for each hour is added or replaces the
        // stored one.
        server.on("AttendanceDetails", call -> {
            List<String> hours = ids(call.get("HourId"));
            List<String> present = ids(call.get("PresentHTNo"));
            List<String> absent = ids(call.get("AbsentHTNo"));
            if (hours.isEmpty() || present.isEmpty() && absent.isEmpty()) {
                return ErpServer.message("404", "Select the hours and the students to post");
            }
            JSONArray rows = server.table("attendance");
            // RetAttid is the posting the roll showed (0 when not yet posted): a new posting gets the next id.
            int attid = number(call.get("RetAttid")) instanceof Integer ? (Integer) number(call.get("RetAttid")) : 0;
            if (attid == 0) {
                for (int i = 0; i < rows.length(); i++) {
                    attid = Math.max(attid, rows.getJSONObject(i).optInt("attid"));
                }
                attid++;
            }
            List<String> students = new ArrayList<>(present);
            students.addAll(absent);
            for (String hour : hours) {
                for (String studId : students) {
                    for (int i = rows.length() - 1; i >= 0; i--) {
                        JSONObject row = rows.getJSONObject(i);
                        if (ErpServer.matches(row, classOf(call)) && row.optString("AttDate").equals(call.get("Datee"))
                                && row.optString("HourId").equals(hour) && row.optString("StudId").equals(studId)) {
                            rows.remove(i);
                        }
                    }
                    JSONObject record = new JSONObject();
                    for (String field : CLASS) {
                        record.put(field, number(call.get(field)));
                    }
                    rows.put(record.put("SubId", number(call.get("SubId"))).put("LabBatchCode", number(call.get("LabBatchCode")))
                            .put("AttDate", call.get("Datee")).put("HourId", number(hour)).put("EmpId", number(call.get("EmpId")))
                            .put("StudId", number(studId)).put("HTNo", htNo(server, call, studId))
                            .put("Present", present.contains(studId) ? "1" : "0").put("attid", attid));
                }
            }
            return ErpServer.message("200", "Attendance posted successfully");
        });

        server.on("AttendanceDetails/AttRegisterCum", call -> report(server, call, (student, total, limit) -> {
            int needed = 0;
            while ((total[1] + needed) * 100 < limit * (total[0] + needed)) {
                needed++;
            }
            return new JSONObject().put("Conducted", String.valueOf(total[0])).put("Attended", String.valueOf(total[1]))
                    .put("TotalPerc", percent(total[1], total[0])).put("Status", needed > 0 ? "Shortage" : "Eligible")
                    .put("Comment", needed > 0 ? "Needs " + needed + " more classes" : "-");
        }));
        server.on("AttendanceDetails/CumulativeAtt", call -> report(server, call, (student, total, limit) ->
                new JSONObject().put("TotalCond", String.valueOf(total[0])).put("TotalAttended", String.valueOf(total[1]))
                        .put("TotalPerc", percent(total[1], total[0]))));
        server.on("AttendanceDetails/AttShortage", call -> report(server, call, (student, total, limit) ->
                total[1] * 100 >= limit * total[0] ? null
                        : new JSONObject().put("TotClsHel", String.valueOf(total[0])).put("TotClsAtt", String.valueOf(total[1]))
                        .put("TotCumPer", percent(total[1], total[0]))));
        server.on("AttendanceDetails/MonthlyAtt", call -> monthly(server, call));
        server.on("AttendanceDetails/StudMonthlyAtt", call -> monthly(server, call));

        // The student's own attendance over the academic year: overall, and by subject.
        server.on("StudentAttendance/AttPer", call -> {
            int[] total = new int[2];
            for (JSONObject record : studentRecords(server, call)) {
                count(total, record);
            }
            return ErpServer.rows(total[0] == 0 ? new JSONArray() : new JSONArray().put(new JSONObject().put("HTNo", call.get("HTNo"))
                    .put("Conducted", String.valueOf(total[0])).put("Attended", String.valueOf(total[1])).put("TotalPerc", percent(total[1], total[0]))));
        });
        server.on("StudentAttendance/SubjectWiseAtt", call -> {
            Map<Integer, int[]> subjects = new TreeMap<>();
            Map<Integer, String> teachers = new TreeMap<>();
            for (JSONObject record : studentRecords(server, call)) {
                count(subjects.computeIfAbsent(record.getInt("SubId"), k -> new int[2]), record);
                teachers.put(record.getInt("SubId"), record.optString("EmpId"));
            }
            JSONArray rows = new JSONArray();
            JSONObject row = null;
            int k = 0;
            for (Map.Entry<Integer, int[]> subject : subjects.entrySet()) {
                if (k % 8 == 0) {
                    row = new JSONObject();
                    rows.put(row);
                }
                k++;
                int slot = (k - 1) % 8 + 1;
                int[] total = subject.getValue();
                row.put("sub" + slot + "name", name(server, "subjects", "SubId", subject.getKey().toString(), call))
                        .put("sub" + slot + "emp", name(server, "faculty", "EmpId", teachers.get(subject.getKey()), call))
                        .put("Sub" + slot + "Cond", String.valueOf(total[0])).put("Sub" + slot + "Attended", String.valueOf(total[1]))
                        .put("Sub" + slot + "Perc", percent(total[1], total[0]));
            }
            for (; k % 8 != 0; k++) {
                int slot = k % 8 + 1;
                row.put("sub" + slot + "name", "-").put("sub" + slot + "emp", "-").put("Sub" + slot + "Cond", "-")
                        .put("Sub" + slot + "Attended", "-").put("Sub" + slot + "Perc", "-");
            }
            return ErpServer.rows(rows);
        });
    }

    /** The fields of one report row for a student with totals {conducted, attended}; null leaves the student out. */
    private interface Row {
        JSONObject of(JSONObject student, int[] total, int limit) throws JSONException;
    }

    /** Per student of the class with posted hours in FromDate..ToDate (for SubId and LabBatchId where given). */
    private static ErpServer.Reply report(ErpServer server, ErpServer.Call call, Row fields) throws JSONException {
        LocalDate[] range = range(call.get("FromDate"), call.get("ToDate"));
        if (range == null) {
            return ErpServer.notFound("Invalid date range");
        }
        int limit = 0;
        JSONArray limits = server.lookup("attendancelimits", call.query);
        if (limits.length() > 0) {
            limit = limits.getJSONObject(0).optInt("ShortageLimit");
        }
        JSONArray found = new JSONArray();
        for (JSONObject student : roll(server, call)) {
            int[] total = new int[2];
            for (JSONObject record : records(server, call, range[0], range[1])) {
                if (record.optString("StudId").equals(student.optString("StudId"))) {
                    count(total, record);
                }
            }
            JSONObject row = total[0] == 0 ? null : fields.of(student, total, limit);
            if (row != null) {
                found.put(row.put("HTNO", student.optString("HTNO")).put("Name", student.optString("Name")));
            }
        }
        return ErpServer.rows(found);
    }

    /** Per student (or the one HTNo given): each month of the range (at most 12), then the totals. */
    private static ErpServer.Reply monthly(ErpServer server, ErpServer.Call call) throws JSONException {
        LocalDate[] range = range(call.get("FromDate"), call.get("ToDate"));
        if (range == null) {
            return ErpServer.notFound("Invalid date range");
        }
        JSONArray found = new JSONArray();
        for (JSONObject student : roll(server, call)) {
            if (call.query.containsKey("HTNo") && !student.optString("HTNO").equalsIgnoreCase(call.get("HTNo"))) {
                continue;
            }
            JSONObject row = new JSONObject().put("HTNO", student.optString("HTNO")).put("Name", student.optString("Name"));
            int[] total = new int[2];
            YearMonth month = YearMonth.from(range[0]);
            for (int slot = 1; slot <= 12 && !month.isAfter(YearMonth.from(range[1])); slot++, month = month.plusMonths(1)) {
                int[] held = new int[2];
                for (JSONObject record : records(server, call, range[0], range[1])) {
                    if (record.optString("StudId").equals(student.optString("StudId"))
                            && YearMonth.from(LocalDate.parse(record.getString("AttDate"))).equals(month)) {
                        count(held, record);
                    }
                }
                row.put("MonthName" + slot, month.format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)))
                        .put("TotClassHeld" + slot, String.valueOf(held[0])).put("TotClassAtt" + slot, String.valueOf(held[1]))
                        .put("Percentage" + slot, percent(held[1], held[0]));
            }
            for (JSONObject record : records(server, call, range[0], range[1])) {
                if (record.optString("StudId").equals(student.optString("StudId"))) {
                    count(total, record);
                }
            }
            if (total[0] > 0) {
                found.put(row.put("TotClsHel", String.valueOf(total[0])).put("TotClsAtt", String.valueOf(total[1]))
                        .put("TotCumPer", percent(total[1], total[0])));
            }
        }
        return ErpServer.rows(found);
    }

    /** from..to, or null when either is not a date or the end is before the start. */
    private static LocalDate[] range(String fromDate, String toDate) {
        try {
            LocalDate from = LocalDate.parse(fromDate);
            LocalDate to = LocalDate.parse(toDate);
            return to.isBefore(from) ? null : new LocalDate[]{from, to};
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The class's records (of SubId and LabBatchId where given) dated within from..to (any date when null). */
    private static List<JSONObject> records(ErpServer server, ErpServer.Call call, LocalDate from, LocalDate to) throws JSONException {
        Map<String, String> values = classOf(call);
        if (call.query.containsKey("LabBatchId") && !call.get("LabBatchId").equals("0")) {
            values.put("LabBatchCode", call.get("LabBatchId"));
        }
        if (!call.get("SubId").isEmpty() && !call.get("SubId").equals("0")) {
            values.put("SubId", call.get("SubId"));
        }
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = server.lookup("attendance", values);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            LocalDate date = LocalDate.parse(row.getString("AttDate"));
            if (from == null || !date.isBefore(from) && !date.isAfter(to)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The records of the student named by HTNo in the college and academic year. */
    private static List<JSONObject> studentRecords(ErpServer server, ErpServer.Call call) throws JSONException {
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String field : Arrays.asList("GrpCode", "ColCode", "ColId", "AcYear", "HTNo")) {
            values.put(field, call.get(field));
        }
        JSONArray rows = server.lookup("attendance", values);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            found.add(rows.getJSONObject(i));
        }
        return found;
    }

    /** The students of the class: the shared roll and this section's additions. */
    private static List<JSONObject> roll(ErpServer server, ErpServer.Call call) throws JSONException {
        List<JSONObject> students = new ArrayList<>();
        for (String table : new String[]{"roll", "rollextra"}) {
            JSONArray rows = server.lookup(table, classOf(call));
            for (int i = 0; i < rows.length(); i++) {
                students.add(rows.getJSONObject(i));
            }
        }
        return students;
    }

    private static Map<String, String> classOf(ErpServer.Call call) {
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String field : CLASS) {
            if (!call.get(field).isEmpty()) {
                values.put(field, call.get(field));
            }
        }
        return values;
    }

    private static String htNo(ErpServer server, ErpServer.Call call, String studId) throws JSONException {
        for (JSONObject student : roll(server, call)) {
            if (student.optString("StudId").equals(studId)) {
                return student.optString("HTNO");
            }
        }
        return "";
    }

    /** The Name of the row of a shared table with the id, in the caller's college. */
    private static String name(ErpServer server, String table, String idField, String id, ErpServer.Call call) throws JSONException {
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        values.put("GrpCode", call.get("GrpCode"));
        values.put("ColId", call.get("ColId"));
        values.put(idField, id);
        JSONArray rows = server.lookup(table, values);
        return rows.length() == 0 ? "-" : rows.getJSONObject(0).optString("Name");
    }

    private static void count(int[] total, JSONObject record) {
        total[0]++;
        if (record.optString("Present").equals("1")) {
            total[1]++;
        }
    }

    /** attended / conducted x 100, two decimals at most, as a bare number ("100", "66.67"). */
    private static String percent(int attended, int conducted) {
        return conducted == 0 ? "0" : BigDecimal.valueOf(attended * 100L).divide(BigDecimal.valueOf(conducted), 2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** The entries of a comma-terminated id list such as "3,5,". */
    private static List<String> ids(String list) {
        List<String> found = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                found.add(id.trim());
            }
        }
        return found;
    }

    private static Object number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static List<JSONObject> sorted(JSONArray rows, String field) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            list.add(rows.getJSONObject(i));
        }
        list.sort((a, b) -> Integer.compare(a.optInt(field), b.optInt(field)));
        return list;
    }
}
