/*
 * Tests Http.xmlHttp against two local endpoints: a JDK HttpServer on a free port that serves GBK
 * bytes, checking that the body is decoded with the given charset, and a closed port, checking
 * that the call returns the string "error" instead of throwing.
 */
package com.zentadex.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class HttpTest {
	@Test
	public void xmlHttpDecodesPageWithGivenCharset() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "盘前提醒".getBytes("GBK");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			assertEquals("盘前提醒", Http.xmlHttp("http://127.0.0.1:" + server.getAddress().getPort() + "/", "GBK"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void xmlHttpGivesErrorWhenNothingAnswers() throws Exception {
		// Binding port 0 and closing it yields a port with nothing listening on it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		assertEquals("error", Http.xmlHttp("http://127.0.0.1:" + port + "/", "utf-8"));
	}
}
