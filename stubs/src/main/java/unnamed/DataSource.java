// Stand-in for okio's BufferedSource: a stream of bytes to read from.
package unnamed;

import java.io.IOException;

public interface DataSource {

    void skip(long byteCount) throws IOException;
}
