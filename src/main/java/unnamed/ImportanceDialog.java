package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.lanneza.pt.R;
import net.lanneza.pt.views.RomanNumSelectionView;

/**
 * Lets the user pick an importance level (1 to 10, shown in Roman numerals) by swiping; OK reports
 * the level shown and closes the dialog.
 */
public class ImportanceDialog extends Dialog {

    private final int initialLevel;
    private final ImportanceListener listener;

    public ImportanceDialog(Context context, int themeResId, int initialLevel, ImportanceListener listener) {
        super(context, themeResId);
        this.initialLevel = initialLevel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.importance_dialog);
        // Only the lower bound is applied; the level is not capped here.
        final RomanNumSelectionView selectionView = findViewById(R.id.romance_selection);
        // A word without a level yet starts the picker at 1.
        selectionView.setNumber(Math.max(1, initialLevel));
        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the number shown when OK is tapped, so an untouched picker reports 1 for
                // a level of 0.
                listener.onImportanceSelected(selectionView.getNumber());
                dismiss();
            }
        });
    }

    public interface ImportanceListener {
        void onImportanceSelected(int level);
    }
}
