package unnamed;

import android.os.Parcelable;

/**
 * Stand-in (with net.arlib.floatingsearchview): the item type the search bar's suggestion list holds.
 * WordItem extends it, so SearchedWord is one.
 */
public interface SearchSuggestion extends Parcelable {

    /** The text the suggestion row shows and a tap searches. */
    String getWord();
}
