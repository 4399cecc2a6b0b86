/*
 * Static helpers for closing resources quietly, emptying a directory tree, reading a Reader into a
 * string, plus two shared charset constants. deleteContents and readFully report failures as
 * IOException, whereas closeQuietly ignores checked exceptions.
 */
package com.vivo.mobilead.marterial;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class Util {
  private Util() {
  }

  /**
   * Null is accepted; runtime exceptions from close are rethrown, other exceptions are ignored.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (RuntimeException rethrown) {
        throw rethrown;
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Removes everything inside the directory but keeps the directory itself, emptying
   * subdirectories before deleting them. A null listing, as for a non-directory or unreadable
   * path, raises IOException, and the first undeletable file stops the walk, leaving the rest in
   * place.
   */
  public static void deleteContents(File directory) throws IOException {
    File[] files = directory.listFiles();
    if (files == null) {
      throw new IOException(StringDecoder.decode(new byte[]{}, 7) + directory);
    }
    for (File file : files) {
      if (file.isDirectory()) {
        deleteContents(file);
      }
      if (!file.delete()) {
        throw new IOException(StringDecoder2.decode(new byte[]{}, 245) + file);
      }
    }
  }

  /**
   * Returns the remainder of 'reader' as a string, closing it when done.
   */
  public static String readFully(Reader reader) throws IOException {
    try {
      StringWriter writer = new StringWriter();
      char[] buffer = new char[1024];
      int count;
      // read returns -1 at end of stream and may fill less than the buffer, so only count chars
      // are copied each time.
      while ((count = reader.read(buffer)) != -1) {
        writer.write(buffer, 0, count);
      }
      return writer.toString();
    } finally {
      // The reader is closed even when reading throws.
      reader.close();
    }
  }

  public static final Charset US_ASCII = Charset.forName(StringDecoder2.decode(new byte[]{}, 183));
  public static final Charset UTF_8 = Charset.forName(StringDecoder2.decode(new byte[]{}, 83));
}
