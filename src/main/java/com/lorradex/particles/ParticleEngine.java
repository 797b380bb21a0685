/*
 * Simulates up to 600 particles for a list of emitters in fixed-size parallel arrays, with live
 * particles in slots 0 to particleCount-1. update first ages, fades and moves existing particles,
 * removing dead ones by moving the last slot into the gap. It then emits new ones at each
 * emitter's rate and places them on the configured shape. A seeded xorshift generator supplies all
 * randomness, and copyTo snapshots the live slots into a ParticleBuffer.
 */
package com.lorradex.particles;

import androidx.activity.o_2;

/**
 * 粒子引擎核心（纯物理计算）。
 * - 粒子池上限 600，超限后跳过发射。
 */
public final class ParticleEngine {
    private static final int MAX_PARTICLES = 600;

    public final EmitterConfig config;
    public final EmitterConfig.ShapeSpec shape;
    public final EmitterConfig.ParticleSpec[] emitters;
    public final float[] posX;
    public final float[] posY;
    public final float[] velX;
    public final float[] velY;
    public final float[] age;
    public final float[] lifetime;
    public final float[] size;
    public final float[] alpha;
    public final float[] fadeRate;
    public int particleCount;
    public final int[] emitterIndex;
    /**
     * Per-emitter fractional particles owed, carried across frames so rates below one per frame
     * still emit.
     */
    public final float[] emitAccumulator;
    public int viewWidth;
    public int viewHeight;
    public int rngState;

    public ParticleEngine(EmitterConfig config) {
        this.config = config;
        this.shape = config.getShape();
        this.emitters = config.getParticles().toArray(new EmitterConfig.ParticleSpec[0]);
        posX = new float[MAX_PARTICLES];
        posY = new float[MAX_PARTICLES];
        velX = new float[MAX_PARTICLES];
        velY = new float[MAX_PARTICLES];
        age = new float[MAX_PARTICLES];
        lifetime = new float[MAX_PARTICLES];
        size = new float[MAX_PARTICLES];
        alpha = new float[MAX_PARTICLES];
        fadeRate = new float[MAX_PARTICLES];
        emitterIndex = new int[MAX_PARTICLES];
        emitAccumulator = new float[emitters.length];
        // Mixes time with this instance's identity hash. A zero seed is swapped for a constant
        // because xorshift stays at zero forever.
        int seed = (int) (System.nanoTime() ^ System.identityHashCode(this));
        rngState = seed != 0 ? seed : 0x1234ABCD;
    }

