/*
 * SAX handler that collects placemarks whose element name is given at construction. Text is
 * buffered only between the start and end of a name or coordinates element and copied onto the
 * current placemark. Each closing placemark tag appends that placemark to the list, which
 * startDocument creates, so getPlacemarks returns null before parsing starts.
 */
package app.report;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import model.KmlPlacemark;

public class PlacemarkParser extends DefaultHandler {
    private KmlPlacemark placemark = null;
    private List placemarks;

    private String pendingName = null;
    private String pendingCoordinates = null;

    private StringBuilder textBuffer;
    private boolean capturing = false;
    private String placemarkTag;

    public PlacemarkParser(String placemarkTag) {
        this.placemarkTag = placemarkTag;
        textBuffer = new StringBuilder();
    }

    public List getPlacemarks() {
        return placemarks;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (!capturing) {
            return;
        }
        // SAX may deliver one element's text in several chunks, so they are appended.
        textBuffer.append(new String(ch, start, length));
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        // The placemark is added even when it has no name or coordinates.
        if (qName.equals(placemarkTag))
            placemarks.add(placemark);
        else if (capturing) {
            if (qName.equals("name")) {
                // A name seen before any placemark has started is dropped.
                if (placemark != null) placemark.setName(textBuffer.toString());
            } else if (qName.equals("coordinates")) {
                if (placemark != null) placemark.setCoordinates(textBuffer.toString());
            }
            capturing = false;
        }
    }

    @Override
    public void startDocument()
    {
        placemarks = new ArrayList();
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) {
        if (qName.equals(placemarkTag))
            placemark = new KmlPlacemark();
        else if (qName.equals("name") || qName.equals("coordinates")) {
            capturing = true;
            // Clearing here keeps text from the previous field out of the new one.
            textBuffer.delete(0, textBuffer.length());
        }
    }
}
