package com.velnera.adapters;

/**
 * Shows one feedback result per row: subject, faculty, students who answered, score.
 */
public class FacultyFeedBackAdapter extends LabelledRowsAdapter {
    @Override
    protected String[] labelsAndFields() {
        return new String[]{"Subject", "Subject", "Faculty", "FacultyName", "Students", "Students", "Score (%)", "Percentage"};
    }
}
