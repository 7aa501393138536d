// Stand-in for the entry type of the linked map whose node KeyValueNode is.
package unnamed;

interface EntryType {
}
