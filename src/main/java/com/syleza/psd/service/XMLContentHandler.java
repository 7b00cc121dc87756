/*
 * Turns a SAX stream into a JSONObject by gathering the text of elements whose local name is
 * string and parsing that text as JSON when such an element ends. startDocument resets the result,
 * so each parse starts fresh, and getResult is read after parse returns.
 */
package com.syleza.psd.service;

import com.alibaba.fastjson.JSONObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {
    private JSONObject result;//结果集
    private String stringText = ""; //string标签中的文本
    private String currentElement = null;   //当前标签

    private String allText = "";

    public XMLContentHandler() {
    }

    public JSONObject getResult() {
        return result;
    }

    //开始文档
    @Override
    public void startDocument() throws SAXException {
        result = new JSONObject();
        result.put("result", false);
        result.put("msg", "初始化");
    }
    //开始标签
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currentElement = localName;
    }

    //当前标签中的全部文本, 放在characters()方法的ch[]参数中, 需要根据 start+length 进行截取
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        //取出节点的文本
        if (currentElement != null) {
            String text = new String(ch, start, length);
            allText += text;

            if (currentElement.equals("string")) {
                // characters may deliver one element's text in several chunks, so the text is
                // appended rather than assigned.
                stringText += text;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if ("string".equals(currentElement)) {
            // stringText is never cleared, so text from a second string element is appended to the
            // first before parsing; text that is not valid JSON makes fastjson throw, which stops
            // the parse.
            result = JSONObject.parseObject(stringText);
        }

        //收集所有文本
        allText += "";
        // Reset on every end tag, so text that follows a nested child's closing tag inside string
        // is not collected.
        currentElement = null;
    }
}
