/*
 * Receives the importance picked in ImportanceDialog and passes it into the filter dialog: the
 * label shows it in Roman form, the shared one-element array stores it for Done, and the
 * importance box gets checked.
 */
package net.lanneza.pt.activities.learning.idioms;

import unnamed.ImportanceDialog;
import unnamed.ImportanceLabels;

class ImportancePickListener implements ImportanceDialog.ImportanceListener {
    final ImportanceViewClickListener viewClickListener;

    ImportancePickListener(ImportanceViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    @Override
    public void onImportanceSelected(int importance) {
        viewClickListener.importanceView.setText(ImportanceLabels.toRoman(importance));
        viewClickListener.selectedImportance[0] = importance;
        viewClickListener.importanceCheckBox.setChecked(true);
    }
}
