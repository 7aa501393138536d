/*
 * Reads streams into memory. limit wraps a stream in LimitedInputStream, and toByteArray drains a
 * stream into chunks whose size doubles from 8192 bytes. concatChunks then joins those chunks into
 * one array of exactly the length read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

public final class ByteStreams {
	static {
		new ByteStreamsSupport();
	}
	
	public static InputStream limit(InputStream in, long limit) {
		return new LimitedInputStream(in, limit);
	}
	
	public static byte[] toByteArray(InputStream in) throws IOException {
		Preconditions.checkNotNull(in);
		ArrayDeque<byte[]> bufs = new ArrayDeque(20);
		int initialBufSize = 8192;
		int totalLen = 0;
		
		// Total bytes are capped at 2147483639, and each chunk is the smaller of the doubling size
		// and what remains under that cap.
		while (totalLen < 2147483639) {
			int remaining = 2147483639 - totalLen;
			int bufSize = Math.min(initialBufSize, remaining);
			byte[] buf = new byte[bufSize];
			bufs.add(buf);
			
			for(int off = 0; off < bufSize; ) {
				int read = in.read(buf, off, bufSize - off);
				// At end of stream the chunks together hold totalLen bytes; for example, 20000
				// bytes fill the 8192 chunk and 11808 bytes of the 16384 chunk.
				if (read == -1) {
					return concatChunks(bufs, totalLen);
				}
				off += read;
				totalLen += read;
			}
			
			initialBufSize = SafeMath.saturatedMultiply(initialBufSize, 2);
		}
		
		// Once the cap is reached, one extra read decides: end of stream returns all the bytes,
		// while any further byte means the input cannot fit.
		if (in.read() == -1) {
			return concatChunks(bufs, 2147483639);
		} else {
			throw new OutOfMemoryError("input is too large to fit in a byte array");
		}
	}
	
	private static byte[] concatChunks(Deque<byte[]> bufs, int totalLen) {
		byte[] bytes = new byte[totalLen];
		
		int len;
		// Copies the chunks in order and takes only the i bytes still needed from the last, partly
		// filled one.
		for(int i = totalLen; i > 0; i -= len) {
			byte[] buf = bufs.removeFirst();
			len = Math.min(i, buf.length);
			System.arraycopy(buf, 0, bytes, totalLen - i, len);
		}
		
		return bytes;
	}
	
}
