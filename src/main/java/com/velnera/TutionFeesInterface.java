/*
 * Callback pair fired when the item at a position is clicked or unclicked, each receiving that
 * item's view.
 */
package com.velnera;

import android.view.View;

public interface  TutionFeesInterface {
    void onClicked(View view , int position);
    void onUnClicked(View view , int position);

}