    public void setViewport(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    public void update(float frameDt) {
        // Skips the whole step until a positive viewport is known, since placement resolves shape
        // sizes against it.
        if (viewWidth <= 0 || viewHeight <= 0 || emitters.length == 0) return;
        advanceParticles(frameDt);
        emitParticles(frameDt);
    }

    private void advanceParticles(float frameDt) {
        float[] posX = this.posX;
        float[] posY = this.posY;
        float[] velX = this.velX;
        float[] velY = this.velY;
        float[] age = this.age;
        float[] lifetime = this.lifetime;
        float[] alpha = this.alpha;
        float[] fadeRate = this.fadeRate;
        int i = 0;
        // i is not advanced after a removal, because the former last particle now sits at i and
        // still needs this frame's step.
        while (i < particleCount) {
            float newAge = age[i] + frameDt;
            if (newAge >= lifetime[i]) {
                removeParticle(i);
                continue;
            }
            // fadeRate is per second, so a negative rate fades out. Alpha 1 with fadeRate -0.5
            // hits zero after 2 s and is removed even if its lifetime is longer.
            float newAlpha = alpha[i] + fadeRate[i] * frameDt;
            if (newAlpha <= 0f) {
                removeParticle(i);
                continue;
            }
            if (newAlpha > 1f) newAlpha = 1f;
            age[i] = newAge;
            alpha[i] = newAlpha;
            posX[i] = posX[i] + velX[i] * frameDt;
            posY[i] = posY[i] + velY[i] * frameDt;
            i++;
        }
    }

    private void emitParticles(float frameDt) {
        EmitterConfig.ParticleSpec[] emitters = this.emitters;
        float[] emitAccumulator = this.emitAccumulator;
        for (int e = 0; e < emitters.length; e++) {
            EmitterConfig.ParticleSpec p = emitters[e];
            if (p.rate <= 0f) continue;
            // With rate 30 and dt 0.016 each frame adds 0.48. The third frame reaches 1.44, spawns
            // one particle and keeps 0.44.
            emitAccumulator[e] += p.rate * frameDt;
            while (emitAccumulator[e] >= 1f && particleCount < MAX_PARTICLES) {
                emitAccumulator[e] -= 1f;
                spawnParticle(e, p);
            }
            // Once the pool is full the debt is discarded, so freed slots do not cause a burst of
            // catch-up spawns later.
            if (particleCount >= MAX_PARTICLES) {
                emitAccumulator[e] = 0f;
            }
        }
    }

    private void spawnParticle(int e, EmitterConfig.ParticleSpec p) {
        // Claims the next free slot; emitParticles only calls this while particleCount is below
        // MAX_PARTICLES.
        int i = particleCount++;

        float life = jitter(p.life, p.lifeVariance);
        // A floor keeps lifetime positive, otherwise a jittered value at or below zero would
        // remove the particle on its first step.
        if (life < 0.01f) life = 0.01f;
        float sz = jitter(p.size, p.sizeVariance);
        if (sz < 0f) sz = 0f;
        float speed = jitter(p.speed, p.speedVariance);
        if (speed < 0f) speed = 0f;

        // Without spread the direction is uniform over the full circle.
        float baseAngle = nextRandom() * (float) (Math.PI * 2.0);
        float spreadRad = (float) Math.toRadians(p.spread);
        float angle = spreadRad > 0f
                ? o_2.scaleValue(nextRandom(), 0.5f, spreadRad, baseAngle)
                : baseAngle;

        // Starting alpha is lowered by up to alphaVariance, for example 0.4 gives a start in 0.6
        // to 1.
        float start = 1f - (p.alphaVariance > 0f ? nextRandom() * p.alphaVariance : 0f);
        if (start < 0f) start = 0f;

        age[i] = 0f;
        lifetime[i] = life;
        size[i] = sz;
        velX[i] = (float) Math.cos(angle) * speed;
        velY[i] = (float) Math.sin(angle) * speed;
        alpha[i] = start;
        fadeRate[i] = p.fadeRate;
        emitterIndex[i] = e;

        // Position comes last because it draws further random numbers and depends on the current
        // viewport.
        placeParticle(i);
    }

    /**
     * Removal does not keep order: the last particle's fields are copied into slot i in constant
     * time.
     */
    private void removeParticle(int i) {
        int last = --particleCount;
        if (i != last) {
            posX[i] = posX[last];
            posY[i] = posY[last];
            velX[i] = velX[last];
            velY[i] = velY[last];
            age[i] = age[last];
            lifetime[i] = lifetime[last];
            size[i] = size[last];
            alpha[i] = alpha[last];
            fadeRate[i] = fadeRate[last];
            emitterIndex[i] = emitterIndex[last];
        }
    }

    private void placeParticle(int i) {
        EmitterConfig.ShapeSpec s = shape;
        // Shape dimensions resolve against the viewport each spawn, so a resize affects only
        // particles placed afterwards.
        float w = s.width.resolve(viewWidth);
        float h = s.height.resolve(viewHeight);
        if (w < 0f) w = 0f;
        if (h < 0f) h = 0f;
        float cx = s.centerX.resolve(viewWidth);
        float cy = s.centerY.resolve(viewHeight);
        float left = cx - w / 2f;
        float top = cy - h / 2f;

        int type = s.type;
        int fill = s.fillMode;

        // Shape types 2, 3 or 4 and 1 are handled below; any other value emits from the center
        // point.
        if (type == 2) {
            // 矩形：fillMode 为 1 时只落在边框上
            if (fill == 1) {
                placeOnRectangle(i, left, top, w, h);
            } else {
                posX[i] = left + nextRandom() * w;
                posY[i] = top + nextRandom() * h;
            }
        } else if (type == 3 || type == 4) {
            // 椭圆：fillMode 为 1 时只落在轮廓上
            float theta = nextRandom() * (float) (Math.PI * 2.0);
            float radiusScale;
            if (fill == 1) {
                radiusScale = 1f;
            } else {
                // The square root spreads points evenly over the ellipse's area; a plain random
                // radius would crowd them near the center.
                radiusScale = (float) Math.sqrt(nextRandom());
            }
            posX[i] = cx + (float) Math.cos(theta) * (w / 2f) * radiusScale;
            posY[i] = cy + (float) Math.sin(theta) * (h / 2f) * radiusScale;
        } else if (type == 1) {
            // 水平线段
            posX[i] = left + nextRandom() * w;
            posY[i] = cy;
        } else {
            // 中心点
            posX[i] = cx;
            posY[i] = cy;
        }
    }

    private void placeOnRectangle(int i, float left, float top, float w, float h) {
        // The perimeter is walked clockwise from the top-left corner: top, right, bottom, then
        // left edge. With w 100 and h 50 the perimeter is 300; t 120 lands on the right edge 20
        // below the top, and t 200 lands on the bottom edge at left + 50.
        float perimeter = 2f * (w + h);
        if (perimeter <= 0f) {
            posX[i] = left;
            posY[i] = top;
            return;
        }
        float t = nextRandom() * perimeter;
        if (t < w) {
            posX[i] = left + t;
            posY[i] = top;
            return;
        }
        if (t < w + h) {
            posX[i] = left + w;
            posY[i] = t - w + top;
            return;
        }
        if (t < 2f * w + h) {
            posX[i] = left + w - (t - w - h);
            posY[i] = top + h;
            return;
        }
        posX[i] = left;
        posY[i] = top + h - (t - 2f * w - h);
    }

    private float jitter(float base, float variance) {
        if (variance <= 0f) return base;
        // Spreads the value evenly within base ± variance; base 2 with variance 0.5 gives 1.5 to
        // 2.5.
        return base + (nextRandom() * 2f - 1f) * variance;
    }

    /**
     * Xorshift32 step with shifts 13, 17 and 5; a zero result is replaced because zero would
     * repeat forever.
     */
    private float nextRandom() {
        int x = rngState;
        x ^= x << 13;
        x ^= x >>> 17;
        x ^= x << 5;
        if (x == 0) x = 0x9E3779B9;
        rngState = x;
        // Keeps the top 24 bits and scales by 2^-24, giving a float in [0, 1) that never reaches
        // 1.
        return (x >>> 8) * (1f / (1 << 24));
    }

    public void copyTo(ParticleBuffer buffer) {
        int n = particleCount;
        // Sized to the pool maximum so the arrays are allocated once and any particle count fits.
        buffer.ensureCapacity(MAX_PARTICLES);
        buffer.capacity = n;
        System.arraycopy(posX, 0, buffer.sizes, 0, n);
        System.arraycopy(posY, 0, buffer.posX, 0, n);
        System.arraycopy(size, 0, buffer.posY, 0, n);
        System.arraycopy(alpha, 0, buffer.velX, 0, n);
        System.arraycopy(age, 0, buffer.ages, 0, n);
        System.arraycopy(emitterIndex, 0, buffer.emitterIndex, 0, n);
        buffer.count = shape.renderMode;
    }

    public EmitterConfig getConfig() {
        return config;
    }

    public EmitterConfig.ParticleSpec[] getEmitters() {
        // Returns the engine's own array, so changes through it affect emission directly.
        return emitters;
    }
}
