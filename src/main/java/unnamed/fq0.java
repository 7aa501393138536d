package unnamed;

import java.io.IOException;

public interface fq0 {
    /**
     * a can fail with IOException, which callers must handle or propagate.
     */
    vs0 a() throws IOException;

    void b();
}
