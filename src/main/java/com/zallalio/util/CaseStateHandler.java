/*
 * Parses call status records from XML into CallList objects with SAX. Each element named like the
 * constructor's nodeName creates a CallList at its start and adds it to the list at its end.
 * Between those tags, the text of CaseNo, CallDate, Status and MapUrl is collected in one
 * StringBuilder while flag is set and copied into the matching setter. startDocument allocates the
 * list, so getList returns null if called before parsing and the collected records after it.
 */
package com.zallalio.util;

import com.meltedor.entity.CallList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CaseStateHandler extends DefaultHandler
{
    private List<CallList> list;
    private CallList callstateData = null;
    private String nodeName, currentTag = null;
    private String currentValue = null;
    private StringBuilder sb;

    private boolean flag = false;

    public CaseStateHandler(String nodeName)
    {
        this.sb = new StringBuilder();
        this.nodeName = nodeName;
    }

    public List<CallList> getList() {
        return list;
    }

    public void startDocument() throws SAXException
    {
        list = new ArrayList<CallList>();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // Names are compared by case-sensitive equality on qName, so the input must use exactly
        // these spellings.
        if (qName.equals(nodeName))
        {
            callstateData = new CallList();
        }
        else
        {
            switch (qName)
            {
                case "CaseNo":
                case "CallDate":
                case "Status":
                case "MapUrl":
                    flag = true;
                    // The buffer is reused for every field and must be cleared at each known start
                    // tag, or texts would run together.
                    sb.delete(0, sb.length());
                    break;
            }
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (!flag)
            return;
        // A single text node may arrive split across calls, so the pieces are appended in order.
        sb.append(new String(ch, start, length));
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (qName.equals(nodeName))
        {
            // callstateData is null until the first record start tag, so a record end tag seen
            // earlier would append null.
            list.add(callstateData);
        }
        else
        {
            // Returns early for tags that never set flag, such as unknown children or the parent
            // of the record element.
            if (!flag)
                return;
            switch (qName) {
                case "CaseNo":
                    // Without a current record, the value is dropped; CallDate and Status are kept
                    // as plain strings with no parsing.
                    if (callstateData != null)
                        callstateData.setCaseNo(sb.toString());
                    break;
                case "CallDate":
                    if (callstateData != null)
                        callstateData.setCallDate(sb.toString());
                    break;
                case "Status":
                    if (callstateData != null)
                        callstateData.setStatus(sb.toString());
                    break;
                case "MapUrl":
                    if (callstateData != null)
                        callstateData.setMapUrl(sb.toString());
                    break;
            }
            // Clearing flag stops whitespace between sibling elements from reaching the buffer.
            flag = false;
        }
    }
}
