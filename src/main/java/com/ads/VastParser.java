/*
 * Recognizes, decodes and converts VAST XML into a VideoAd. canHandle and decodeVast screen the
 * raw input, and toCreative hands the string to parseVast, which reads the first inline ad with
 * DOM lookups and fills an AdEvents holder with impression, click and keyed tracking URLs.
 * Required pieces are checked as they are read; any missing piece or parse failure ends in one
 * catch that returns null instead of a partial ad. Small helpers extract trimmed text, attributes
 * and URL lists, and parseCompanion builds the optional end card and content bar.
 */
package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VastParser implements CreativeParser {

    /**
     * Reads the first Companion inside the first CompanionAds found anywhere in the given
     * creative. Each resource, alt text and click-through is copied only when present. All
     * Tracking URLs under every TrackingEvents, and all ClickTracking URLs under every
     * CompanionClickTracking, are appended in document order regardless of their event attribute.
     * A missing container or any other exception is caught here and yields null, so a broken
     * companion leaves the ad without it rather than failing the whole parse.
     */
    private CompanionAd parseCompanion(Element creative) {
        CompanionAd endCard = new CompanionAd();
        try {
            NodeList companionAdsNode = creative.getElementsByTagName("CompanionAds");
            Element companionAds = (Element) companionAdsNode.item(0);
            if (companionAds == null) {
                throw new IllegalArgumentException("CompanionAds");
            }

            Element companionNode = (Element) companionAds.getElementsByTagName("Companion").item(0);
            if (companionNode == null) {
                throw new IllegalArgumentException("Companion");
            }

            String text = getChildText(companionNode, "HTMLResource");
            if (text != null) {
                endCard.htmlResource = text;
            }

            text = getChildText(companionNode, "IFrameResource");
            if (text != null) {
                endCard.iframeResource = text;
            }

            text = getChildText(companionNode, "StaticResource");
            if (text != null) {
                endCard.staticResource = text;
            }

            text = getChildText(companionNode, "AltText");
            if (text != null) {
                endCard.altText = text;
            }

            text = getChildText(companionNode, "CompanionClickThrough");
            if (text != null) {
                endCard.clickThrough = text;
            }

            NodeList trackingEvents = companionNode.getElementsByTagName("TrackingEvents");
            for (int i = 0; i < trackingEvents.getLength(); i++) {
                Element trackingEventsNode = (Element) trackingEvents.item(i);
                List<String> trackings = getTrackingList(trackingEventsNode, "Tracking");
                if (trackings != null) {
                    for (int j = 0; j < trackings.size(); j++) {
                        String url = trackings.get(j);
                        endCard.trackingUrls.add(url);
                    }
                }
            }

            trackingEvents = companionNode.getElementsByTagName("CompanionClickTracking");
            for (int i = 0; i < trackingEvents.getLength(); i++) {
                Element trackingEventsNode = (Element) trackingEvents.item(i);
                List<String> trackings = getTrackingList(trackingEventsNode, "ClickTracking");
                if (trackings != null) {
                    for (int j = 0; j < trackings.size(); j++) {
                        String url = trackings.get(j);
                        endCard.clickTrackingUrls.add(url);
                    }
                }
            }

            return endCard;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first child whose trimmed text is non-empty, so <AdTitle> Hi </AdTitle> gives
     * Hi. With no children it returns null; when every child is blank the last trimmed value, an
     * empty string, comes back, so callers checking only for null accept blank elements. Each
     * child is cast to character data, so an element child makes the cast throw.
     */
    private String getNodeText(Node node) {
        if (node == null) {
            return null;
        }

        NodeList childs = node.getChildNodes();
        String value = null;
        for (int i = 0; i < childs.getLength(); ++i) {
            value = ((CharacterData) childs.item(i)).getData().trim();
            if (value.length() == 0) {
                continue;
            } else {
                break;
            }
        }

        return value;
    }

    /**
     * Looks at the first matching descendant at any depth, not only direct children.
     */
    private String getChildText(Element parent, String child) {
        return getNodeText(parent.getElementsByTagName(child).item(0));
    }

    /**
     * Null for a null node or an absent attribute; an attribute that is present but empty comes
     * back as the empty string.
     */
    private String getAttributeValue(Node node, String name) {
        if (node != null) {
            Node namedItem = node.getAttributes().getNamedItem(name);
            if (namedItem != null) {
                return namedItem.getNodeValue();
            }
        }

        return null;
    }

    /**
     * Scans only direct children and returns the first whose attribute equals value exactly; text
     * nodes have no attribute map and are skipped. Null when nothing matches.
     */
    private Element findChildByAttribute(Element parent, String attribute, String value) {
        NodeList nodeList = parent.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); ++i) {
            NamedNodeMap namedNodeMap = nodeList.item(i).getAttributes();
            if (namedNodeMap != null) {
                Node attributeNode = namedNodeMap.getNamedItem(attribute);
                if (attributeNode != null) {
                    if (value.equals(attributeNode.getNodeValue())) {
                        return (Element) nodeList.item(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collects text from every descendant with the tag, in document order. Null means no such tag
     * at all; an empty list means tags exist but none has any child, and blank tags add empty
     * strings.
     */
    private List<String> getTrackingList(Element parent, String tagName) {
        NodeList tagNodes = parent.getElementsByTagName(tagName);

        if (tagNodes.getLength() == 0) {
            return null;
        }

        List<String> list = new ArrayList<>();
        for (int i = 0; i < tagNodes.getLength(); ++i) {
            String text = getNodeText(tagNodes.item(i));
            if (text != null) {
                list.add(text);
            }
        }
        return list;
    }

    @Nullable
    public AdCreative parseVast(@NonNull String rawData) {
        String error = null;
        VideoAd adInfo = new VideoAd();
        adInfo.setType("VAST");
        if ("production".equals("development")) {
            adInfo.setRawData(rawData);
        }
        try {
            AdEvents events = new AdEvents();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // These three features stop external general entities, parameter entities and external
            // DTDs from being loaded, on parsers that recognize them.
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(rawData.getBytes()));
            // Merges adjacent text nodes under the root, so a value split across several text
            // nodes is read whole by getNodeText.
            document.getDocumentElement().normalize();

            // The document's first child is taken as the root; a leading comment or doctype makes
            // the cast fail, which ends the parse with null. The first Ad and its first InLine are
            // used next; if either is missing, the later lookups throw a null pointer exception
            // that the catch also turns into null.
            NodeList vastNodeList = document.getChildNodes();
            Node vastNode = vastNodeList.item(0);
            Element rootElement = (Element) vastNode;
            NodeList adNodeList = rootElement.getElementsByTagName("Ad");
            Node adNode = adNodeList.item(0);
            Element adElement = (Element) adNode;

            NodeList nodes = adElement.getElementsByTagName("InLine");
            Element inLineNode = (Element) nodes.item(0);

            // AdSystem and AdTitle are required; Error, Description and Advertiser are optional,
            // with a missing Description becoming the empty string.
            String system = getChildText(inLineNode, "AdSystem");
            if (system == null) {
                throw new IllegalArgumentException("AdSystem");
            }

            String title = getChildText(inLineNode, "AdTitle");
            if (title == null) {
                throw new IllegalArgumentException("AdTitle");
            }

            error = getChildText(inLineNode, "Error");

            String description = getChildText(inLineNode, "Description");
            description = description == null ? "" : description;

            String advName = getChildText(inLineNode, "Advertiser");

            // At least one Impression element with any child node is required; the URLs become
            // start events in document order.
            List<String> impressions = getTrackingList(inLineNode, "Impression");
            if (impressions == null || impressions.isEmpty()) {
                throw new IllegalArgumentException("Impression");
            }
            for (int i = 0; i < impressions.size(); i++) {
                String impUrl = impressions.get(i);
                events.startEvents.add(impUrl);
            }

            // Creatives is looked up under the Ad element, so it may sit anywhere inside it, not
            // only under InLine.
            NodeList creatives = adElement.getElementsByTagName("Creatives");
            Element creativesElement = (Element) creatives.item(0);
            if (creativesElement == null) {
                throw new IllegalArgumentException("Creatives");
            }

            // A direct child of Creatives with AdID video wins; otherwise the first Creative at
            // any depth that contains a Linear is used. A video-tagged creative without a Linear
            // still fails on the check below.
            Element creative = findChildByAttribute(creativesElement, "AdID", "video");
            if (creative == null) {
                NodeList creativesNodeList = creativesElement.getElementsByTagName("Creative");
                for (int i = 0; i < creativesNodeList.getLength(); i++) {
                    Element creativeNode = (Element) creativesNodeList.item(i);
                    Element linearNode = (Element) creativeNode.getElementsByTagName("Linear").item(0);
                    if (linearNode != null) {
                        creative = creativeNode;
                        break;
                    }
                }
            }

            if (creative == null) {
                throw new IllegalArgumentException("Creative");
            }

            Element linear = (Element) creative.getElementsByTagName("Linear").item(0);
            if (linear == null) {
                throw new IllegalArgumentException("Linear");
            }

            // skipoffset is kept raw here and parsed later; Duration is taken from the first match
            // anywhere under InLine, not just this Linear.
            String skipoffset = getAttributeValue(linear, "skipoffset");
            String duration = getChildText(inLineNode, "Duration");
            if (duration == null) {
                throw new IllegalArgumentException("Duration");
            }

            // Every Tracking under the Linear's TrackingEvents needs both an event attribute and
            // text to count. URLs are grouped into a set per key, so the same URL listed twice
            // under one key is stored once.
            HashMap<String, HashSet<String>> trackingEventsMap = new HashMap<>();
            List<Long> progressOffsets = new ArrayList<>();
            NodeList trackingEvents = linear.getElementsByTagName("TrackingEvents");
            for (int i = 0; i < trackingEvents.getLength(); i++) {
                Element trackingEventsNode = (Element) trackingEvents.item(i);

                NodeList trackingNodes = trackingEventsNode.getElementsByTagName("Tracking");
                for (int j = 0; j < trackingNodes.getLength(); j++) {

                    Node currentTrackingNode = trackingNodes.item(j);
                    String nodeEvent = getAttributeValue(currentTrackingNode, "event");
                    String nodeText = getNodeText(trackingNodes.item(j));

                    if (nodeEvent != null && nodeText != null) {
                        // A start tracker with an offset also sets the ad's start offset; its URL
                        // is still stored under the plain start key.
                        if (nodeEvent.equals("start")) {
                            String eventValue = getAttributeValue(currentTrackingNode, "offset");
                            if (eventValue != null) {
                                adInfo.setStartOffset(TimeUtils.parseDuration(eventValue));
                            }
                        } else if (nodeEvent.equals("progress")) {
                            String eventValue = getAttributeValue(currentTrackingNode, "offset");
                            if (eventValue != null) {
                                // progress events are keyed by event name plus offset
                                Long offsetValue = TimeUtils.parseDuration(eventValue);
                                progressOffsets.add(offsetValue);
                                nodeEvent = nodeEvent + offsetValue;
                            }
                        }
                        HashSet<String> nodeEventList = trackingEventsMap.get(nodeEvent);
                        if (nodeEventList == null) {
                            nodeEventList = new HashSet<>();
                            trackingEventsMap.put(nodeEvent, nodeEventList);
                        }
                        nodeEventList.add(nodeText);
                    }
                }
            }

            events.eventsByKey = trackingEventsMap;
            adInfo.setProgressOffsets(progressOffsets);

            // Missing AdParameters fall back to the text {}, so a parsed ad always carries a
            // parameters object.
            String adparams = getChildText(inLineNode, "AdParameters");
            adparams = adparams == null ? "{}" : adparams;
            adInfo.setAdParams(new AdParameters(adparams));

            // VideoClicks is optional: ClickThrough sets the click URL, ClickTracking URLs go to
            // click events and CustomClick URLs to end events.
            Element videoClicks = (Element) creative.getElementsByTagName("VideoClicks").item(0);
            if (videoClicks != null) {
                String url = getChildText(videoClicks, "ClickThrough");
                if (url != null) {
                    adInfo.setVideoClickThrough(url);
                }
                List<String> clicks = getTrackingList(videoClicks, "ClickTracking");
                if (clicks != null) {
                    for (int i = 0; i < clicks.size(); i++) {
                        String clickUrl = clicks.get(i);
                        events.clickEvents.add(clickUrl);
                    }
                }
                clicks = getTrackingList(videoClicks, "CustomClick");
                if (clicks != null) {
                    for (int i = 0; i < clicks.size(); i++) {
                        String customClickUrl = clicks.get(i);
                        events.endEvents.add(customClickUrl);
                    }
                }
            }

            // MediaFiles must exist, but the MediaFile used is the first one anywhere in the
            // creative; its text, delivery and type are required.
            Element mediafiles = (Element) creative.getElementsByTagName("MediaFiles").item(0);
            if (mediafiles != null) {
                Node mediafile = creative.getElementsByTagName("MediaFile").item(0);
                if (mediafile != null) {
                    String mediafileUrl = getNodeText(mediafile);
                    if (mediafileUrl == null) {
                        throw new IllegalArgumentException("MediaFile");
                    }
                    String delivery = getAttributeValue(mediafile, "delivery");
                    if (delivery == null) {
                        throw new IllegalArgumentException("delivery");
                    }
                    String type = getAttributeValue(mediafile, "type");
                    if (type == null) {
                        throw new IllegalArgumentException("type");
                    }
                    // Width and height are parsed without a null check, so a missing or
                    // non-numeric value throws NumberFormatException and the ad is dropped.
                    String width = getAttributeValue(mediafile, "width");
                    String height = getAttributeValue(mediafile, "height");
                    int widthInt = Integer.parseInt(width);
                    int heightInt = Integer.parseInt(height);

                    // Companions are looked up by AdID among direct children of Creatives; one
                    // that fails to parse is simply left unset.
                    Element endCardCreative = findChildByAttribute(creativesElement, "AdID", "endcard");
                    if (endCardCreative != null) {
                        CompanionAd endCard = parseCompanion(endCardCreative);
                        if (endCard != null) {
                            adInfo.setEndCard(endCard);
                        }
                    }

                    Element contentBarCreative = findChildByAttribute(creativesElement, "AdID", "contentbar");
                    if (contentBarCreative != null) {
                        CompanionAd contentBar = parseCompanion(contentBarCreative);
                        if (contentBar != null) {
                            adInfo.setContentBar(contentBar);
                        }
                    }

                    // Only a skip offset above zero makes the ad skippable; a missing or zero
                    // offset leaves it unskippable.
                    long skipoffsetValue = 0;

                    if (skipoffset != null) {
                        skipoffsetValue = TimeUtils.parseDuration(skipoffset);
                    }

                    if (skipoffsetValue > 0) {
                        adInfo.setSkipable(true);
                        adInfo.setSkipableOffset(skipoffsetValue);
                    }

                    // The text fields are stored only after every required check has passed;
                    // delivery and type are lowercased before building the video params.
                    adInfo.setDuration(TimeUtils.parseDuration(duration));
                    adInfo.setTitle(title);
                    adInfo.setSystem(system);
                    adInfo.setErrorApEvent(error);
                    adInfo.setDescription(description);
                    adInfo.setAdvertiserName(advName);
                    adInfo.setVideoWebUrl(mediafileUrl);
                    adInfo.setVideoParams(new VideoParams(delivery.toLowerCase(), type.toLowerCase(), widthInt, heightInt));
                    adInfo.setEvents(events);

                } else {
                    throw new IllegalArgumentException("MediaFile");
                }

            } else {
                throw new IllegalArgumentException("MediaFiles");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            adInfo = null;
        }

        return adInfo;
    }

    /**
     * A feature the factory rejects is skipped, so parsing goes ahead with that implementation's
     * default.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException ignored) {
            // feature not known to this parser implementation
        }
    }

    /**
     * Decodes with the platform default charset and returns the whole text when it contains <VAST
     * anywhere, otherwise null; no XML parsing happens here.
     */
    @Nullable
    public String decodeVast(@NonNull byte[] data) {

        String rawData = new String(data);
        if (rawData.contains("<VAST")) {
            return rawData;
        }
        return null;

    }

    /**
     * Accepts only strings whose first tag is VAST and whose first child tag is Ad. For example
     * <VAST><Ad> passes, while <VAST><Error> or a non-VAST root fails; require and nextTag throw
     * on mismatches or stray text, and the catch returns false.
     */
    @Override
    public boolean canHandle(@NonNull Object data) {
        if (!(data instanceof String)) {
            return false;
        }
        StringReader reader = new StringReader((String) data);
        String firstChildTag;


        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser parser = xmlFactoryObject.newPullParser();

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "VAST");
            parser.nextTag();
            firstChildTag = parser.getName();

            if (firstChildTag != null) {
                if (!firstChildTag.equals("Error")) {
                    if (firstChildTag.equals("Ad")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    @Nullable
    public EmptyResult getNoFill(@NonNull Object data) {
        return null;
    }

    @Override
    @Nullable
    public Object decode(@NonNull byte[] data) {
        return decodeVast(data);
    }

    @Override
    @Nullable
    public AdCreative toCreative(@NonNull Object data) {
        return parseVast((String) data);
    }
}
