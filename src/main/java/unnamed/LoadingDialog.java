package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain progress dialog shown while a list loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Back and outside taps cannot close it; the owner must dismiss it.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
