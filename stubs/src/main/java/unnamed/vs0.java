// Stand-in for okio's Sink: a stream of bytes to write to.
package unnamed;

public interface vs0 {
}
