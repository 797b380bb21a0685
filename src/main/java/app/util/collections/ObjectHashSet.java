package app.util.collections;

/** Open addressing, linear probing. Compares items with equals and hashCode.
 * @param <T> Item type. */
public final class ObjectHashSet<T> {
	public T[] table;
	public int size;

	public int mask;
	public int threshold;

	/** Creates a hash set with a capacity of 16 and a load factor of 0.75. */
	public ObjectHashSet () {
		// numberOfLeadingZeros(15) is 28, so this is 1 << 4 = 16 and the mask is 15.
		int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
		mask = capacity - 1;
		threshold = (int)(capacity * 0.75f);
		table = (T[])new Object[capacity];
	}

	/** Adds the item unless an equal one is present; doubles the table once the threshold is reached. */
	public final void add (Object item) {
		T[] table = this.table;
		int mask = this.mask;
		// Multiplies, then folds the high half into the low bits before masking.
		int h = item.hashCode() * HASH_MULTIPLIER;
		int i = (h ^ h >>> 16) & mask;
		T existing = table[i];
		if (existing != null) {
			if (existing.equals(item)) {
				return;
			}

			while (true) {
				// Linear probe that wraps through the mask. It ends because the table is never
				// allowed to fill.
				i = i + 1 & mask;

				existing = table[i];
				if (existing == null) {
					break;
				}

				if (existing.equals(item)) {
					return;
				}
			}
		}

		table[i] = (T) item;
		int size = this.size + 1;
		this.size = size;

		// At capacity 16 this grows at 12 entries. The table doubles to 32 and the threshold
		// becomes 24.
		if (size >= threshold) {
			int index = table.length;
			int nextCapacity = index << 1;
			int nextMask = nextCapacity - 1;
			Object[] nextTable = new Object[nextCapacity];
			// Walks old slots downward, skipping empties, until all size entries have moved. Items
			// are already distinct, so equals is not needed.
			while (size-- > 0) {
				Object old;
				do {
					old = table[--index];
				} while (old == null);

				int oldHash = old.hashCode() * HASH_MULTIPLIER;
				int slot = (oldHash ^ oldHash >>> 16) & nextMask;

				if (nextTable[slot] != null) {
					do {
						slot = slot + 1 & nextMask;
					} while (nextTable[slot] != null);
				}

				nextTable[slot] = old;
			}

			this.mask = nextMask;
			this.threshold = (int)(nextCapacity * 0.75f);
			this.table = (T[])nextTable;
		}
	}

	/** Clears slot i and moves following entries of the probe run back into the gap. */
	public final void removeAt (int i, int mask, Object[] keyTable) {
		size--;

		while (true) {
			int next = i + 1 & mask;

			Object key;
			while (true) {
				if ((key = keyTable[next]) == null) {
					keyTable[i] = null;
					return;
				}

				int h = key.hashCode() * HASH_MULTIPLIER;
				int slot = (h ^ h >>> 16) & mask;
				// The entry at next stays only if its home slot lies cyclically in (i, next].
				// Otherwise it moves back into the gap.
				if (i <= next) {
					if (i >= slot || slot > next) {
						break;
					}
				} else if (i >= slot && slot > next) {
					break;
				}

				next = next + 1 & mask;
			}

			// The moved entry's old slot becomes the new gap.
			keyTable[i] = key;
			i = next;
		}
	}

	static final int HASH_MULTIPLIER = -1640531527;
}
