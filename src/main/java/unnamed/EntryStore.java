package unnamed;

import java.util.Collections;
import java.util.List;

public interface EntryStore {
    List<Entry> load(Scope scope);

    void save(Scope scope, List<Entry> entries);

    /**
     * A no-op store: load always returns an empty immutable list, and save discards the entries.
     */
    EntryStore EMPTY = new EntryStore() {
        @Override
        public List<Entry> load(Scope scope) {
            return Collections.emptyList();
        }

        @Override
        public void save(Scope scope, List<Entry> entries) {

        }
    };
}
