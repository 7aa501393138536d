package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.lanneza.pt.R;

/**
 * Asks the user to rate the app. Rate opens the app's store page, Later only closes (the caller
 * has already restarted the wait for the next suggestion), Never closes for good. Rate and Never
 * are kept in the preferences, so the dialog is not suggested again.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    public RateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog);
        findViewById(R.id.rate_btn).setOnClickListener(this);
        findViewById(R.id.later_btn).setOnClickListener(this);
        findViewById(R.id.never_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rate_btn) {
            // Opens the store page first, then records the choice below.
            AppActions.instance.rate(getContext());
        }
        // Rate and Never both store true; Later leaves the preference as it was.
        if (v.getId() != R.id.later_btn) {
            AppPreferences.getInstance(getContext()).setShowRateDialog(true);
        }
        // Every button closes the dialog.
        dismiss();
    }
}
