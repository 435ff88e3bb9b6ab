package com.velnera;

import android.view.View;

/**
 * Callbacks for a row being clicked or unclicked, given the row view and its position.
 */
public interface  TutionFeesInterface {
    void onclicked1(View view , int position);
    void onunclicked2(View view , int position);

}
