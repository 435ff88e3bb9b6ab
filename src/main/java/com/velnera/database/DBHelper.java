/*
 * Keeps the app's local SQLite store of user accounts, complaints and attendance marks, and
 * creates four tables when the database file is first made. Each public method opens the helper's
 * database, turns a model object into ContentValues or query arguments, and maps cursor rows back
 * into fresh model objects. Passwords pass through hashPassword on all three account paths:
 * registerUser stores the hash, loginUser matches on it and changeUserPassword overwrites it. All
 * three salt with the account's email, so the values they compute agree. Attendance rows are
 * written in batches and read back by exact string matches on year, stream, section, subject and
 * date-time.
 */
package com.velnera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.velnera.model.AttendanceModel;
import com.velnera.model.ComplaintsModel;
import com.velnera.model.RegistrationModel;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper as the database file name, so a different value opens a separate,
     * empty database.
     */
    public static final String DATABASE_NAME = "PMR";
    /**
     * SQLiteOpenHelper runs onCreate only when the file does not exist yet; raising this number on
     * an existing install routes to onUpgrade instead of onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * Table and column names are concatenated into SQL without quoting, so each must stay a valid
     * identifier with no spaces.
     */
    public static final String TABLE_USER_REGISTRATION = "User_Registration";
    public static final String TABLE_USER_DOCUMENTS = "User_Documnets";
    public static final String TABLE_USER_COMPLAINTS = "User_Complaints";
    public static final String COLUMN_USER_ROLE = "User_Role";
    public static final String COLUMN_USER_NAME = "User_Name";
    public static final String COLUMN_USER_EMAIL = "User_EmailId";
    public static final String COLUMN_USER_PASSWORD = "User_Password";
    public static final String COLUMN_USER_GENDER = "User_Gender";
    public static final String COLUMN_USER_MOBNO = "User_Mobile";
    public static final String COLUMN_DOCUMENT_NAME = "User_doc_name";
    public static final String COLUMN_DOCUMENT_EXPIRY = "User_doc_expiry_date";
    public static final String COLUMN_DOCUMENT_IMAGE = "User_doc_image";
    public static final String COLUMN_COMP_CATEGORY = "Comp_Category";
    public static final String COLUMN_COMP_COMPLAINT = "Comp_Complaint";
    public static final String COLUMN_COMP_EMAIL = "Comp_Email";

    // Attendance
    public static final String COLUMN_ATD_USER_ID = "User_Id";
    /**
     * Same text as COLUMN_USER_MOBNO; this works because the two columns belong to different
     * tables.
     */
    public static final String COLUMN_ATD_USER_MOBILE = "User_Mobile";
    public static final String COLUMN_ATD_USER_YEAR = "User_Year";
    public static final String COLUMN_ATD_USER_STREAM = "User_Stream";
    public static final String COLUMN_ATD_USER_SECTION = "User_Section";
    public static final String COLUMN_ATD_USER_SUBJECT = "User_Subject";
    public static final String COLUMN_ATD_USER_AVAILABLE = "User_Availability";
    public static final String COLUMN_ATD_USER_DATETIME = "User_DateTime";
    public static final String TABLE_ATTENDANCE = "User_Attendance_Table";


    /**
     * No cursor factory is passed, so queries return the platform's default cursors.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce VARCHAR lengths, so longer values are still stored. No column is
        // unique or a primary key, so registerUser will insert a second row for an email that
        // already exists.
        db.execSQL("Create table " + TABLE_USER_REGISTRATION + "(" + COLUMN_USER_ROLE + " VARCHAR(250)," + COLUMN_USER_NAME + " VARCHAR(250)," + COLUMN_USER_EMAIL + " VARCHAR(250)," + COLUMN_USER_PASSWORD + " VARCHAR(250)," + COLUMN_USER_MOBNO + " VARCHAR(14)," + COLUMN_USER_GENDER + " VARCHAR(5))");
        // The image column is a BLOB, and the other three columns are free text.
        db.execSQL("Create table " + TABLE_USER_DOCUMENTS + "(" + COLUMN_USER_NAME + " VARCHAR(250)," + COLUMN_DOCUMENT_NAME + " VARCHAR(250)," + COLUMN_DOCUMENT_EXPIRY + " VARCHAR(250)," + COLUMN_DOCUMENT_IMAGE + " BLOB)");
        db.execSQL("Create table " + TABLE_USER_COMPLAINTS + "(" + COLUMN_COMP_CATEGORY + " VARCHAR(250)," + COLUMN_COMP_COMPLAINT + " VARCHAR(5000)," + COLUMN_COMP_EMAIL + " VARCHAR(250))");

        // Every attendance column, the date-time included, is text, so the read queries below only
        // find rows whose strings match character for character.
        db.execSQL("create table " + TABLE_ATTENDANCE + "(" + COLUMN_ATD_USER_ID + " VARCHAR(250)," + COLUMN_ATD_USER_YEAR + " VARCHAR(250)," + COLUMN_ATD_USER_STREAM + " VARCHAR(250)," + COLUMN_ATD_USER_SECTION + " VARCHAR(250)," + COLUMN_ATD_USER_SUBJECT + " VARCHAR(250)," + COLUMN_ATD_USER_AVAILABLE + " VARCHAR(250)," + COLUMN_ATD_USER_MOBILE + " VARCHAR(250)," + COLUMN_ATD_USER_DATETIME + " VARCHAR(250))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns the row id that SQLiteDatabase.insert gives, or -1 if the insert fails; the local 0
     * is always replaced.
     */
    public long registerUser(RegistrationModel registrationModel) {
        long insertId = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_USER_ROLE, registrationModel.getRoleName());
        contentValues.put(COLUMN_USER_NAME, registrationModel.getUserName());
        contentValues.put(COLUMN_USER_EMAIL, registrationModel.getUserEmailId());
        // Only the hash is written. The email is both the lookup key and the salt, so the same
        // email and password typed at login produce this exact string.
        contentValues.put(COLUMN_USER_PASSWORD, hashPassword(registrationModel.getUserEmailId(), registrationModel.getUserPassword()));
        contentValues.put(COLUMN_USER_MOBNO, registrationModel.getUserMobileNumber());
        contentValues.put(COLUMN_USER_GENDER, registrationModel.getUserGender());
        insertId = db.insert(TABLE_USER_REGISTRATION, null, contentValues);
        return insertId;
    }

    /**
     * Looks up an account by email, hashed password and role together, and returns a new model
     * built from the match. The password is never copied back into the result.
     */
    public RegistrationModel loginUser(RegistrationModel registrationModel) {
        RegistrationModel rm = new RegistrationModel();
        SQLiteDatabase db = getWritableDatabase();
        // All three values go in as bound arguments, so quotes in an email cannot change the
        // query. A wrong role fails the login just as a wrong password does.
        Cursor cursor = db.rawQuery("select * from " + TABLE_USER_REGISTRATION + " where " + COLUMN_USER_EMAIL + "=?" + " and " + COLUMN_USER_PASSWORD + "=?" + " and " + COLUMN_USER_ROLE + "=?",
                new String[]{String.valueOf(registrationModel.getUserEmailId()), hashPassword(registrationModel.getUserEmailId(), registrationModel.getUserPassword()), String.valueOf(registrationModel.getRoleName())});
        if (cursor != null) {
            // If several rows match, each one overwrites the fields in turn, so the last row wins.
            // If none match, the returned model keeps all fields unset, and callers must check a
            // field to tell success from failure.
            while (cursor.moveToNext()) {
                rm.setRoleName(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ROLE)));
                rm.setUserName(cursor.getString(cursor.getColumnIndex(COLUMN_USER_NAME)));
                rm.setUserEmailId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_EMAIL)));
                rm.setUserMobileNumber(cursor.getString(cursor.getColumnIndex(COLUMN_USER_MOBNO)));
                rm.setUserGender(cursor.getString(cursor.getColumnIndex(COLUMN_USER_GENDER)));
            }
        }
        return rm;
    }

    /**
     * Re-hashes the new password with the same email salt that loginUser uses and stores it on
     * every row with that email.
     */
    public long changeUserPassword(RegistrationModel registrationModel) {
        long update = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_USER_PASSWORD, hashPassword(registrationModel.getUserEmailId(), registrationModel.getUserPassword()));
        // The literal column name in the where clause is the same text as COLUMN_USER_EMAIL. The
        // count of rows changed is returned, so 0 means no account had that email.
        update = db.update(TABLE_USER_REGISTRATION, contentValues, "User_EmailId = ?", new String[]{registrationModel.getUserEmailId()});
        return update;
    }

    // Passwords are kept as a PBKDF2 hash, salted with the email id that names the user's row.
    private static String hashPassword(String email, String password) {
        try {
            // String.valueOf turns a null password into the text "null" rather than throwing. The
            // salt is the email prefixed with "PMR:". Over 10000 PBKDF2 rounds the key is 256
            // bits, which is 32 bytes.
            PBEKeySpec spec = new PBEKeySpec(String.valueOf(password).toCharArray(), ("PMR:" + email).getBytes(StandardCharsets.UTF_8), 10000, 256);
            // NO_WRAP keeps the encoding on one line; 32 bytes give 44 Base64 characters (11
            // groups of 4, padding included), well within the VARCHAR(250) column.
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception so callers get an unchecked error if the algorithm is
            // not available on the device.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inserts one complaint row and returns the new row id, or -1 on failure.
     */
    public long saveComplaint(ComplaintsModel complaintsModel) {
        long insert = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_COMP_CATEGORY, complaintsModel.getCatName());
        values.put(COLUMN_COMP_EMAIL, complaintsModel.getEmail());
        values.put(COLUMN_COMP_COMPLAINT, complaintsModel.getComplaint());
        insert = db.insert(TABLE_USER_COMPLAINTS, null, values);
        return insert;
    }

    /**
     * Reads every complaint row. Only the category and text are copied into each model; the email
     * column is not read back.
     */
    public ArrayList<ComplaintsModel> getAllComplaints() {
        ArrayList<ComplaintsModel> complaintsModelsArray = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_USER_COMPLAINTS, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ComplaintsModel complaintsModel = new ComplaintsModel();
                complaintsModel.setCatName(cursor.getString(cursor.getColumnIndex(COLUMN_COMP_CATEGORY)));
                complaintsModel.setComplaint(cursor.getString(cursor.getColumnIndex(COLUMN_COMP_COMPLAINT)));
                complaintsModelsArray.add(complaintsModel);
            }
        }
        // The database is closed here, so the next call must open it again through
        // getWritableDatabase.
        cursor.close();
        db.close();
        return complaintsModelsArray;
    }

    /**
     * Same mapping as getAllComplaints but limited to one email. A null email is bound as the text
     * "null", which matches only rows that literally store that string.
     */
    public ArrayList<ComplaintsModel> getUserComplaints(String email) {
        ArrayList<ComplaintsModel> complaintsModelsArray = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_USER_COMPLAINTS + " where " + COLUMN_COMP_EMAIL + "=?", new String[]{String.valueOf(email)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ComplaintsModel complaintsModel = new ComplaintsModel();
                complaintsModel.setCatName(cursor.getString(cursor.getColumnIndex(COLUMN_COMP_CATEGORY)));
                complaintsModel.setComplaint(cursor.getString(cursor.getColumnIndex(COLUMN_COMP_COMPLAINT)));
                complaintsModelsArray.add(complaintsModel);
            }
        }
        cursor.close();
        db.close();
        return complaintsModelsArray;
    }

    /**
     * Inserts one row per list element, in list order, and returns only the last insert's result.
     * For example, three rows that all succeed return the third row's id, and an empty list
     * returns 0.
     */
    public long postAttendance(ArrayList<AttendanceModel> attendanceModelArrayList) {
        long insert = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < attendanceModelArrayList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ATD_USER_ID, attendanceModelArrayList.get(i).getUserId());
            values.put(COLUMN_ATD_USER_YEAR, attendanceModelArrayList.get(i).getUserYear());
            values.put(COLUMN_ATD_USER_STREAM, attendanceModelArrayList.get(i).getUserStream());
            values.put(COLUMN_ATD_USER_SECTION, attendanceModelArrayList.get(i).getUserSection());
            values.put(COLUMN_ATD_USER_SUBJECT, attendanceModelArrayList.get(i).getUserSubject());
            values.put(COLUMN_ATD_USER_AVAILABLE, attendanceModelArrayList.get(i).getUserAvailability());
            values.put(COLUMN_ATD_USER_MOBILE, attendanceModelArrayList.get(i).getUserMobile());
            values.put(COLUMN_ATD_USER_DATETIME, attendanceModelArrayList.get(i).getUserDateTime());
            insert = db.insert(TABLE_ATTENDANCE, null, values);
        }
        return insert;
    }

    /**
     * Matches on year, stream, section, subject and the exact date-time string. Each result
     * carries only id, availability, date-time and mobile; the filter fields themselves are not
     * copied into it.
     */
    public ArrayList<AttendanceModel> getAllAttendance(AttendanceModel attendance) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AttendanceModel> modelArrayList = new ArrayList<>();
        // Null getters become the text "null" through String.valueOf, so a partly filled query
        // model usually matches nothing.
        Cursor cursor = db.rawQuery("select * from " + TABLE_ATTENDANCE + " where " + COLUMN_ATD_USER_YEAR + " =?" + " and " + COLUMN_ATD_USER_STREAM + " =?" + " and " + COLUMN_ATD_USER_SECTION + " =?" + " and " + COLUMN_ATD_USER_SUBJECT + " =?" + " and " + COLUMN_ATD_USER_DATETIME + " =?",
                new String[]{String.valueOf(attendance.getUserYear()), String.valueOf(attendance.getUserStream()), String.valueOf(attendance.getUserSection()), String.valueOf(attendance.getUserSubject()), String.valueOf(attendance.getUserDateTime())});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AttendanceModel model = new AttendanceModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_ID)));
                model.setUserAvailability(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_AVAILABLE)));
                model.setUserDateTime(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_DATETIME)));
                model.setUserMobile(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_MOBILE)));
                modelArrayList.add(model);
            }
        }
        return modelArrayList;
    }

    /**
     * Same filter as getAllAttendance plus an exact availability match, so the caller's
     * availability value decides which marks come back.
     */
    public ArrayList<AttendanceModel> getUnavailableAttendance(AttendanceModel attendance) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AttendanceModel> modelArrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_ATTENDANCE + " where " + COLUMN_ATD_USER_YEAR + " =?" + " and " + COLUMN_ATD_USER_STREAM + " =?" + " and " + COLUMN_ATD_USER_SECTION + " =?" + " and " + COLUMN_ATD_USER_AVAILABLE + " =?" + " and " + COLUMN_ATD_USER_SUBJECT + " =?" + " and " + COLUMN_ATD_USER_DATETIME + " =?",
                new String[]{String.valueOf(attendance.getUserYear()), String.valueOf(attendance.getUserStream()), String.valueOf(attendance.getUserSection()), String.valueOf(attendance.getUserAvailability()), String.valueOf(attendance.getUserSubject()), String.valueOf(attendance.getUserDateTime())});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AttendanceModel model = new AttendanceModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_ID)));
                model.setUserAvailability(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_AVAILABLE)));
                model.setUserMobile(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_MOBILE)));
                model.setUserDateTime(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_DATETIME)));
                modelArrayList.add(model);
            }
        }
        return modelArrayList;
    }

    /**
     * Same five filters as getAllAttendance plus the student's id, so only that student's marks
     * for the given class slot and date-time are returned.
     */
    public ArrayList<AttendanceModel> getStudentAttendance(AttendanceModel attendance) {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<AttendanceModel> modelArrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_ATTENDANCE + " where " + COLUMN_ATD_USER_ID + " =?" + " and " + COLUMN_ATD_USER_YEAR + " =?" + " and " + COLUMN_ATD_USER_STREAM + " =?" + " and " + COLUMN_ATD_USER_SECTION + " =?" + " and " + COLUMN_ATD_USER_SUBJECT + " =?" + " and " + COLUMN_ATD_USER_DATETIME + " =?",
                new String[]{String.valueOf(attendance.getUserId()), String.valueOf(attendance.getUserYear()), String.valueOf(attendance.getUserStream()), String.valueOf(attendance.getUserSection()), String.valueOf(attendance.getUserSubject()), String.valueOf(attendance.getUserDateTime())});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AttendanceModel model = new AttendanceModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_ID)));
                model.setUserAvailability(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_AVAILABLE)));
                model.setUserDateTime(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_DATETIME)));
                model.setUserMobile(cursor.getString(cursor.getColumnIndex(COLUMN_ATD_USER_MOBILE)));
                modelArrayList.add(model);
            }
        }
        return modelArrayList;
    }

}
