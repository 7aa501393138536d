// Stand-in for protobuf-lite's MessageInfo: what a schema needs to know of a message type.
package unnamed;

interface MessageInfo {

    /** One of Message2.Syntax. */
    int getSyntax();

    boolean isMessageSetWireFormat();

    ProviderValue getDefaultInstance();
}
