// Stand-in for protobuf-lite's Writer: what a schema writes fields to.
package unnamed;

interface CodedWriter {
}
