// Stand-in for protobuf-lite's MessageLite: a message that can be sized, encoded and rebuilt.
package unnamed;

interface ProviderValue extends ProviderValueView {

    int getSerializedSize();

    EncodedBytes toEncodedBytes();

    ValueBuilder toBuilder();
}
