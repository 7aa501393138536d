/*
 * Click handler for the importance label in the filter dialog. It opens an ImportanceDialog and
 * gives it an ImportancePickerListener built from this object. The label, the one-element level
 * array and the importance checkbox are package fields, so that listener can update them when a
 * level is picked.
 */
package net.lanneza.pt.activities.learning.idioms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import net.lanneza.pt.R;

import unnamed.ImportanceDialog;

class ImportancePickerClickListener implements View.OnClickListener {
    final CommonIdiomsActivity activity;
    final TextView importanceView;
    final int[] importanceHolder;
    final CheckBox importanceCheck;

    ImportancePickerClickListener(
            CommonIdiomsActivity activity,
            TextView importanceView,
            int[] importanceHolder, CheckBox importanceCheck) {
        this.activity = activity;
        this.importanceView = importanceView;
        this.importanceHolder = importanceHolder;
        this.importanceCheck = importanceCheck;
    }

    @Override
    public void onClick(View view) {
        new ImportanceDialog(activity,
                R.style.Dialog,
                1,
                new ImportancePickerListener(this)).show();
    }
}
