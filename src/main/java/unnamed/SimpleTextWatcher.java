/*
 * Gives empty beforeTextChanged and afterTextChanged bodies, so subclasses only have to supply
 * onTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

abstract public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        //do nothing
    }
}
