/*
 * Bundle supplier for w0.b_2.b_3. Its a() delegates to ComponentActivity.w when kind is 0 and to
 * y_2.a for any other kind, so provider must have the type its kind expects.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.y_2;

public final class c_2 implements w0.b_2.b_3 {
  public final int kind;

  public final Object provider;

  public c_2(final Object provider, final int kind) {
    this.kind = kind;
    this.provider = provider;
  }

  @Override
  public final Bundle a() {
    switch (kind) {
      case 0: {
        return ComponentActivity.w((ComponentActivity)provider);
      }
      default: {
        return y_2.a((y_2) provider);
      }
    }
  }
}
