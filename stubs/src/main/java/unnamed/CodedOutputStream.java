// Stand-in for protobuf-lite's CodedOutputStream: where encoded fields are written.
package unnamed;

import java.io.FilterOutputStream;
import java.io.OutputStream;

final class CodedOutputStream extends FilterOutputStream {

    CodedOutputStream(OutputStream out) {
        super(out);
    }
}
