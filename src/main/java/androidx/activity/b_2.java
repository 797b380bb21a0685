/*
 * Runnable whose run() picks an action by kind and casts target to the type that action needs, so
 * a target of the wrong type fails with ClassCastException. Kind 0 calls invalidateMenu on a
 * ComponentActivity, and kind 2 hands the target to org.webrtc.i_2.c. Kind 1 builds a p_2 from
 * fetched font data and reports either the result or the failure through the target's h.
 */
package androidx.activity;

import a0.u;

import android.content.Context;
import android.graphics.Typeface;

import d0.d_2;

import java.nio.MappedByteBuffer;

public final class b_2 implements Runnable {

 public final int kind;

 public final Object target;

    public b_2(final Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // 此类型无需执行任何操作
                return;
            }
            case 2:
                org.webrtc.i_2.c((org.webrtc.i_2) target);
                return;
            case 1:
            {
                androidx.emoji2.text.m_2.b_2 onEmojiCompatInitializedRunnable = (androidx.emoji2.text.m_2.b_2)target;
                // The check runs under the lock on d: if h is already null, no one is waiting for
                // the result, so nothing is loaded.
                synchronized (onEmojiCompatInitializedRunnable.d) {
                    if (onEmojiCompatInitializedRunnable.h == null) {
                        return;
                    }
                }
                try {
                    final e0.m_2 fontInfo = onEmojiCompatInitializedRunnable.d();
                    final int resultCode = fontInfo.e;
                    if (resultCode == 2) {
                        synchronized (onEmojiCompatInitializedRunnable.d) {}
                    }
                    // Any nonzero code, 2 included, becomes a RuntimeException that the catch
                    // below passes to h.a. For example, code 1 gives "fetchFonts result is not OK.
                    // (1)".
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.emoji2.text.p_2 repo;
                    try {
                        // Each d_2.a_2.a label is paired with a d_2.a_2.b() in a finally block, so
                        // the calls stay balanced even when opening the file or building p_2
                        // throws.
                        d_2.a_2.a("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        final Context context = onEmojiCompatInitializedRunnable.a;
                        final Typeface typeface = a0.l.a.b(context, new e0.m_2[] { fontInfo }, 0);
                        final MappedByteBuffer buffer = u.e(onEmojiCompatInitializedRunnable.a, fontInfo.a);
                        // Both the Typeface and the mapped buffer are needed to build p_2, and
                        // either one being null sends control to the same catch path.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            d_2.a_2.a("EmojiCompat.MetadataRepo.create");
                            repo = new androidx.emoji2.text.p_2(typeface, androidx.emoji2.text.o_2.a(buffer));
                        }
                        finally {
                            d_2.a_2.b();
                        }
                    }
                    finally {
                        d_2.a_2.b();
                    }
                    // h is read again under the lock instead of reusing the first check, and a
                    // null h silently drops the result.
                    synchronized (onEmojiCompatInitializedRunnable.d) {
                        final androidx.emoji2.text.g_2.h_2 callback = onEmojiCompatInitializedRunnable.h;
                        if (callback != null) {
                            callback.b(repo);
                        }
                    }
                    // b() on the target runs after the callback on both the success path and the
                    // failure path.
                    onEmojiCompatInitializedRunnable.b();
                }
                catch (Throwable t) {
                    synchronized (onEmojiCompatInitializedRunnable.d) {
                        final androidx.emoji2.text.g_2.h_2 callback = onEmojiCompatInitializedRunnable.h;
                        if (callback != null) {
                            callback.a(t);
                        }
                    }
                    onEmojiCompatInitializedRunnable.b();
                }
                return;
            }
            case 0: {
                ((ComponentActivity)target).invalidateMenu();
                return;
            }
        }
    }
}
