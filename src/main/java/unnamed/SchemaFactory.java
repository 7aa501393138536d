package unnamed;

/**
 * Factory to create {@link Schema} instances.
 */
interface SchemaFactory {
    /**
     * Creates a {@link Schema}
     *
     * @param messageType class the schema is created for
     * @param <T>          type of that class
     * @return the created schema
     */
    <T> Schema<T> createSchema(Class<T> messageType);
}
