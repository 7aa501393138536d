// Stand-in for protobuf-lite's MessageLite.Builder.
package unnamed;

interface ValueBuilder {

    ValueBuilder mergeFrom(ProviderValue other);

    ProviderValue build();
}
