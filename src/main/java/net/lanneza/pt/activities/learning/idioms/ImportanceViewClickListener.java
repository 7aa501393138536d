/*
 * Opens ImportanceDialog when the importance label in the filter dialog is tapped. It holds the
 * label, the shared importance array and the importance checkbox so that ImportancePickListener
 * can update all three once a value is picked.
 */
package net.lanneza.pt.activities.learning.idioms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import net.lanneza.pt.R;

import unnamed.ImportanceDialog;

class ImportanceViewClickListener implements View.OnClickListener {
    final IdiomsWordsListActivity activity;
    final TextView importanceView;
    /**
     * The same array object the filter dialog's Done handler reads, so a write through it is seen
     * there.
     */
    final int[] selectedImportance;
    final CheckBox importanceCheckBox;

    ImportanceViewClickListener(IdiomsWordsListActivity activity, TextView importanceView,
                                int[] selectedImportance, CheckBox importanceCheckBox) {
        this.activity = activity;
        this.importanceView = importanceView;
        this.selectedImportance = selectedImportance;
        this.importanceCheckBox = importanceCheckBox;
    }

    @Override
    public void onClick(View view) {
        new ImportanceDialog(activity, R.style.Dialog,
                1, new ImportancePickListener(this)).show();
    }
}
