// Stand-in for protobuf-lite's Utf8.UnsafeProcessor; here it does what SafeUtf8Processor does.
package unnamed;

final class UnsafeUtf8Processor extends SafeUtf8Processor {
}
