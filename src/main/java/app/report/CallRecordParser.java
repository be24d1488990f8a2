/*
 * SAX handler that turns one XML document into a list of CallRecord objects. startDocument makes
 * the list, and the element named by itemTag opens a new record that is added to the list when
 * that element closes. Text of CaseNo, CallDate, Status and MapUrl elements is gathered in buffer
 * and stored on the open record at the element's end. getItems is read after parsing finishes.
 */
package app.report;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import model.CallRecord;

public class CallRecordParser extends DefaultHandler {
    private List<CallRecord> items;
    private CallRecord current = null;
    private String currentText = null;
    private String lastText = null;
    private String itemTag;

    private StringBuilder buffer;
    /**
     * True only from the start of a listed field element until the next element end, so whitespace
     * between elements never reaches buffer.
     */
    private boolean inField;

    public CallRecordParser(String itemTag) {
        super();
        this.itemTag = itemTag;
        buffer = new StringBuilder();
        inField = false;
    }

    /**
     * Null until startDocument has run; the caller gets the list itself, not a copy.
     */
    public List<CallRecord> getItems() {
        return items;
    }

    public void startDocument() {
        items = new ArrayList<CallRecord>();
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        if (qName.equals(itemTag)) {
            current = new CallRecord();
        } else
            switch (qName) {
                case "CaseNo":
                case "CallDate":
                case "Status":
                case "MapUrl":
                    inField=true;
                    // One buffer serves every field, so it is emptied at each field start;
                    // otherwise a Status value would begin with the preceding CaseNo text.
                    buffer.delete(0,buffer.length());
                    break;
            }
    }

    public void characters(char[] ch, int start, int length) {
        if (!inField) return;
        // A parser may split one element's text over several calls, so chunks are appended rather
        // than assigned.
        buffer.append(new String(ch, start, length));
    }

    public void endElement(String uri, String localName, String qName) {
        if (qName.equals(itemTag)) {
            items.add(current);
        }else if (inField){
            switch (qName) {
                case "CaseNo":
                    // current is null only before the first item element opens, so field text seen
                    // before then is dropped.
                    if (current != null) {
                        current.setCaseNo(buffer.toString());
                    }
                    break;

                case "CallDate":
                    if (current != null) {
                        current.setCallDate(buffer.toString());
                    }
                    break;

                case "Status":
                    if (current != null) {
                        current.setStatus(buffer.toString());
                    }
                    break;

                case "MapUrl":
                    if (current != null) {
                        current.setMapUrl(buffer.toString());
                    }
                    break;
            }
            inField=false;
        }
    }
}
