/*
 * The base class for a chain of request handlers, where each link either handles a request itself
 * or passes it to the next link. Subclasses supply handle, and handleRequest chooses between it
 * and forward from the enabled flag, type and extras. dispatch is always passed on unchanged. When
 * next is null, the chain ends there and nothing happens.
 */
package com.lorradex.request;

import com.lorradex.annotations.Metadata;
import com.lorradex.element.Element;
import com.lorradex.handler.Request;
import com.lorradex.handler.RequestHandler;
import com.lorradex.settings.Settings2;

import ul.JSONObject;

@Metadata(version = {0, 1, 2131, 57})
public abstract class AbstractRequestHandler implements RequestHandler {
    public RequestHandler next;
    public String type;
    public JSONObject extras;
    public boolean enabled;
    public boolean paused;

    public AbstractRequestHandler(RequestHandler next) {
        super();
        this.enabled = true;
        this.next = next;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    // Handled here only when enabled, the type compares as at least "3" and extras are present.
    public boolean canHandle() {
        if (this.enabled) {
            String type = this.type;
            // Uses lexicographic string comparison, not numeric: "3", "5" and "30" pass, while
            // "10" and "2" go to the next handler.
            return type != null && "3".compareTo(type) <= 0 && this.extras != null;
        } else {
            return false;
        }
    }

    public abstract void handle(Request request, Responder responder, Listener listener);

    public void forward(Request request, Responder responder, Listener listener) {
        RequestHandler handler = this.next;
        if (handler != null) {
            // Requests re-enter the next link through handleRequest, so that link applies its own
            // canHandle check.
            handler.handleRequest(request, responder, listener);
        }

    }

    @Override
    public void handleRequest(Request request, Responder responder, Listener listener) {
        if(canHandle()){
            handle(request, responder, listener);
        }else{
            forward(request, responder, listener);
        }
    }

    @Override
    public void dispatch(Element ckey, String action, Settings2.Callback listener) {
        RequestHandler handler = this.next;
        if (handler != null) {
            handler.dispatch(ckey, action, listener);
        }

    }
}
