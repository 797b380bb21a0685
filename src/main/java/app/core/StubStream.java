/*
 * A Closeable and Flushable whose close and flush calls each throw a NullPointerException.
 */
package app.core;

import java.io.Closeable;
import java.io.Flushable;

public final class StubStream implements Closeable, Flushable {

  @Override
  public final void close() {
    throw null;
  }

  @Override
  public final void flush() {
    throw null;
  }
}
