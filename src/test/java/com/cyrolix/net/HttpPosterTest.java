/*
 * Checks that HttpPoster.post leaves the gateway's answer in the same ByteBuffer that held the
 * request, so the caller reads the answer back from that buffer.
 */
package com.cyrolix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class HttpPosterTest {
	@Test
	public void postLeavesTheAnswerInTheStream() throws Exception {
		HttpServer gateway = PayGateway.start(0);
		try {
			String url = "http://127.0.0.1:" + gateway.getAddress().getPort();
			ByteBuffer stream = new ByteBuffer();
			stream.toDataOutput().writeUTF("order");
			// The query describes the order. The answer starts with state 1 and then the order id
			// P1.
			new HttpPoster().post(url + "/pay?id=P1&amount=5&user=poster", stream);
			DataInputStream answer = new DataInputStream(
					new ByteArrayInputStream(stream.getBuffer(), 0, stream.getCount()));
			assertEquals(1, answer.readInt());
			assertEquals("P1", answer.readUTF());

			ByteBuffer refused = new ByteBuffer();
			refused.toDataOutput().writeUTF("order");
			// A path the gateway does not serve yields no answer bytes, so post itself ends with
			// EOFException.
			assertThrows(EOFException.class, () -> new HttpPoster().post(url + "/other", refused));
		} finally {
			// stop(0) releases the port even when an assertion has failed.
			gateway.stop(0);
		}
	}
}
