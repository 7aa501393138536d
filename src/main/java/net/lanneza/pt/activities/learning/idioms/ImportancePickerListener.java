/*
 * Applies a picked level: it shows the level as a Roman numeral on the picker's label, stores it
 * in the shared array the dialog's done button reads, and checks the importance box.
 */
package net.lanneza.pt.activities.learning.idioms;

import unnamed.ImportanceDialog;
import unnamed.ImportanceLabels;

class ImportancePickerListener implements ImportanceDialog.ImportanceListener {
    final ImportancePickerClickListener picker;

    ImportancePickerListener(ImportancePickerClickListener picker) {
        this.picker = picker;
    }

    @Override
    public void onImportanceSelected(int importance) {
        picker.importanceView.setText(ImportanceLabels.toRoman(importance));
        picker.importanceHolder[0] = importance;
        picker.importanceCheck.setChecked(true);
    }
}
