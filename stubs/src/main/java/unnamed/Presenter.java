// Stand-in for datatransport's SQLiteEventStore.
package unnamed;

/**
 * Firebase's transport is not rebuilt: this store keeps no events, so it needs none of the parts it
 * is made with.
 */
public final class Presenter {

    public Presenter(PresenterSource wallClock, PresenterSource clock, PresenterStore config,
            PresenterConfig schema) {
    }
}
