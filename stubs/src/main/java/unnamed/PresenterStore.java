// Stand-in for datatransport's EventStoreConfig: the limits of the event store.
package unnamed;

public final class PresenterStore {
}
