/*
 * Defines no-op callbacks for the stages of an HTTP call, each given the Call2 concerned. The
 * stages are DNS lookup, connecting and TLS setup, connection acquire and release, request and
 * response headers and bodies, and the call's end or failure. Subclasses override only the hooks
 * they need. NONE is a shared listener that does nothing, and factory wraps one listener in a
 * Factory.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public abstract class EventListener
{
    public static final EventListener NONE;
    
    static {
        // Anonymous subclass with no overrides, so every callback stays empty.
        NONE = new EventListener() {};
    }
    
    /**
     * Each create call returns the same object, so this one listener receives the events of every
     * call.
     */
    static Factory factory(final EventListener eventListener) {
        return new Factory() {
            @Override
            public EventListener create(final Call2 call2) {
                return eventListener;
            }
        };
    }
    
    public void callStart(final Call2 call2) {
    }
    
    public void dnsStart(final Call2 call2, final String domainName) {
    }
    
    public void dnsEnd(final Call2 call2, final String domainName, final List<InetAddress> inetAddressList) {
    }
    
    public void connectStart(final Call2 call2, final InetSocketAddress inetSocketAddress, final Proxy proxy) {
    }
    
    public void secureConnectStart(final Call2 call2) {
    }
    
    public void secureConnectEnd(final Call2 call2, @Nullable final Handshake handshake) {
    }
    
    public void connectEnd(final Call2 call2, final InetSocketAddress inetSocketAddress, final Proxy proxy, @Nullable final Protocol protocol) {
    }
    
    /**
     * Carries the protocol, which may be null, and the IOException that ended this connect
     * attempt.
     */
    public void connectFailed(final Call2 call2, final InetSocketAddress inetSocketAddress, final Proxy proxy, @Nullable final Protocol protocol, final IOException ex) {
    }
    
    public void connectionAcquired(final Call2 call2, final Connection connection) {
    }
    
    public void connectionReleased(final Call2 call2, final Connection connection) {
    }
    
    public void requestHeadersStart(final Call2 call2) {
    }
    
    public void requestHeadersEnd(final Call2 call2, final Request request) {
    }
    
    public void requestBodyStart(final Call2 call2) {
    }
    
    public void requestBodyEnd(final Call2 call2, final long byteCount) {
    }
    
    public void responseHeadersStart(final Call2 call2) {
    }
    
    public void responseHeadersEnd(final Call2 call2, final Response response) {
    }
    
    public void responseBodyStart(final Call2 call2) {
    }
    
    public void responseBodyEnd(final Call2 call2, final long byteCount) {
    }
    
    public void callEnd(final Call2 call2) {
    }
    
    public void callFailed(final Call2 call2, final IOException ex) {
    }
    
    /**
     * Builds the listener for a single call, so each call can get its own instance instead of a
     * shared one.
     */
    public interface Factory
    {
        EventListener create(final Call2 call2);
    }
}
