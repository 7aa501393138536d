// Stand-in for datatransport's EventInternal: an event to send.
package unnamed;

public final class PieceData {
}
