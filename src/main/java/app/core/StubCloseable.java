/*
 * A Closeable whose close method always throws a NullPointerException.
 */
package app.core;

import java.io.Closeable;

public final class StubCloseable implements Closeable {

  @Override
  public final void close() {
    throw null;
  }
}
