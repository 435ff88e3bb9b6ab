package com.velnera.adapters;

/**
 * Shows one holiday per row: occasion, from and to dates, number of days.
 */
public class HolidayDetailAdapter extends LabelledRowsAdapter {
    @Override
    protected String[] labelsAndFields() {
        return new String[]{"Holiday", "Subject", "FromDate", "FromDate", "ToDate", "ToDate", "Duration", "duration"};
    }
}
