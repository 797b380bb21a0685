package androidx.activity;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The dialog's back press goes to the callbacks on its dispatcher first, and to the Dialog's own
 * handling (which closes it) only when none is enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentDialogTest {

    @Test
    public void backGoesToAnEnabledCallbackElseClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentDialog dialog = new ComponentDialog(activity, 0);
        int[] presses = {0};
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                presses[0]++;
            }
        };
        dialog.getOnBackPressedDispatcher().addCallback(callback);
        dialog.show();
        assertEquals(Lifecycle.State.RESUMED, dialog.getLifecycle().getCurrentState());

        dialog.onBackPressed();
        assertEquals(1, presses[0]);
        assertTrue(dialog.isShowing());

        callback.setEnabled(false);
        dialog.onBackPressed();
        assertEquals(1, presses[0]);
        assertFalse(dialog.isShowing());
    }
}
