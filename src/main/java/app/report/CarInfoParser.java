/*
 * SAX handler that collects CarInfo records from XML. Each element named by itemTag starts a
 * record, and the record joins the list when that element closes. Text inside csno,
 * car_kind_in_law, latitude, longitude, angle, call_no and mobile_status is buffered and handed to
 * the matching setter when the element ends. The list is built by startDocument and read with
 * getItems after the parse.
 */
package app.report;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import model.CarInfo;

public class CarInfoParser extends DefaultHandler {
    private List<CarInfo> items;
    private CarInfo current = null;
    private String currentText = null;
    private String lastText = null;
    private String itemTag;

    private StringBuilder buffer;
    /**
     * Set when a listed field opens and cleared by the next element end, so text outside those
     * fields is ignored.
     */
    private boolean inField;

    public CarInfoParser(String itemTag) {
        super();
        this.itemTag = itemTag;
        buffer = new StringBuilder();
        inField = false;
    }

    public List<CarInfo> getItems() {
        return items;
    }

    /**
     * A fresh list per parse, so a handler reused for a second document returns only that
     * document's records from getItems.
     */
    public void startDocument() {
        items = new ArrayList<CarInfo>();
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        if (qName.equals(itemTag)) {
            current = new CarInfo();
        } else
            switch (qName) {
                case "csno":
                case "car_kind_in_law":
                case "latitude":
                case "longitude":
                case "angle":
                case "call_no":
                case "mobile_status":
                    inField=true;
                    // Emptying the shared buffer here keeps one field's text out of the next
                    // field's value.
                    buffer.delete(0,buffer.length());
                    break;
            }
    }

    public void characters(char[] ch, int start, int length) {
        if (!inField) return;
        // Text for one field can arrive in several chunks, for example "121." then "5", so each
        // chunk is appended.
        buffer.append(new String(ch, start, length));
    }

    public void endElement(String uri, String localName, String qName) {
        if (qName.equals(itemTag)) {
            items.add(current);
        }else if (inField){
            switch (qName) {
                case "csno":
                    // Before the first item element opens, current is null and the text is
                    // skipped.
                    if (current != null) {
                        current.setCsno(buffer.toString());
                    }
                    break;

                case "car_kind_in_law":
                    if (current != null) {
                        current.setCarKindInLaw(buffer.toString());
                    }
                    break;

                case "latitude":
                    if (current != null) {
                        // latitude, longitude and angle go to their setters as raw text; this
                        // handler parses no numbers.
                        current.setLatitude(buffer.toString());
                    }
                    break;

                case "longitude":
                    if (current != null) {
                        current.setLongitude(buffer.toString());
                    }
                    break;

                case "angle":
                    if (current != null) {
                        current.setAngle(buffer.toString());
                    }
                    break;

                case "call_no":
                    if (current != null) {
                        current.setCallNo(buffer.toString());
                    }
                    break;

                case "mobile_status":
                    if (current != null) {
                        current.setMobileStatus(buffer.toString());
                    }
                    break;
            }
            // Any element that closes while inField is true clears it. This happens after the
            // switch has stored the text, if the element is a listed field.
            inField=false;
        }
    }
}
