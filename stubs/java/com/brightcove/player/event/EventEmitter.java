// Stand-in for the Brightcove Player SDK's EventEmitter: delivers each emitted event to the
// listeners of its type. It belongs to a video view and knows that view's context.
package com.brightcove.player.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Context context;
    private final Map<String, List<EventListener>> listeners = new HashMap<>();

    public EventEmitter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void on(String type, EventListener listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(properties);
        for (EventListener listener : new ArrayList<>(listeners.getOrDefault(type, new ArrayList<>()))) {
            listener.processEvent(event);
        }
    }
}
