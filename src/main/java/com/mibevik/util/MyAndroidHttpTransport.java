/*
 * Subclasses the ksoap2 HttpTransportSE, passing both arguments straight to its constructor and
 * adding nothing else.
 */
package com.mibevik.util;

import org.ksoap2.transport.HttpTransportSE;

/** SOAP transport with one timeout for connecting and for reading the answer. */
public class MyAndroidHttpTransport extends HttpTransportSE {

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
