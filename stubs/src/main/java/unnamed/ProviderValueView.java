// Stand-in for protobuf-lite's MessageLiteOrBuilder: what a message and its builder share.
package unnamed;

interface ProviderValueView {

    ProviderValue getDefaultInstance();
}
