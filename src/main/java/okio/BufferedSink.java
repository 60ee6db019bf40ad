package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public interface BufferedSink extends Sink {
  /**
   * Returns this sink's internal buffer.
   */
  Buffer buffer();

  /** Writes all buffered data to the underlying sink, if one exists. Like {@link #flush}, but
   * weaker. Call this before this buffered sink goes out of scope so that its data can reach its
   * destination.
   */
  BufferedSink emit() throws IOException;

  /**
   * Writes complete segments to the underlying sink, if one exists. Like {@link #flush}, but
   * weaker. Use this to limit the memory held in the buffer. This method will never write a
   * partial segment to the underlying sink, even if the buffer contains one.
   */
  BufferedSink emitCompleteSegments() throws IOException;

  /** Returns an output stream that writes to this sink. */
  OutputStream outputStream();

  /**
   * writeInt and writeLong are big-endian, and the Le variants are little-endian. For example,
   * writeInt(1) writes 00 00 00 01 and writeIntLe(1) writes 01 00 00 00.
   */
  BufferedSink writeInt(int value) throws IOException;

  BufferedSink writeLong(long value) throws IOException;

  BufferedSink writeLongLe(long source) throws IOException;

  BufferedSink writeIntLe(int source) throws IOException;

  /**
   * Writes the value as ASCII digits, so -42 becomes "-42". The hexadecimal variant treats its
   * value as unsigned, so -1 becomes "ffffffffffffffff".
   */
  BufferedSink writeDecimalLong(long value) throws IOException;

  BufferedSink writeHexadecimalUnsignedLong(long value) throws IOException;

  /**
   * The short writers keep only the low 16 bits of the int, and writeByte keeps only the low 8.
   */
  BufferedSink writeShortLe(int value) throws IOException;

  BufferedSink writeShort(int value) throws IOException;

  BufferedSink writeByte(int value) throws IOException;

  BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

  BufferedSink write(byte[] source) throws IOException;

  BufferedSink write(ByteString byteString) throws IOException;

  /**
   * Throws EOFException if the source runs out before byteCount bytes have been read.
   */
  BufferedSink write(Source source, long byteCount) throws IOException;

  BufferedSink writeString(String string, Charset charset) throws IOException;

  BufferedSink writeUtf8(String string) throws IOException;

  /**
   * Reads until the source is exhausted and returns the number of bytes written.
   */
  long writeAll(Source source) throws IOException;
}
