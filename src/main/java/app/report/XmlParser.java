/*
 * Static helpers, each running a SAX parse of an input stream with one handler type and returning
 * the list that handler collected. Each call builds its own factory and parser, so calls share no
 * state. Every exception is swallowed. The handler's list is only taken after parse returns
 * normally, so on failure the caller receives the empty list created beforehand.
 */
package app.report;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * XML解析工具集合，提供各種XML資料解析功能。
 */
public abstract class XmlParser {
    
    /**
     * 以 CarInfoParser 解析XML
     * 
     * @param targetStream 輸入資料流
     * @param itemTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseCarInfos(InputStream targetStream, String itemTag) {
        // Starts as an empty list, so a failed parse returns an empty list rather than null.
        List resultList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            CarInfoParser xmlReader = new CarInfoParser(itemTag);
            // The handler receives the SAX events for the whole document; its items are read only
            // after parse returns.
            parser.parse(targetStream, xmlReader);
            // The stream is closed here and again in finally, where any error from the second
            // close is ignored.
            targetStream.close();
            resultList = xmlReader.getItems();

        } catch (Exception ex) {
        } finally {
            try {
                targetStream.close();
            } catch (Exception closeEx) {
            }
        }
        return resultList;
    }

    /**
     * 以 PointInfoParser 解析XML
     * 
     * @param dataStream 輸入資料流
     * @param itemTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseCaseRecords(InputStream dataStream, String itemTag) {
        // Unlike parseCarInfos there is no finally, so if parsing throws the stream is not closed
        // here.
        List resultList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            PointInfoParser handler = new PointInfoParser(itemTag);
            parser.parse(dataStream, handler);
            dataStream.close();
            resultList = handler.getItems();

        } catch (Exception ex) {
        }
        return resultList;
    }

    /**
     * 以 PlacemarkParser 解析XML
     * 
     * @param parseStream 輸入資料流
     * @param itemTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parsePlacemarks(InputStream parseStream, String itemTag) {
        List resultList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            PlacemarkParser handler = new PlacemarkParser(itemTag);
            parser.parse(parseStream, handler);
            parseStream.close();
            resultList = handler.getPlacemarks();

        } catch (Exception er) {
        }
        return resultList;
    }

    /**
     * 以 CallRecordParser 解析XML
     * 
     * @param sourceStream 輸入資料流
     * @param itemTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseCallRecords(InputStream sourceStream, String itemTag) {
        List itemList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            CallRecordParser handler = new CallRecordParser(itemTag);
            parser.parse(sourceStream, handler);
            sourceStream.close();
            itemList = handler.getItems();

        } catch (Exception ex) {
        }
        return itemList;
    }

    /**
     * 以 StateXmlHandler 解析XML
     * 
     * @param inputStream 輸入資料流
     * @param itemTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseResultRecords(InputStream inputStream, String itemTag) {
        List entryList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            StateXmlHandler handler = new StateXmlHandler(itemTag);
            parser.parse(inputStream, handler);
            inputStream.close();
            // StateXmlHandler creates its list in startDocument and adds the current record each
            // time the item tag closes.
            entryList = handler.getEntries();
  
        } catch (Exception ex) {
        }
        return entryList;
    }
}
