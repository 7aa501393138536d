package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lanneza.pt.models.FavouritesWord;

/**
 * Loads every favourites_word row off the main thread, turns each into a FavouritesWord, reverses
 * the list, then hands it to the listener. The list is filled in doInBackground and read in
 * onPostExecute on the main thread.
 */
public class LoadFavouritesTask extends AsyncTask<Void, Void, Void> {

    public interface LoadListener {
        void onFavouritesLoaded( List<FavouritesWord> words );
    }

    private LoadListener listener;
    /**
     * Filled once per execution; the listener receives this same list object.
     */
    private List<FavouritesWord> words;

    public LoadFavouritesTask( LoadListener listener ) {
        this.listener = listener;
        words = new ArrayList<>();
    }

    @Override
    protected Void doInBackground( Void... voids ) {
        // The query has no ORDER BY, so the order rows arrive in decides the order after the
        // reverse below.
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery( "select * from favourites_word", null );
        // An empty table makes moveToFirst false, so the listener gets an empty list.
        if ( cursor.moveToFirst() ) {
            while ( !cursor.isAfterLast() ) {
                String keyword = cursor.getString( cursor.getColumnIndex( "word" ) );
                String date = cursor.getString( cursor.getColumnIndex( "date" ) );
                words.add( new FavouritesWord( keyword, date ) );
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Newest entries first
        Collections.reverse( words );
        return null;
    }

    @Override
    protected void onPostExecute( Void aVoid ) {
        super.onPostExecute( aVoid );
        // Runs on the main thread after doInBackground returns, with the list already reversed.
        listener.onFavouritesLoaded( words );
    }
}
