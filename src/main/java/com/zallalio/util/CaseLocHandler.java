/*
 * Collects CaseLoc objects from XML during SAX parsing. The element whose name is passed to the
 * constructor marks one record: its start tag creates a CaseLoc, and its end tag appends it to the
 * list. The text of the CaseNo, Kind, x and y children is gathered in a shared StringBuilder while
 * flag is true and stored through the matching setter when the child closes. The list exists only
 * after startDocument, so getList returns null until parsing begins.
 */
package com.zallalio.util;

import com.meltedor.entity.CaseLoc;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CaseLocHandler extends DefaultHandler
{
    private List<CaseLoc> list;
    private CaseLoc caseLoc = null;
    private String nodeName, currentTag = null;
    private String currentValue = null;
    private StringBuilder sb;

    private boolean flag = false;

    public CaseLocHandler(String nodeName)
    {
        this.sb = new StringBuilder();
        this.nodeName = nodeName;

    }

    public List<CaseLoc> getList() {
        return list;
    }

    public void startDocument() throws SAXException {
        list = new ArrayList<CaseLoc>();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        // The record test runs first, so a nodeName equal to one of the field tags would start a
        // new record instead of collecting text.
        if (qName.equals(nodeName))
        {
            caseLoc = new CaseLoc();
        }
        else
        {
            switch (qName)
            {
                case "CaseNo":
                case "Kind":
                case "x":
                case "y":
                    flag = true;
                    // Emptying the reused buffer here keeps the text of the previous field out of
                    // this one.
                    sb.delete(0, sb.length());
                    break;
            }
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (!flag)
            return;
        // Text can arrive in several calls for one element, so the chunks are concatenated.
        sb.append(new String(ch, start, length));
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        if (qName.equals(nodeName))
        {
            // A closing record tag with no earlier opening one appends null, because caseLoc
            // starts as null.
            list.add(caseLoc);
        }
        else
        {
            // Unrecognized end tags and text between fields are ignored because flag is false at
            // those points.
            if (!flag)
                return;
            switch (qName) {
                case "CaseNo":
                    // Fields that appear before the first record element are dropped because
                    // caseLoc is still null.
                    if (caseLoc != null)
                        caseLoc.setCaseNo(sb.toString());

                    break;
                case "Kind":
                    if (caseLoc != null)
                        caseLoc.setKind(sb.toString());
                    break;
                case "x":

                    if (caseLoc != null) {
                        // x and y are stored as the raw text without number parsing, so
                        // surrounding whitespace or an empty value passes through unchanged.
                        caseLoc.setX(sb.toString());
                    }
                    break;
                case "y":

                    if (caseLoc != null) {
                        caseLoc.setY(sb.toString());
                    }
                    break;

            }
            // Resetting flag ends collection, so the next field starts only at its own start tag.
            flag = false;
        }

    }
}
