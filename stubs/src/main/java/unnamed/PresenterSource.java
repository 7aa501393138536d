// Stand-in for datatransport's Clock.
package unnamed;

public interface PresenterSource {
}
