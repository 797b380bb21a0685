package msghandler;

import android.os.Message;

import java.util.ArrayList;

import app.crypto.BinaryCodec;

import manager.BaseManager;

import app.message.MessageContent;
import app.message.MessageListener;

import model.ErrorHolder;

import parser.ListParser;

import result.ListResultCallback;

/**
 * Handles the SDK messages 5101 and 6203.
 *
 * <p>The parsed records are handed to the supplied {@link Callback}; a negative
 * {@code arg1} or a parse error hands over {@code null}.</p>
 *
 * @param <T> type parameter of the callback
 */
public final class MessageResultHandler<T> extends BaseManager implements MessageListener {
    /** Reusable list of parsed records; cleared on each message. */
    public ArrayList items;

    public int count;

    /** Callback that receives the parsed result list. */
    public final Callback<T> callback;

    /**
     * Constructs a handler with the given callback.
     *
     * @param callback recipient of the parsed result items
     */
    public MessageResultHandler(Callback<T> callback) {
        this.callback = callback;
    }

    /**
     * Parses the incoming message and delivers results to the callback.
     *
     * @param msg            the raw Android {@link Message}
     * @param messageContent decoded message body
     */
    @Override
    public final void onMessage(Message msg, MessageContent messageContent) {
        // Only messages 5101 and 6203 are handled. Any other what value returns without calling
        // the callback.
        int what = msg.what;
        Callback<T> callback = this.callback;
        if (what == 5101) {
            // For 5101, a negative arg1 falls through to the final onListResult(null) when a
            // callback is set.
            if (msg.arg1 < 0) {
                if (callback == null) {
                    return;
                }
            } else {
                if (this.items == null) {
                    this.items = new ArrayList();
                }
                // The same list instance is passed on every message and cleared on the next one. A
                // receiver that keeps it sees its contents replaced.
                this.items.clear();
                // arg1 is the holder count. Zero still delivers an empty list.
                int count = msg.arg1;
                ErrorHolder[] holders = new ErrorHolder[count];
                for (int i = 0; i < count; i++) {
                    holders[i] = new ErrorHolder();
                }
                // Throws NullPointerException when messageContent is null. In the 5101 branch this
                // is not caught.
                messageContent.getClass();
                BinaryCodec.fillArray('L', holders, messageContent.pData, new int[] {0}, 1);
                for (ErrorHolder holder : holders) {
                    this.items.add(holder);
                }
                if (callback != null) {
                    ArrayList arrayList = this.items;
                    ((ListResultCallback) callback).onListResult(arrayList);
                }
                return;
            }
        } else if (what == 6203) {
            // Any exception here, including a null messageContent, is logged, and the callback
            // then receives null.
            try {
                if (msg.arg1 < 0) {
                    if (callback != null) {
                        ((ListResultCallback) callback).onListResult(null);
                    }
                    return;
                }
                if (this.items == null) {
                    this.items = new ArrayList();
                }
                this.items.clear();
                ListParser parser = new ListParser();
                messageContent.getClass();
                parser.parse(messageContent.pData);
                // Parsed items are added only when the parser reports a positive count; otherwise
                // an empty list is delivered.
                if (parser.count > 0) {
                    this.items.addAll(parser.getItems());
                }
                if (callback != null) {
                    ArrayList arrayList = this.items;
                    ((ListResultCallback) callback).onListResult(arrayList);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (callback == null) {
                    return;
                }
            }
        } else {
            // Unhandled message ids never reach the callback.
            return;
        }
        ((ListResultCallback) callback).onListResult(null);
    }

    /**
     * Receiver of the parsed result list.
     *
     * @param <T> type parameter of the receiver
     */
    public interface Callback<T> {
    }
}
