/*
 * Holds serializable lists and a per-key map of event strings, and turns them on request into
 * StatisticsEvent arrays built with StatisticsEvent.createGetEvent. The collections are filled
 * from outside. Each getter builds a new array on every call and keeps the order of its source
 * list.
 */
package com.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AdEvents implements Serializable {
    public final ArrayList<String> startEvents = new ArrayList<>();
    public final ArrayList<String> clickEvents = new ArrayList<>();
    public final ArrayList<String> endEvents = new ArrayList<>();
    /**
     * Not final, so the whole map can be replaced. The HashSet per key drops duplicate strings,
     * and its iteration order is not fixed.
     */
    public HashMap<String, HashSet<String>> eventsByKey = new HashMap<>();

    public final StatisticsEvent[] getClickEvents() {
        ArrayList<StatisticsEvent> ret = new ArrayList<>();
        for (String s : clickEvents) {
            ret.add(StatisticsEvent.createGetEvent(s));
        }
        return ret.toArray(new StatisticsEvent[0]);
    }


    /**
     * An unknown key, or a key mapped to null, gives an empty array rather than null.
     */
    public final StatisticsEvent[] getEventsFor(String key) {
        ArrayList<StatisticsEvent> ret = new ArrayList<>();
        HashSet<String> events = eventsByKey.get(key);
        if (events != null) {
            for (String e : events) {
                ret.add(StatisticsEvent.createGetEvent(e));
            }
        }
        return ret.toArray(new StatisticsEvent[0]);
    }

    public final StatisticsEvent[] getEndEvents() {
        ArrayList<StatisticsEvent> ret = new ArrayList<>();
        for (String s : endEvents) {
            ret.add(StatisticsEvent.createGetEvent(s));
        }
        return ret.toArray(new StatisticsEvent[0]);
    }
}
