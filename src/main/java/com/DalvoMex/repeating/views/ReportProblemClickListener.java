package com.DalvoMex.repeating.views;

import android.view.View;

/**
 * Help dialog's report-problem handler: it sets the report type to PROBLEM, opens the feedback
 * dialog and closes the help dialog.
 */
class ReportProblemClickListener implements View.OnClickListener {

    final SettingsItemClickListener owner;

    ReportProblemClickListener(SettingsItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.feedbackType = ReportType.PROBLEM;
        owner.owner.showFeedbackDialog();
        owner.owner.helpDialog.dismiss();
    }
}
