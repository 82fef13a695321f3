/*
 * Exposes the stream's internal byte array and fill count directly, and wraps the stream for typed
 * writes.
 */
package com.cyrolix.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class ByteBuffer extends ByteArrayOutputStream {

	public final byte[] getBuffer() {
		return this.buf;
	}

	public final int getCount() {
		return this.count;
	}

	public final DataOutputStream toDataOutput() {
		return new DataOutputStream(this);
    }
}
