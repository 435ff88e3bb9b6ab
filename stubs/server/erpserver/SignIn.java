/*
 * ERP server replacement (stubs/): sign-in endpoints. The token endpoint checks the password
 * stored for the user; the OTP, registration and password posts change the user's record, and an
 * OTP post prints the SMS that would carry it.
 */
package erpserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class SignIn {
    private SignIn() {
    }

    static void register(final ErpServer server) {
        // username = "<HTNo or EmpCode>,<GrpCode><ColCode>"
        server.on("token", call -> {
            String[] user = call.get("username").split(",", 2);
            JSONArray users = server.table("users");
            for (int i = 0; i < users.length() && user.length == 2; i++) {
                JSONObject row = users.getJSONObject(i);
                if (row.optString("Username").equalsIgnoreCase(user[0])
                        && (row.optString("GrpCode") + row.optString("ColCode")).equalsIgnoreCase(user[1])
                        && !row.optString("Password").isEmpty() && row.optString("Password").equals(call.get("password"))) {
                    return ErpServer.json(200, new JSONObject().put("access_token", UUID.randomUUID().toString())
                            .put("token_type", "bearer").put("userType", row.optInt("Usertype")));
                }
            }
            return ErpServer.json(400, new JSONObject().put("error", "invalid_grant")
                    .put("error_description", "The user name or password is incorrect."));
        });
        server.on("IMAGE/BeforeOTP", call -> sendOtp(server, call, "Pin"));
        server.on("ForgotPasswordDetails/ForgotPasswordOTP", call -> sendOtp(server, call, "OTP"));
        server.on("ForgotPasswordDetails/ResetPassword", call -> update(server, call, "Password", call.get("Password"), "Password changed successfully"));
        server.on("Account/Register", call -> {
            ErpServer.Reply reply = update(server, call, "Password", call.get("Password"), "Registered successfully");
            for (JSONObject row : users(server, call)) {
                row.put("Email", call.get("Email"));
            }
            return reply;
        });
    }

    /** Stores the OTP and prints the SMS the real server would send (to the mobile posted, else to the user's id). */
    private static ErpServer.Reply sendOtp(ErpServer server, ErpServer.Call call, String field) throws JSONException {
        ErpServer.Reply reply = update(server, call, field, call.get(field), "OTP sent to your registered mobile number");
        if (users(server, call).length > 0 && !call.get("Username").isEmpty()) {
            System.out.println("(SMS to " + (call.get("Mobile").isEmpty() ? call.get("Username") : call.get("Mobile")) + ") OTP " + call.get(field));
        }
        return reply;
    }

    /** Sets one field of the user named by the form's GrpCode, ColCode and Username. */
    private static ErpServer.Reply update(ErpServer server, ErpServer.Call call, String field, String value, String done) throws JSONException {
        JSONObject[] found = users(server, call);
        if (found.length == 0 || call.get("Username").isEmpty()) {
            return ErpServer.message("404", "User not found");
        }
        for (JSONObject row : found) {
            row.put(field, value);
        }
        return ErpServer.message("200", done);
    }

    private static JSONObject[] users(ErpServer server, ErpServer.Call call) throws JSONException {
        JSONArray rows = server.table("users");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("GrpCode").equalsIgnoreCase(call.get("GrpCode")) && row.optString("ColCode").equalsIgnoreCase(call.get("ColCode"))
                    && row.optString("Username").equalsIgnoreCase(call.get("Username"))) {
                found.add(row);
            }
        }
        return found.toArray(new JSONObject[0]);
    }
}
