/*
 * Abstract type that joins the view-click and message-listener interfaces for subclasses to
 * implement.
 */
package passdialog;

import android.view.View;

import app.message.MessageListener;

public abstract class ClickListenerBase implements View.OnClickListener, MessageListener {

}
