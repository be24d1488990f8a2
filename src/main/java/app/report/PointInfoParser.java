/*
 * SAX handler that builds CaseRecord objects from XML. An element named itemTag opens a record,
 * and its end adds that record to the list. CaseNo, Kind, x and y elements have their text
 * buffered and stored on the open record when they close. startDocument must run, as the parser
 * does at the start of each parse, before getItems returns a list.
 */
package app.report;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import model.CaseRecord;

public class PointInfoParser extends DefaultHandler {
    private List<CaseRecord> items;
    private CaseRecord current = null;
    private String currentText = null;
    private String lastText = null;
    private String itemTag;

    private StringBuilder buffer;
    /**
     * Guards buffer: text is kept only while a CaseNo, Kind, x or y element is open.
     */
    private boolean inField;

    public PointInfoParser(String itemTag) {
        super();
        this.itemTag = itemTag;
        buffer = new StringBuilder();
        inField = false;
    }

    public List<CaseRecord> getItems() {
        return items;
    }

    public void startDocument() {
        // Replaced on every parse; a list returned earlier by getItems keeps its old records.
        items = new ArrayList<CaseRecord>();
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        if (qName.equals(itemTag)) {
            current = new CaseRecord();
        } else
            switch (qName) {
                case "CaseNo":
                case "Kind":
                case "x":
                case "y":
                    inField=true;
                    // All four fields share one buffer, so it is cleared here so that y never
                    // starts with x's text.
                    buffer.delete(0,buffer.length());
                    break;
            }
    }

    public void characters(char[] ch, int start, int length) {
        if (!inField) return;
        // Text can come in several pieces for one element, hence append.
        buffer.append(new String(ch, start, length));
    }

    public void endElement(String uri, String localName, String qName) {
        if (qName.equals(itemTag)) {
            // An item element with none of the four fields still adds a record, with its fields
            // left at CaseRecord's defaults.
            items.add(current);
        }else if (inField){
            switch (qName) {
                case "CaseNo":
                    if (current != null) {
                        current.setCaseNo(buffer.toString());
                    }
                    break;

                case "Kind":
                    if (current != null) {
                        current.setKind(buffer.toString());
                    }
                    break;

                case "x":
                    if (current != null) {
                        // x and y are passed on as strings, for example "121.56" stays "121.56";
                        // no conversion happens here.
                        current.setX(buffer.toString());
                    }
                    break;

                case "y":
                    if (current != null) {
                        current.setY(buffer.toString());
                    }
                    break;
            }
            // Cleared after any element end while inField is true, so a second end tag outside a
            // field changes nothing.
            inField=false;
        }
    }
}
