package com.valvitra.webrtc;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/**
 * The other phone in a call test: a plain socket.io client on the signalling stand-in that
 * records every event it is sent.
 */
public final class SignalPeer {
    public final Socket socket;
    private final Map<String, BlockingQueue<Object>> events = new ConcurrentHashMap<>();

    public SignalPeer(String url, String... names) throws Exception {
        socket = IO.socket(url);
        for (String name : names) {
            BlockingQueue<Object> queue = new LinkedBlockingQueue<>();
            events.put(name, queue);
            socket.on(name, args -> queue.add(args.length > 0 ? args[0] : ""));
        }
        socket.connect();
    }

    /** The next event of that name, within 30 seconds (a loaded machine). */
    public Object next(String name) throws InterruptedException {
        Object value = events.get(name).poll(30, TimeUnit.SECONDS);
        assertNotNull("no " + name, value);
        return value;
    }

    public JSONObject nextObject(String name) throws InterruptedException {
        return (JSONObject) next(name);
    }

    public void emit(String event, Object... keysAndValues) throws Exception {
        JSONObject data = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        socket.emit(event, data);
    }

    public void close() {
        socket.disconnect();
    }
}
