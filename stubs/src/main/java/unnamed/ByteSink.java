// Stand-in for protobuf-lite's ByteOutput: where a byte string writes its bytes.
package unnamed;

import java.io.IOException;

interface ByteSink {

    void write(byte[] value, int offset, int length) throws IOException;
}
