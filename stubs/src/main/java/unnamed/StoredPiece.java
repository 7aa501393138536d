// Stand-in for datatransport's PersistedEvent: an event as the store keeps it.
package unnamed;

public final class StoredPiece {
}
