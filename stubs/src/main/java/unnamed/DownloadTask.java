// Stand-in for datatransport's TransportContext: which backend events go to.
package unnamed;

public final class DownloadTask {
}
