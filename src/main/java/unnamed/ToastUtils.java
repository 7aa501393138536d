/*
 * Wraps Toast.makeText for plain text and for string resources, and builds an error toast whose
 * view is replaced by a new TextView with the same text in red. Each method returns its toast
 * without showing it, so callers still call show().
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts of the app; an error toast shows its text in red.
 */
public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeErrorText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.RED);
        toast.setView(textView);
        return toast;
    }
}
