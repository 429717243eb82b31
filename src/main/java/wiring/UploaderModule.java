package wiring;

/**
 * What an uploader is built from.
 */
public class UploaderModule {
    public Object contextProvider;
    public Object scheduler;
    public Object workScheduler;
    public Object backendProvider;
    public Object storeProvider;
    public Object executorProvider;
    public Object clock;
}
