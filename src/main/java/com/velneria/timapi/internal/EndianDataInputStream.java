package com.velneria.timapi.internal;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the little-endian binary values of receipt definition (RDF) files: unsigned bytes,
 * unsigned 16-bit and signed 32-bit numbers, and strings with an 8-bit length prefix (UTF-8).
 */
public class EndianDataInputStream extends FilterInputStream {

	public EndianDataInputStream(InputStream in) {
		super(in);
	}

	public int readUnsignedByte() throws IOException {
		int value = in.read();
		if (value < 0) {
			throw new EOFException();
		}
		return value;
	}

	public int readUnsignedShort() throws IOException {
		int low = readUnsignedByte();
		int high = readUnsignedByte();
		return low | (high << 8);
	}

	public int readInt() throws IOException {
		int b0 = readUnsignedByte();
		int b1 = readUnsignedByte();
		int b2 = readUnsignedByte();
		int b3 = readUnsignedByte();
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	public String readString8() throws IOException {
		byte[] bytes = new byte[readUnsignedByte()];
		int offset = 0;
		while (offset < bytes.length) {
			int read = in.read(bytes, offset, bytes.length - offset);
			if (read < 0) {
				throw new EOFException();
			}
			offset += read;
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
