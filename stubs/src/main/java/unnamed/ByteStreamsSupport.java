// Stand-in for Guava's ByteStreams null output stream: it drops what is written to it.
package unnamed;

import java.io.OutputStream;

final class ByteStreamsSupport extends OutputStream {

    @Override
    public void write(int b) {
    }
}
