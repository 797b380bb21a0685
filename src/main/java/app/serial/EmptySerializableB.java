/*
 * Serializable type with no fields or methods, so its instances hold no data.
 */
package app.serial;

import java.io.Serializable;

public final class EmptySerializableB implements Serializable {
}
