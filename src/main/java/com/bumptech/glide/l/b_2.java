package com.bumptech.glide.l;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 *
 * <p>This class is used for buffered reading of lines. For purposes of this class, a line ends
 * with "\n" or "\r\n". Bytes are decoded to text using the specified charset.
 *
 * <p>This class supports only charsets that encode '\r' and '\n' as a single byte with value 13
 * and 10, respectively, and the representation of no other character contains these bytes.
 */
class b_2 implements Closeable {

  private final InputStream a;
  private final Charset b;

  /*
   * Buffered data is stored in {@code c}. As long as no exception occurs, 0 <= d <= e
   * and the data in the range [d, e) is buffered for reading. When input ends inside an
   * unterminated line, e stays -1.
   */
  private byte[] c;
  private int d;
  private int e;

  /**
   * Constructs a new {@code b_2} with the specified capacity and charset.
   *
   * @param in the {@code InputStream} to read data from.
   * @param capacity the capacity of the buffer.
   * @param charset the charset used to decode data.

   * @throws NullPointerException if {@code in} or {@code charset} is null.
   * @throws IllegalArgumentException if {@code capacity} is negative or the charset is not
   *     the supported one.
   */
  public b_2(InputStream in, int capacity, Charset charset) {
    if (in == null || charset == null) {
      throw new NullPointerException();
    }
    if (capacity < 0) {
      throw new IllegalArgumentException("capacity <= 0");
    }
    // Only a charset equal to c_2.a is accepted; decoding then goes through b.name().
    if (!charset.equals(c_2.a)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }


    this.a = in;
    this.b = charset;
    c = new byte[capacity];
  }

  /**
   * Constructs a new {@code b_2} with a buffer of 8192 bytes.
   *
   * @param in the {@link InputStream} to read data from.
   * @param charset the charset used to decode data. Only the charset {@code c_2.a} is
   *     supported.
   * @throws NullPointerException if {@code in} or {@code charset} is null.
   * @throws IllegalArgumentException if the charset is not the supported one.
   */
  public b_2(InputStream in, Charset charset) {
    this(in, 8192, charset);
  }

  /**
   * Closes the reader by closing the underlying {@code InputStream} and
   * marking this reader as closed.
   *
   * @throws IOException for errors when closing the underlying {@code InputStream}.
   */
  @Override public void close() throws IOException {
    // close() and h() both lock on the stream, so a line read and close never interleave.
    synchronized (a) {
      if (c != null) {
        c = null;
        a.close();
      }
    }
  }

  /**
   * Reads new input data into the buffer. Call only with d == e or e == -1,
   * depending on the desired outcome if the function throws.
   * @throws EOFException if underlying stream returns -1.
   */
  private void f() throws IOException {
    // Refills the whole buffer from index 0, so any unread bytes in [d, e) are overwritten unless
    // they were copied out first.
    int result = a.read(c, 0, c.length);
    if (result == -1) {
      throw new EOFException();
    }
    d = 0;
    e = result;
  }

  /**
   * Indicates whether the input ended inside a line without a line terminator.
   */
  public boolean g() {
    return e == -1;
  }

  /**
   * Returns the next line of text available from this reader. A line is represented
   * by zero or more characters followed by "\n" or by "\r\n". The
   * string does not include the newline sequence.
   *
   * @return the contents of the line.
   * @throws EOFException if the end of the input is reached before a line terminator.
   * @throws IOException if this reader is closed or some other I/O error occurs.
   */
  public String h() throws IOException {
    synchronized (a) {
      if (c == null) {
        throw new IOException("LineReader is closed");
      }

      // Read more data if buffer is empty.
      if (d >= e) {
        f();
      }
      // Try to find LF in the buffered data and return the line if successful.
      for (int i = d; i != e; ++i) {
        if (c[i] == '\n') {
          // The CR is only stripped here when it lies inside [d, i); i != d keeps the lookback
          // from reading a byte before d.
          int lineEnd = (i != d && c[i - 1] == '\r') ? i - 1 : i;
          String res = new String(c, d, lineEnd - d, b.name());
          d = i + 1;
          return res;
        }
      }

      // Let's anticipate up to 80 characters on top of those already read.
      ByteArrayOutputStream out = new ByteArrayOutputStream(e - d + 80) {
        @Override public String toString() {
          // Drops a CR left at the end of out. This happens when a line's CR was the last byte of
          // one fill and its LF the first byte of the next. For example, "ab\r" followed by "\n"
          // gives "ab".
          int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
          try {
            return new String(buf, 0, length, b.name());
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e); // Since we control the charset this will never happen.
          }
        }
      };

      while (true) {
        out.write(c, d, e - d);
        // Mark unterminated line in case f() throws EOFException or IOException.
        e = -1;
        f();
        // Try to find LF in the buffered data and return the line if successful.
        for (int i = d; i != e; ++i) {
          if (c[i] == '\n') {
            // When the LF is the first byte of the new fill, nothing more is added before
            // returning.
            if (i != d) {
              out.write(c, d, i - d);
            }
            d = i + 1;
            return out.toString();
          }
        }
      }
    }
  }
}
