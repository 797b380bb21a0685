/*
 * Marker class with no fields or methods; instances are Serializable and carry no state.
 */
package app.serial;

import java.io.Serializable;

public final class EmptySerializableA implements Serializable {
}
