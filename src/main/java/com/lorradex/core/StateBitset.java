/*
 * A table of int bit masks indexed by a type number that grows on demand, so any non-negative type
 * can be used. The synchronized methods set, clear, test-and-update and read masked bits. apply
 * offers the same operations as a command packed in a SparseArray, so callers can drive it through
 * the Function interface.
 */
package com.lorradex.core;

import android.util.SparseArray;

import com.lorradex.annotations.Metadata;
import com.lorradex.service.StateListener;

import java.util.function.Function;

@ATSKeep
@Metadata(version = {0, 1, 683, 257})
public class StateBitset implements StateListener, Function {
    public static final int STATE_KEY_BOOST = 0;
    // Holds one int of flags per type. Growth replaces it with a larger copy, so it is volatile
    // and is only reassigned under the lock.
    public volatile int[] bits;

    public StateBitset() {
        super();
        this.bits = new int[1];
    }

    @Override
    public synchronized void setBits(int type, int mask, boolean enable) {
        if (type >= this.bits.length) {
            // Grows to exactly type + 1 slots before the write; a negative type fails with
            // ArrayIndexOutOfBoundsException below.
            this.ensureCapacity(type + 1);
        }

        if (enable) {
            int[] arr = this.bits;
            arr[type] |= mask;
        } else {
            int[] arr = this.bits;
            arr[type] &= ~mask;
        }
    }

    // Returns true when the masked bits already match the requested state; otherwise updates them and returns false.
    @Override
    public synchronized boolean setBitIfChanged(int type, int mask, boolean enable) {
        if (type >= this.bits.length) {
            this.ensureCapacity(type + 1);
        }

        // Tests whether every bit in mask is set and compares that with enable. With bits 0b01,
        // mask 0b11 and enable true, the test is false, so bits become 0b11 and the method returns
        // false.
        if (((this.bits[type] & mask) == mask) == enable) {
            return true;
        }

        if (enable) {
            int[] arr = this.bits;
            arr[type] |= mask;
        } else {
            int[] arr = this.bits;
            arr[type] &= ~mask;
        }

        return false;
    }

    @Override
    public synchronized int getBits(int type, int mask) {
        if (type < this.bits.length) {
            return this.bits[type] & mask;
        }

        // Reading an unknown type still grows the array, so later writes to that type need no
        // copy; it returns 0 because new slots start at zero.
        this.ensureCapacity(type + 1);
        return 0;
    }

    @Override
    public synchronized void ensureCapacity(int capacity) {
        if (capacity < this.bits.length) {
            return;
        }

        int[] grown = new int[capacity];
        // Copies the old values into the new array so existing flags survive growth.
        System.arraycopy(this.bits, 0, grown, 0, this.bits.length);
        this.bits = grown;
    }

    // Index 0 of the array selects the operation, the following indices hold its arguments.
    @Override
    public Object apply(Object data) {
        Object result = null;
        SparseArray array = (SparseArray) data;

        // Opcode 1 returns the masked bits and 3 returns the result of setBitIfChanged. Opcodes 2
        // and 4 set bits or grow the table and return null, as does any other opcode.
        switch ((Integer) array.get(0)) {
            case 1:
            {
                int type = (Integer) array.get(1);
                int mask = (Integer) array.get(2);
                result = this.getBits(type, mask);
                return result;
            }
            case 2: {
               int type = (Integer) array.get(1);
               int mask = (Integer) array.get(2);
               boolean enable = (Boolean) array.get(3);
               setBits(type, mask, enable);
               break;
            }
            case 3: {
               int type = (Integer) array.get(1);
               int mask = (Integer) array.get(2);
               boolean enable = (Boolean) array.get(3);
               return setBitIfChanged(type, mask, enable);
            }
            case 4:
            {
                int capacity = (Integer) array.get(1);
                this.ensureCapacity(capacity);
                break;
            }
            default:
                break;
        }

        return result;
    }
}
