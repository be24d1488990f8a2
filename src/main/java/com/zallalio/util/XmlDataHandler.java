/*
 * Turns XML response strings into CallList, Vehicle, CallState and City objects with the DOM
 * parser. Every public parser builds its factory the same way: external entity features are
 * switched off first, then a builder is made and the whole string parsed. CallList and Vehicle
 * fields are filled by the position of each child node rather than by tag name, CallState by tag
 * lookup through checktag, and City from the root's first child. Parse or mapping errors are
 * printed and swallowed, so callers get an empty or partly filled result instead of an exception.
 */
package com.zallalio.util;

import com.meltedor.entity.CallList;
import com.meltedor.entity.CallState;
import com.meltedor.entity.City;
import com.meltedor.entity.Vehicle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlDataHandler {

    // 關閉外部實體解析（解析器支援時）
    private static void disableExternalEntities(DocumentBuilderFactory dbf) {
        // Must run before newDocumentBuilder, since builders take the factory's features when
        // created. If the first feature is rejected, the second is not tried and parsing goes on
        // with the parser's defaults.
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // 解析器不支援這些設定
        }
    }

    /**
     * Each child node of the root becomes one CallList, and its own children map by position: 0
     * case number, 1 call date, 2 status, 3 map URL; later positions are ignored.
     */
    public static List<CallList> parseCaseinfo(String xml) throws ParserConfigurationException, SAXException, IOException {
        List<CallList> list = new ArrayList<CallList>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();

            // 將字符串轉為資料流
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
            Document doc = db.parse(input);
            Element docEle = doc.getDocumentElement();
            if (docEle != null) {
                // getChildNodes includes text nodes, so whitespace between elements also yields
                // entries and shifts positions; the XML is expected to have no whitespace between
                // tags.
                NodeList caseinfonodes = docEle.getChildNodes();
                for (int i = 0; i < caseinfonodes.getLength(); i++) {
                    Node caseinfonode = caseinfonodes.item(i);
                    // Prints every node name and its text to standard output.
                    System.out.println(caseinfonode.getNodeName() + ":" + caseinfonode.getTextContent());
                    NodeList Casenodes = caseinfonode.getChildNodes();
                    CallList aCaseinfo = new CallList();
                    for (int j = 0; j < Casenodes.getLength(); j++) {
                        Node Casenode = Casenodes.item(j);
                        System.out.println(Casenode.getNodeName() + ":" + Casenode.getTextContent());
                        // Example: <c><n>A1</n><d>x</d></c> sets case number "A1" and call date
                        // "x", leaving status and map URL unset.
                        switch (j) {
                            case 0:
                                aCaseinfo.setCaseNo(Casenode.getTextContent());
                                break;
                            case 1:
                                aCaseinfo.setCallDate(Casenode.getTextContent());
                                break;
                            case 2:
                                aCaseinfo.setStatus(Casenode.getTextContent());
                                break;
                            case 3:
                                aCaseinfo.setMapUrl(Casenode.getTextContent());
                                break;
                        }
                    }
                    // A node with no children still adds an empty CallList.
                    list.add(aCaseinfo);
                }

            }
        } catch (Exception e) {
            // Items added before the failure stay in the returned list.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same positional scheme as parseCaseinfo with seven string fields: 0 csno, 1 call number, 2
     * car kind, 3 mobile status, 4 longitude, 5 latitude, 6 angle.
     */
    public static List<Vehicle> parseCarLocation(String xml) throws ParserConfigurationException, SAXException, IOException {
        List<Vehicle> list = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();

            // 將字符串轉為資料流
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
            Document doc = db.parse(input);
            Element docEle = doc.getDocumentElement();
            if (docEle != null) {
                NodeList caseinfonodes = docEle.getChildNodes();
                for (int i = 0; i < caseinfonodes.getLength(); i++) {
                    Node caseinfonode = caseinfonodes.item(i);
                    System.out.println(caseinfonode.getNodeName() + ":" + caseinfonode.getTextContent());
                    NodeList Casenodes = caseinfonode.getChildNodes();
                    Vehicle aCaseinfo = new Vehicle();
                    for (int j = 0; j < Casenodes.getLength(); j++) {
                        Node Casenode = Casenodes.item(j);
                        System.out.println(Casenode.getNodeName() + ":" + Casenode.getTextContent());
                        // Positions past 6 are ignored; fewer children leave the later fields
                        // unset.
                        switch (j) {
                            case 0:
                                aCaseinfo.setCsno(Casenode.getTextContent());
                                break;
                            case 1:
                                aCaseinfo.setCall_no(Casenode.getTextContent());
                                break;
                            case 2:
                                aCaseinfo.setCar_kind_in_law(Casenode.getTextContent());
                                break;
                            case 3:
                                aCaseinfo.setMobile_status(Casenode.getTextContent());
                                break;
                            case 4:
                                aCaseinfo.setLongitude(Casenode.getTextContent());
                                break;
                            case 5:
                                aCaseinfo.setLatitude(Casenode.getTextContent());
                                break;
                            case 6:
                                aCaseinfo.setAngle(Casenode.getTextContent());
                                break;
                        }
                    }
                    list.add(aCaseinfo);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the text through a StringReader, so there is no byte-encoding step as in the other
     * parsers.
     */
    public static List<CallState> parseCasestate(String xml) throws ParserConfigurationException, SAXException, IOException {
        List<CallState> list = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource insrc = new InputSource();
            insrc.setCharacterStream(new StringReader(xml));
            Document doc = db.parse(insrc);

            Element docEle = doc.getDocumentElement();
            if (docEle != null) {
                // Finds rsp elements at any depth, not only direct children of the root.
                NodeList rsp_items = docEle.getElementsByTagName("rsp");

                // One CallState is shared by all rsp elements, so each overwrites the last; with
                // two rsp elements, the second one's values are returned.
                CallState callstatei = new CallState();
                for (int i = 0; i < rsp_items.getLength(); i++) {
                    Element rspelement = (Element) rsp_items.item(i);
                    callstatei.setState(checktag(rspelement, "state"));
                    callstatei.setCsno(checktag(rspelement, "csno"));
                }
                // Added once whenever a root exists, even with no rsp found, in which case it
                // holds whatever CallState starts with; the list never has more than one item.
                list.add(callstatei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the text of the first child of the first descendant named tag, or "" when the tag is
     * missing or the element is empty. Example: <rsp><state>2</state></rsp> with tag "state" gives
     * "2".
     */
    private static String checktag(Element Danger_item, String tag) {
        String text = "";
        try {
            NodeList inode = Danger_item.getElementsByTagName(tag);
            if (inode != null && (inode.item(0)) != null) {
                Node aitem = inode.item(0);
                if (aitem.hasChildNodes()) {
                    // Only the first child is read, so an element whose content starts with text
                    // followed by a child element yields just that leading text.
                    text = aitem.getFirstChild().getTextContent();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns a City whose code is the full text of the root's first child node. Example:
     * <r><c>A1</c></r> gives "A1"; if whitespace comes before the first element, that whitespace
     * text is used instead.
     */
    public static City parsecitycode(String xml) throws ParserConfigurationException, SAXException, IOException {
        City acity = new City();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();

            // 將字符串轉為資料流
            ByteArrayInputStream input = new ByteArrayInputStream(xml.getBytes(Charset.forName("UTF-8")));
            Document doc = db.parse(input);
            Element docEle = doc.getDocumentElement();

            if (docEle != null) {
                // A root with no children gives a null item; the exception is caught and the City
                // is returned with no code set.
                Node alist = docEle.getChildNodes().item(0);
                acity.setCode(alist.getTextContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return acity;
    }

}
