// Stand-in for protobuf-lite's GeneratedMessageLite: the base of generated lite messages and their builders.
package unnamed;

public abstract class Message2<M extends Message2<M, B>, B extends Message2.ProtoBuilderBase<M, B>>
        implements Cloneable {

    /** Answers the request named by one of the Operation constants. */
    protected abstract Object dynamicMethod(int operation, Object arg0, Object arg1);

    protected final B createBuilder() {
        return (B) dynamicMethod(Operation.NEW_BUILDER, null, null);
    }

    /**
     * Empty, unlike protobuf, which records the default instance.
     */
    protected static <T extends Message2<?, ?>> void registerDefaultInstance(Class<T> type, T instance) {
    }

    /** The default instance with its field table, as a schema is built from them. */
    protected static Object buildMessageInfo(Message2<?, ?> defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    /** The requests of dynamicMethod (ints, not an enum, as the callers use them). */
    static final class Operation {
        static final int NEW_MUTABLE_INSTANCE = 1;
        static final int NEW_BUILDER = 2;
        static final int BUILD_MESSAGE_INFO = 3;
        static final int GET_DEFAULT_INSTANCE = 4;
        static final int GET_PARSER = 5;
        static final int GET_MEMOIZED_IS_INITIALIZED = 6;
        static final int SET_MEMOIZED_IS_INITIALIZED = 7;

        static int[] values() {
            return new int[] {NEW_MUTABLE_INSTANCE, NEW_BUILDER, BUILD_MESSAGE_INFO, GET_DEFAULT_INSTANCE,
                    GET_PARSER, GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED};
        }
    }

    /** Message syntax, as the ints MessageInfo.getSyntax returns. */
    static final class Syntax {
        static final int PROTO2 = 1;
        static final int PROTO3 = 2;
    }

    protected static class DefaultParser<T extends Message2<T, ?>> implements MessageParser<T> {

        public DefaultParser(T defaultInstance) {
        }
    }

    /** Builds on a private copy of the message; once built, the next change copies it first. */
    public abstract static class ProtoBuilderBase<M extends Message2<M, B>, B extends ProtoBuilderBase<M, B>> {

        protected M instance;
        protected boolean isBuilt;

        protected ProtoBuilderBase(M defaultInstance) {
            instance = (M) defaultInstance.dynamicMethod(Operation.NEW_MUTABLE_INSTANCE, null, null);
        }

        protected final void copyOnWrite() {
            // Clones on every call; protobuf copies only once the instance is built or frozen.
            try {
                instance = (M) instance.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
