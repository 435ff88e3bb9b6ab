/*
 * Holds a fixed numeric id, a text code and two integer flags as constants.
 */
package com.velnera.constants;

public class AppConstants {

    public static final int SCHOOL_ID = 1;
    public static final String COLLEGE_CODE = "pss";
    public static final int ERP_FLAG_IDA = 0;
    public static final int ERP_FLAG_IDB = 1;
}
