/*
 * Whole-buffer gzip helpers. gzip compresses a byte array in memory. unGzip reads a compressed
 * stream, either a fixed number of bytes or up to its end, and inflates it. readAll drains any
 * stream into a byte array.
 */
package com.fenmevio.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩与解压
 */
public class ZipUtil {

	public static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bos);
		gzip.write(data);
		// close must come before toByteArray, because closing finishes the gzip stream and writes
		// its trailer.
		gzip.close();
		return bos.toByteArray();
	}

	/**
	 * @param length 压缩内容的长度，未知时为-1，读到流结束
	 */
	public static byte[] unGzip(InputStream is, int length) throws IOException {
		byte[] compressed;
		if (length < 0) {
			compressed = readAll(is);
		} else {
			compressed = new byte[length];
			// readFully blocks until exactly length bytes arrive, and throws EOFException if the
			// stream ends first.
			new DataInputStream(is).readFully(compressed);
		}
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(compressed));
		byte[] data = readAll(gzip);
		gzip.close();
		return data;
	}

	public static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		// Copies in 1 KB chunks until read returns -1; the stream passed in is not closed here.
		while ((count = is.read(buffer)) != -1) {
			bos.write(buffer, 0, count);
		}
		return bos.toByteArray();
	}
}
