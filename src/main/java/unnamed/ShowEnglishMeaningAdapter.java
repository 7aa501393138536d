package unnamed;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

import net.lanneza.pt.models.OtherMean;

/**
 * The meanings of one word type in the other language, each with the English words it stands
 * for, joined as "a, b, c" from the JSON array that OtherMean holds.
 */
public class ShowEnglishMeaningAdapter extends OtherMeanAdapter {

    public ShowEnglishMeaningAdapter(List<OtherMean> meanings, boolean compact) {
        super(meanings, compact);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String english = englishWords(meanings.get(position).getEnglishMeanList());
        holder.englishView.setText(english);
        // An empty array, or an empty text, leaves nothing to show, so the line is removed from
        // the layout.
        holder.englishView.setVisibility(english.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * For example ["sun","day"] becomes "sun, day", and [] becomes "".
     */
    private static String englishWords(String json) {
        try {
            JSONArray array = new JSONArray(json);
            StringBuilder words = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (i > 0) words.append(", ");
                words.append(array.getString(i));
            }
            return words.toString();
        } catch (JSONException e) {
            // Not a JSON array: the text is shown as it is.
            return json;
        }
    }
}
