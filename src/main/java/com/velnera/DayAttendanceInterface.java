package com.velnera;

import android.view.View;

/**
 * Paired callbacks receiving the toggled view and its list position.
 */
public interface DayAttendanceInterface {
    void onclicked1(View v, int position);
    void onunclicked2(View v, int position);

}
