/*
 * Generic callback that delivers a result as an ArrayList of items of type T.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback<T> {
    void onResult(ArrayList<T> returnList);
}
