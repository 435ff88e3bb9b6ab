/*
 * Callback for selecting or deselecting an hour item at a position.
 */
package com.velnera;

import android.view.View;

public interface DayAttHourInterface {

    void onHourClicked(View v,int position);
    void onHourUnClicked(View v,int position);
}
