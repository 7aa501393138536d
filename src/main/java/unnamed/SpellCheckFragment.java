/*
 * Holds the latest spell-check result in state and paints it into resultView whenever a view
 * exists. setCorrect and setWrong only record the state and call showState, which returns early
 * while resultView is null. onViewCreated sets resultView and calls showState, and onDestroyView
 * clears it, so a result that arrives between two views is kept and shown by the next one.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.lanneza.pt.R;

/**
 * Pronunciation practice: shows the word to say (argument WORD_FOR_SPELL_CHECK_KEY) and then
 * whether the recognised speech matched it. setCorrect and setWrong may come before the view
 * exists; the last one is shown once it does.
 */
public class SpellCheckFragment extends Fragment {

    /**
     * Three display states. state starts at LISTENING and no setter returns to it, so a view shows
     * the listening text until the first result is set.
     */
    private static final int LISTENING = 0, CORRECT = 1, WRONG = 2;

    private TextView resultView;
    private int state = LISTENING;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spell_check, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String word = getArguments().getString("WORD_FOR_SPELL_CHECK_KEY");
        ((TextView) view.findViewById(R.id.word_txt_state)).setText(word);
        resultView = view.findViewById(R.id.result_text);
        showState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without a view, showState becomes a no-op until the next onViewCreated, so it never
        // writes to a view that has been torn down.
        resultView = null;
    }

    public void setCorrect() {
        state = CORRECT;
        showState();
    }

    public void setWrong() {
        state = WRONG;
        showState();
    }

    private void showState() {
        if (resultView == null) return;
        // Only the two result branches set a colour; the listening branch sets only the text.
        if (state == CORRECT) {
            resultView.setText(R.string.spell_check_correct);
            resultView.setTextColor(getResources().getColor(R.color.spell_check_correct));
        } else if (state == WRONG) {
            resultView.setText(R.string.spell_check_wrong);
            resultView.setTextColor(getResources().getColor(R.color.spell_check_wrong));
        } else {
            resultView.setText(R.string.spell_check_listening);
        }
    }
}
