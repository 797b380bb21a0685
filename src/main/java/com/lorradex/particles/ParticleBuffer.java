/*
 * Holds parallel per-particle arrays indexed by the same slot, used as a drawing snapshot that one
 * thread fills and another reads.
 */
package com.lorradex.particles;

/** 粒子绘制快照（线程间交换用）。 */
public final class ParticleBuffer {
    public float[] sizes;
    public float[] posX;
    public float[] posY;
    public float[] velX;
    public float[] ages;
    public int[] emitterIndex;
    public int[] angles;
    public int capacity;
    public int count;

    /**
     * Replaces every array together only when they are missing or shorter than n, which drops old
     * contents; a buffer that is already large enough is left as is.
     */
    public void ensureCapacity(int n) {
        if (sizes == null || sizes.length < n) {
            sizes = new float[n];
            posX = new float[n];
            posY = new float[n];
            velX = new float[n];
            ages = new float[n];
            emitterIndex = new int[n];
            angles = new int[n];
        }
    }
}
