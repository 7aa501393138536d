package unnamed;

/**
 * Factory to create {@link ApiService} instances.
 */
interface ServiceFactory {
    /**
     * Creates a {@link ApiService}
     *
     * @param serviceClass class the service is created for
     * @param <T>          type of that class
     * @return the created service
     */
    <T> ApiService<T> getService(Class<T> serviceClass);
}
