// Stand-in for datatransport's SchemaManager: the database of the event store.
package unnamed;

public final class PresenterConfig {
}
