package app.report;

import java.util.ArrayList;
import java.util.List;

import model.ResultRecord;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML事件處理器
 * 每個根元素建立一筆記錄，並收集其中 csno 與 state 元素的文字
 */
public class StateXmlHandler extends DefaultHandler {

    // 成員變數定義
    private List entries;                    // 解析結果集合
    private ResultRecord currentRecord = null; // 目前處理的記錄物件
    private String pendingCsno = null;      // 暫存 csno
    private String pendingState = null;     // 暫存 state
    private boolean inTextElement = false;  // 文字元素處理狀態
    private String rootElement;             // 根元素標籤名稱
    private StringBuilder textBuffer;       // 文字緩衝區

    /**
     * 建構子
     * @param targetTag 欲處理的根元素標籤名稱
     */
    public StateXmlHandler(String targetTag) {
        this.rootElement = targetTag;
        this.textBuffer = new StringBuilder();
    }

    /**
     * 取得解析結果集合
     * @return 包含ResultRecord物件的集合
     */
    public List getEntries() {
        return this.entries;
    }

    /**
     * 解析文件開始事件
     * 初始化結果集合
     */
    @Override
    public void startDocument() {
        this.entries = new ArrayList();
    }

    /**
     * 處理字元資料事件
     * 收集XML元素內的文字內容
     * 
     * @param dataBuffer 字元陣列
     * @param positionIndex 起始位置
     * @param elementLength 長度
     */
    @Override
    public void characters(char[] dataBuffer, int positionIndex, int elementLength) {
        if (!this.inTextElement) {
            return;
        }
        this.textBuffer.append(new String(dataBuffer, positionIndex, elementLength));
    }

    /**
     * 處理結束元素事件
     * 根據元素類型儲存對應數值
     * 
     * @param namespaceUri 命名空間URI
     * @param localName 本地名稱
     * @param qualifiedName 限定名稱
     */
    @Override
    public void endElement(String namespaceUri, String localName, String qualifiedName) {
        // 檢查是否為根元素結束
        if (qualifiedName.equals(rootElement)) {
            this.entries.add(this.currentRecord);
            return;
        }

        // 處理文字元素結束
        if (this.inTextElement) {
            // csno 標籤值存入記錄
            if (qualifiedName.equals("csno")) {
                if (this.currentRecord != null) {
                    this.currentRecord.setCsno(this.textBuffer.toString());
                }
            } 
            // state 標籤值存入記錄
            else if (qualifiedName.equals("state")) {
                if (this.currentRecord != null) {
                    this.currentRecord.setState(this.textBuffer.toString());
                }
            }
            this.inTextElement = false;
        }
    }

    /**
     * 處理開始元素事件
     * 建立新記錄或開始文字元素處理
     * 
     * @param namespaceUri 命名空間URI
     * @param localName 本地名稱
     * @param qualifiedName 限定名稱
     * @param attributes 屬性集合
     */
    @Override
    public void startElement(String namespaceUri, String localName, 
                           String qualifiedName, Attributes attributes) {
        // 處理根元素開始 - 建立新記錄物件
        if (qualifiedName.equals(this.rootElement)) {
            this.currentRecord = new ResultRecord();
            return;
        }

        // 處理需要收集文字內容的元素
        if (qualifiedName.equals("csno") || qualifiedName.equals("state")) {
            this.inTextElement = true;
            this.textBuffer.delete(0, this.textBuffer.length());
        }
    }
}
