/*
 * Root of the parsed reply; the query object leads to the pages map.
 */
package net.lanneza.pt.onlineDics.wictionary.models;

public class WiktionaryResponse {
    private Query query;

    public Query getQuery() {
        return query;
    }
}
