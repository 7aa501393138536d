/*
 * Abstracts how a message's unknown fields are kept: T is the stored field set and B a builder for
 * one. Implementations add varint and length-delimited values to a builder, attach sets to
 * messages or read them back, merge two sets, compute serialized sizes, and write sets out either
 * normally or as a message set.
 */
package unnamed;

import java.io.IOException;

abstract class UnknownFieldSchema<T, B>
{
    abstract void addLengthDelimited(final B builder, final int fieldNumber, final ByteString value);
    
    abstract void addVarint(final B builder, final int fieldNumber, final long value);
    
    abstract B newBuilder();
    
    abstract void setBuilderToMessage(final Object message, final B builder);
    
    abstract void setToMessage(final Object message, final T fields);
    
    abstract int getSerializedSize(final T fields);
    
    abstract int getSerializedSizeAsMessageSet(final T fields);
    
    abstract T getFromMessage(final Object message);
    
    abstract T merge(final T first, final T second);
    
    abstract void writeTo(final T fields, final CodedWriter writer) throws IOException;
    
    abstract void writeAsMessageSetTo(final T fields, final CodedWriter writer) throws IOException;
    
    abstract void makeImmutable(final Object message);
}
