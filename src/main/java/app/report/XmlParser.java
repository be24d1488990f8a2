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
     * @param masterId 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseItems(InputStream targetStream, String masterId) {
        List resultList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            CarInfoParser xmlReader = new CarInfoParser(masterId);
            parser.parse(targetStream, xmlReader);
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
     * @param masterKey 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseStates(InputStream dataStream, String masterKey) {
        List resultList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            PointInfoParser handler = new PointInfoParser(masterKey);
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
     * @param startTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseMessages(InputStream parseStream, String startTag) {
        List resultList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            PlacemarkParser handler = new PlacemarkParser(startTag);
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
     * @param aTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseCategories(InputStream sourceStream, String aTag) {
        List itemList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            CallRecordParser handler = new CallRecordParser(aTag);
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
     * @param aTag 項目元素標籤名稱
     * @return 解析結果列表，失敗時為空列表
     */
    public static List parseChannels(InputStream inputStream, String aTag) {
        List entryList = new ArrayList();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            StateXmlHandler handler = new StateXmlHandler(aTag);
            parser.parse(inputStream, handler);
            inputStream.close();
            entryList = handler.getEntries();
  
        } catch (Exception ex) {
        }
        return entryList;
    }
}
