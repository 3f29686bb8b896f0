/*
 * Holds one parsed companion creative, used for the end card and content bar: its HTML, iframe or
 * static resource, click-through target, alt text and two URL lists that the parser fills.
 */
package com.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class CompanionAd implements Serializable {
    public String htmlResource;
    public String iframeResource;
    public String staticResource;
    public String clickThrough;
    public String altText;
    /**
     * The list objects are fixed, but the parser appends to them after construction.
     */
    public final ArrayList<String> trackingUrls;
    public final ArrayList<String> clickTrackingUrls;

    public CompanionAd() {
        this.trackingUrls = new ArrayList();
        this.clickTrackingUrls = new ArrayList();
    }

    /**
     * Wraps each URL in a GET statistics event, keeping order and duplicates; an empty list gives
     * an empty array.
     */
    public final StatisticsEvent[] getTrackingPixels() {
        ArrayList list = new ArrayList();
        Iterator iterator = this.trackingUrls.iterator();

        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            list.add(StatisticsEvent.createGetEvent(url));
        }
        return (StatisticsEvent[]) list.toArray(new StatisticsEvent[0]);
    }

    public final StatisticsEvent[] getClickTrackingPixels() {
        ArrayList list = new ArrayList();
        Iterator iterator = this.clickTrackingUrls.iterator();

        while (iterator.hasNext()) {
            String url = (String) iterator.next();
            list.add(StatisticsEvent.createGetEvent(url));
        }

        return (StatisticsEvent[]) list.toArray(new StatisticsEvent[0]);
    }
}
