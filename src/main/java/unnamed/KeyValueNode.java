package unnamed;

/**
 * Mutable holder for a key, a value and EntryType prev/next fields.
 */
final class KeyValueNode<K, V> {

  public EntryType prev;
  public K key;
  public V value;
  public EntryType next;
}
