package com.xm.ui.widget;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The XM text field's clear button: it shows while an editable field has text. */
@RunWith(RobolectricTestRunner.class)
public class XMEditTextTest {

    static XMEditText field() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XMEditText field = new XMEditText(activity, null);
        field.onFinishInflate();
        return field;
    }

    @Test
    public void theClearButtonShowsWhileThereIsText() {
        XMEditText field = field();

        field.editText.setText("admin");
        assertEquals(View.VISIBLE, field.clearButton.getVisibility());
        field.editText.setText("");
        assertEquals(View.GONE, field.clearButton.getVisibility());
    }

    @Test
    public void aFieldThatCannotBeEditedHasNoClearButton() {
        XMEditText field = field();
        field.setEditable(false);

        field.editText.setText("admin");
        assertEquals(View.GONE, field.clearButton.getVisibility());
    }
}
