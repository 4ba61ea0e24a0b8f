/*
 * Wraps another SSLSocketFactory and enables an extended list of cipher suites on each socket it
 * creates. Every createSocket overload lets the delegate create the socket, then calls
 * configureSocket to set the enabled suites from getDefaultCipherSuites. That list is recomputed
 * for each socket from the delegate's default and supported lists.
 */
package com.ixriren.android.common.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class wraps an SSLSocketFactory and adjusts the CipherSuites list as follows:
 * 
 * Any of COMPAT_CIPHER_SUITES that the wrapped SSLSocketFactory supports but does not list among its default
 * CipherSuites is appended to the end of the default list. If nothing is appended, the default list is returned
 * unchanged.
 * 
 *
 */
public class CompatSSLSocketFactory extends SSLSocketFactory {

    /**
     * These suites are appended, in this order, to the default list when the delegate supports
     * them.
     */
    private static final String[] COMPAT_CIPHER_SUITES = {
    	"SSL_RSA_WITH_RC4_128_MD5"
    };

    private final SSLSocketFactory mDelegate;

    public CompatSSLSocketFactory(SSLSocketFactory delegate) {
        mDelegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        String[] defaultCipherSuites = mDelegate.getDefaultCipherSuites();
        List<String> defaultCipherSuitesList = new ArrayList<String>(Arrays.asList(defaultCipherSuites));
        // This set holds the suites the delegate supports, which gives fast membership checks in
        // the loop.
        Set<String> compatCipherSuitesSet = new HashSet<String>(Arrays.asList(getSupportedCipherSuites()));
        for (String compatCipherSuite : COMPAT_CIPHER_SUITES) {
            // Skips any suite already in the default list, so nothing is duplicated. Also skips
            // any suite the delegate does not support, which setEnabledCipherSuites would reject.
            if (!defaultCipherSuitesList.contains(compatCipherSuite) && compatCipherSuitesSet.contains(compatCipherSuite)) {
                defaultCipherSuitesList.add(compatCipherSuite);
            }
        }
        // An unchanged size means nothing was appended, so the delegate's own array is returned.
        // Defaults [A, B] with the compat suite supported give [A, B, compat suite].
        if (defaultCipherSuitesList.size() == defaultCipherSuites.length) {
            return defaultCipherSuites;
        }
        return defaultCipherSuitesList.toArray(new String[defaultCipherSuitesList.size()]);
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    /**
     * Subclasses can override this hook to change how every created socket is configured.
     */
    protected void configureSocket(SSLSocket socket) {
        socket.setEnabledCipherSuites(getDefaultCipherSuites());
    }

    @Override
    public SSLSocket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // The cast assumes the delegate produces SSLSocket instances; this overload layers TLS
        // over the existing socket s.
        SSLSocket socket = (SSLSocket)mDelegate.createSocket(s, host, port, autoClose);
        configureSocket(socket);
        return socket;
    }

    @Override
    public SSLSocket createSocket(String host, int port) throws IOException, UnknownHostException {
        SSLSocket socket = (SSLSocket)mDelegate.createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    @Override
    public SSLSocket createSocket(InetAddress host, int port) throws IOException {
        SSLSocket socket = (SSLSocket)mDelegate.createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    @Override
    public SSLSocket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        SSLSocket socket = (SSLSocket)mDelegate.createSocket(host, port, localHost, localPort);
        configureSocket(socket);
        return socket;
    }

    @Override
    public SSLSocket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        SSLSocket socket = (SSLSocket)mDelegate.createSocket(address, port, localAddress, localPort);
        configureSocket(socket);
        return socket;
    }
}
