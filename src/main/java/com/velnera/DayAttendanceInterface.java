/*
 * Callback pair reporting that the view at a position was selected or deselected.
 */
package com.velnera;

import android.view.View;

public interface DayAttendanceInterface {
    void onClicked(View v, int position);
    void onUnClicked(View v, int position);

}
