/*
 * ERP server replacement (stubs/): endpoints of the marks, exam timetables and certificates
 * whose answers are computed from the records or that change them. The lists of semesters,
 * month-years and divisions are the distinct values of the stored rows that match the request;
 * due subjects and credits are derived from the student's marks; eligibility from the
 * certificate's rule and the student's due subjects; a certificate request is stored.
 */
package erpserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Marks {
    private Marks() {
    }

    static void register(final ErpServer server) {
        for (String path : new String[]{"ExamTimeTables/StudentSem", "ExamTimeTables/ERPStudentSem"}) {
            server.on(path, call -> distinct(server.lookup("studentmarks", call.query), "Semester", "Semester", null));
        }
        for (String path : new String[]{"ExamTimeTables/ExtExamSem", "ExamTimeTables/ERPExtExamSem"}) {
            server.on(path, call -> distinct(server.lookup("exttimetable", call.query), "Sem", "Semester", null));
        }
        for (String path : new String[]{"ExamTimeTables/ExtExamMonths", "ExamTimeTables/ERPExtExamMonths"}) {
            server.on(path, call -> distinct(server.lookup("exttimetable", call.query), "MonthYear", "MonthYear", null));
        }
        server.on("ExamTimeTables/IntExamDivision", call -> distinct(server.lookup("inttimetable", call.query), "ExamDivId", "ExamDivId", "ExamDivName"));
        server.on("ExamTimeTables/IntExamMonths", call -> distinct(server.lookup("inttimetable", call.query), "MonthYear", "monthyear", null));
        server.on("MarksDetails/DueSubject", call -> ErpServer.rows(due(server, call.query)));
        server.on("MarksDetails/ERPDueSubject", call -> ErpServer.rows(due(server, call.query)));
        server.on("MarksDetails/CreditRegister", call -> credits(server, call.query, "Semester", "Sem"));
        server.on("MarksDetails/ERPCreditRegister", call -> credits(server, call.query, "semester", null));
        server.on("Academics/StudEligible", call -> eligible(server, call));
        server.on("Academics/SaveCertificateRequest", call -> save(server, call));
    }

    /** One row a distinct value of field, in the order of the records, under the name answered. */
    private static ErpServer.Reply distinct(JSONArray rows, String field, String answered, String withField) throws JSONException {
        Map<String, JSONObject> seen = new LinkedHashMap<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (!seen.containsKey(row.optString(field))) {
                JSONObject value = new JSONObject().put(answered, row.get(field));
                seen.put(row.optString(field), withField == null ? value : value.put(withField, row.get(withField)));
            }
        }
        return ErpServer.rows(new JSONArray(seen.values()));
    }

    /** The student's subjects with no passed attempt, in the order of their first attempt. */
    private static JSONArray due(ErpServer server, Map<String, String> query) throws JSONException {
        JSONArray marks = server.lookup("studentmarks", query);
        Map<String, JSONObject> due = new LinkedHashMap<>();
        for (int i = 0; i < marks.length(); i++) {
            JSONObject row = marks.getJSONObject(i);
            if (!due.containsKey(row.optString("SubId"))) {
                due.put(row.optString("SubId"), new JSONObject().put("Semester", row.get("Semester")).put("Subject", row.get("SubName")));
            }
        }
        for (int i = 0; i < marks.length(); i++) {
            if (marks.getJSONObject(i).optString("Status").equalsIgnoreCase("PASS")) {
                due.remove(marks.getJSONObject(i).optString("SubId"));
            }
        }
        return new JSONArray(due.values());
    }

    /** The credits of the passed subjects, totalled by semester. */
    private static ErpServer.Reply credits(ErpServer server, Map<String, String> query, String semName, String alsoSemName) throws JSONException {
        JSONArray marks = server.lookup("studentmarks", query);
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (int i = 0; i < marks.length(); i++) {
            JSONObject row = marks.getJSONObject(i);
            int earned = row.optString("Status").equalsIgnoreCase("PASS") ? row.optInt("Credits") : 0;
            totals.merge(row.optString("Semester"), earned, Integer::sum);
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> total : totals.entrySet()) {
            JSONObject row = new JSONObject().put(semName, total.getKey()).put("Credits", String.valueOf(total.getValue()));
            rows.put(alsoSemName == null ? row : row.put(alsoSemName, total.getKey()));
        }
        return ErpServer.rows(rows);
    }

    /** NOT ELIGIBLE when the certificate asks for no dues and the student has due subjects. */
    private static ErpServer.Reply eligible(ErpServer server, ErpServer.Call call) throws JSONException {
        JSONObject certificate = certificate(server, call.get("GrpCode"), call.get("ColCode"), call.get("ColId"), call.get("CertiId"));
        if (certificate == null) {
            return ErpServer.notFound("No such certificate");
        }
        boolean dues = due(server, call.query).length() > 0;
        String status = certificate.optBoolean("NoDuesNeeded") && dues ? "NOT ELIGIBLE" : "ELIGIBLE";
        return ErpServer.rows(new JSONArray().put(new JSONObject().put("StudId", call.get("studId")).put("CertId", certificate.get("CertId")).put("FinalStatus", status)));
    }

    /** Stores the request in certrequests, where the applied list and the status read it. */
    private static ErpServer.Reply save(ErpServer server, ErpServer.Call call) throws JSONException {
        JSONObject certificate = certificate(server, call.get("GrpCode"), call.get("ColCode"), call.get("ColId"), call.get("CertificateId"));
        if (certificate == null || call.get("StudId").isEmpty()) {
            return ErpServer.message("404", "Certificate not found");
        }
        server.table("certrequests").put(new JSONObject().put("GrpCode", call.get("GrpCode")).put("ColCode", call.get("ColCode"))
                .put("ColId", call.get("ColId")).put("AcYear", call.get("Acyear")).put("StudId", call.get("StudId"))
                .put("SemId", call.get("SemId")).put("CertId", certificate.get("CertId")).put("Certificate", certificate.get("Certificate"))
                .put("Purpose", call.get("Purpose")).put("Status", call.get("Status")).put("UserId", call.get("UserId")));
        return ErpServer.message("200", certificate.getString("Certificate") + " request submitted");
    }

    private static JSONObject certificate(ErpServer server, String grpCode, String colCode, String colId, String certId) throws JSONException {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("GrpCode", grpCode);
        values.put("ColCode", colCode);
        values.put("ColId", colId);
        values.put("CertId", certId);
        JSONArray found = server.lookup("certificates", values);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }
}
