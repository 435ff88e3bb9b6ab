/*
 * ERP server replacement (stubs/): endpoints of the fee payment (the ERP's own fee endpoints; the payment gateways answer unpaid)
 * whose answers are computed from the records or that change them.
 *
 * Tables (section "fees"): feeaccounts (the college's fee account and gateway user), duefees
 * (a student's fees still due; StudentDueFeeDetails reads it as is), feeentries (a payment the
 * student started: StudentFeeEntryDetails), feepayments (every saved gateway answer, paid or
 * failed) and paidfees (fees a successful payment took off duefees).
 * The Atom gateway's verify call (/paynetz/vfts) is a billing service: its stand-in here answers
 * every transaction not verified, with the request's own values.
 */
package erpserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

final class Fees {
    static final String ENTERED = "OK,DATA ENTERED SUCCESSFULLY";

    private Fees() {
    }

    static void register(final ErpServer server) {
        // The account of the college, with the next transaction id the college will issue.
        server.on("OnlineFeePayment/ERPAccountDetails", call -> {
            JSONArray accounts = server.lookup("feeaccounts", call.query);
            JSONArray shown = new JSONArray();
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject row = new JSONObject(accounts.getJSONObject(i).toString());
                int issued = count(server.table("feeentries"), keys(row.optString("GrpCode"), row.optString("ColCode"), null));
                row.put("AtomTXNID", row.optString("GrpCode") + row.optString("ColCode") + (100001 + issued));
                row.put("DateTimeS", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                shown.put(row);
            }
            return ErpServer.rows(shown);
        });

        // A payment the student starts: the fees must be due to the student, the id not yet used.
        server.on("OnlineFeePayment/StudentFeeEntryDetails", call -> {
            if (student(server, call) == null) {
                return ErpServer.notFound("Student not found");
            }
            String result = ENTERED;
            String[] codes = codes(call.get("FeeCode"));
            for (String code : codes) {
                Map<String, String> due = keys(call.get("GrpCode"), call.get("ColCode"), call.get("StudId"));
                due.put("FeeCode", code);
                if (count(server.table("duefees"), due) == 0) {
                    result = "FEE NOT DUE: " + code;
                }
            }
            Map<String, String> txn = keys(call.get("GrpCode"), call.get("ColCode"), null);
            txn.put("NewTxnId", call.get("NewTxnId"));
            if (codes.length == 0) {
                result = "NO FEE SELECTED";
            } else if (call.get("NewTxnId").isEmpty() || count(server.table("feeentries"), txn) > 0) {
                result = "TRANSACTION ID NOT VALID";
            }
            if (result.equals(ENTERED)) {
                JSONObject entry = new JSONObject(call.query).put("Status", "Pending").put("EntryDate", today());
                server.table("feeentries").put(entry);
            }
            return ErpServer.rows(new JSONArray().put(new JSONObject().put("Result", result).put("NewTxnId", call.get("NewTxnId"))));
        });

        // The checksum of the payment last started and not yet answered (the app sends no values).
        server.on("OnlineFeePayment/GenerateCheckSum", call -> {
            JSONArray entries = server.table("feeentries");
            JSONArray answer = new JSONArray();
            for (int i = entries.length() - 1; i >= 0 && answer.length() == 0; i--) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.optString("Status").equals("Pending")) {
                    String txnId = entry.optString("NewTxnId");
                    answer.put(new JSONObject().put("TXNID", txnId)
                            .put("PaytmChecksum", sha256(txnId + "|" + entry.optString("total") + "|" + entry.optString("StudId"))));
                }
            }
            return ErpServer.json(200, answer);
        });

        server.on("OnlineFeePayment/OnlineFeeSavingSuccess", call -> save(server, call, true));
        server.on("OnlineFeePayment/OnlineFeeSavingFailure", call -> save(server, call, false));

        // Stand-in of the Atom gateway's verify call: never verified.
        server.on("/paynetz/vfts", call -> new ErpServer.Reply(200, "text/xml; charset=utf-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VerifyOutput MerchantID=\"" + xml(call.get("merchantid"))
                        + "\" MerchantTxnID=\"" + xml(call.get("merchanttxnid")) + "\" AMT=\"" + xml(call.get("amt"))
                        + "\" VERIFIED=\"NOT VERIFIED\" atomtxnId=\"\" discriminator=\"\" CardNumber=\"\" TxnDate=\""
                        + xml(call.get("tdate")) + "\" bankname=\"\" surcharge=\"0\" BID=\"\"/>\n"));
    }

    /** Records the gateway's answer; a paid one moves the fees it names from duefees to paidfees. */
    private static ErpServer.Reply save(ErpServer server, ErpServer.Call call, boolean paid) throws JSONException {
        if (student(server, call) == null) {
            return ErpServer.message("404", "Student not found");
        }
        server.table("feepayments").put(new JSONObject(call.form).put("Result", paid ? "Paid" : "Failed").put("SavedOn", today()));
        Map<String, String> txn = keys(call.get("GrpCode"), call.get("ColCode"), call.get("StudId"));
        txn.put("NewTxnId", call.get("NewTxnId"));
        JSONArray entries = server.lookup("feeentries", txn);
        for (int i = 0; i < entries.length(); i++) {
            entries.getJSONObject(i).put("Status", paid ? "Paid" : "Failed");
        }
        if (!paid) {
            return ErpServer.message("200", "Payment not completed; your fees remain due");
        }
        for (String code : codes(call.get("FeeCode"))) {
            JSONArray due = server.table("duefees");
            for (int i = due.length() - 1; i >= 0; i--) {
                JSONObject row = due.getJSONObject(i);
                Map<String, String> fee = keys(call.get("GrpCode"), call.get("ColCode"), call.get("StudId"));
                fee.put("FeeCode", code);
                if (ErpServer.matches(row, fee)) {
                    server.table("paidfees").put(new JSONObject(row.toString()).put("TxnId", call.get("AtomTxnId")).put("PaidOn", today()));
                    due.remove(i);
                }
            }
        }
        return ErpServer.message("200", "Fee payment saved successfully");
    }

    /** The student named by the request's GrpCode, ColCode and StudId. */
    private static JSONObject student(ErpServer server, ErpServer.Call call) throws JSONException {
        JSONArray found = server.lookup("students", keys(call.get("GrpCode"), call.get("ColCode"), call.get("StudId")));
        return call.get("StudId").isEmpty() || found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static Map<String, String> keys(String grpCode, String colCode, String studId) {
        Map<String, String> keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        keys.put("GrpCode", grpCode);
        keys.put("ColCode", colCode);
        if (studId != null) {
            keys.put("StudId", studId);
        }
        return keys;
    }

    private static int count(JSONArray rows, Map<String, String> values) throws JSONException {
        int n = 0;
        for (int i = 0; i < rows.length(); i++) {
            n += ErpServer.matches(rows.getJSONObject(i), values) ? 1 : 0;
        }
        return n;
    }

    /** A comma list as the app sends it ("TF01,EX01,"), without the empty items. */
    private static String[] codes(String list) {
        return list.replaceAll("^,+|,+$", "").isEmpty() ? new String[0] : list.replaceAll("^,+|,+$", "").split(",+");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String sha256(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
