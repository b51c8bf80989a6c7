/*
 * Serializes lists and maps into pretty-printed XML strings with dom4j, always under a root
 * element named by the constructor's rootPath. Each public method builds a fresh Document, adds
 * child elements whose text is String.valueOf of each value, then writes it through an XMLWriter
 * into a StringWriter. A write failure is logged through java.util.logging and the text written so
 * far is returned, so callers get a string rather than an exception.
 */
package com.ai.ipu.utils.xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class Dom4jExtendHelper {
    
    /**
     * Shared by all instances; because output goes to a character StringWriter, it only names the
     * encoding in the XML declaration.
     */
    static String encode = "UTF-8";
    private String rootPath;
    
    public Dom4jExtendHelper(String rootPath){
        this.rootPath = rootPath;
    }
    
    /**
     * 将由Map封装的List组装成标准XML格式
     * @param list  List对象
     * @param listPath List根元素
     * @param mapPath Map根元素
     * @return XML字符串
     */
    public String transListMapToXml(List<Map<String, Object>> list, String listPath, String mapPath){
        Document doc = DocumentHelper.createDocument();
        Element rootEle = doc.addElement(this.rootPath);
        // A null or empty list leaves just the root element, with no listPath wrapper.
        if(null != list && !list.isEmpty()){
            Element listRootEle = rootEle.addElement(listPath);
            for(Map<String, Object> map: list){
                // One mapPath element per map under a single listPath wrapper; for example,
                // [{a=1}] with items and item gives root/items/item/a holding the text 1.
                Element mapRootELe = listRootEle.addElement(mapPath);
                Set<Map.Entry<String, Object>> set = map.entrySet();
                Iterator<Map.Entry<String, Object>> iter = set.iterator();
                while(iter.hasNext()){
                    Map.Entry<String, Object> entry = iter.next();
                    Element ele = mapRootELe.addElement(entry.getKey());
                    // A null value becomes the text null, not an empty element.
                    ele.setText(String.valueOf(entry.getValue()));
                }
            }
        }
        StringWriter sw = new StringWriter();
        // Pretty printing also trims text, so leading or trailing spaces in values are lost.
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encode);
        try{
            XMLWriter xmlWriter = new XMLWriter(sw,format);
            xmlWriter.write(doc);
        } catch (IOException ex) {
            // Logged at SEVERE with no message; the method still returns the buffer contents.
            Logger.getLogger(Dom4jExtendHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                // Closing a StringWriter has no effect, so toString still works afterwards.
                sw.close();
            } catch (IOException ex) {
                Logger.getLogger(Dom4jExtendHelper.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return sw.toString();
    }
    
    /**
     * 将List组装成标准XML格式
     * @param list  List对象
     * @param itemPath List子元素
     * @return XML字符串
     */
    public String transListToXml(List<Object> list, String itemPath){
        Document doc = DocumentHelper.createDocument();
        Element rootEle = doc.addElement(this.rootPath);
        if(null != list && !list.isEmpty()){
            for(Object obj: list){
                // Items sit directly under the root; for example, [1, null] with itemPath v gives
                // two v elements with the texts 1 and null.
                Element ele = rootEle.addElement(itemPath);
                ele.setText(String.valueOf(obj));
            }
        }
        StringWriter sw = new StringWriter();
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encode);
        try{
            XMLWriter xmlWriter = new XMLWriter(sw,format);
            xmlWriter.write(doc);
        } catch (IOException ex) {
            Logger.getLogger(Dom4jExtendHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                sw.close();
            } catch (IOException ex) {
                Logger.getLogger(Dom4jExtendHelper.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }
        return sw.toString();
        
    }
    
    /**
     * 将MAP组装成标准XML格式
     * @param map  Map对象
     * @return XML字符串
     */
    public String transMapToXml(Map<String, Object> map){
        Document doc = DocumentHelper.createDocument();
        Element rootEle = doc.addElement(this.rootPath);
        // Keys become root children in the map's iteration order, which for a HashMap is not
        // fixed.
        if(null != map && !map.isEmpty()){
            Set<Map.Entry<String, Object>> set = map.entrySet();
            Iterator<Map.Entry<String, Object>> iter = set.iterator();
            while(iter.hasNext()){
                Map.Entry<String, Object> entry = iter.next();
                Element ele = rootEle.addElement(entry.getKey());
                ele.setText(String.valueOf(entry.getValue()));
            }
        }
        StringWriter sw = new StringWriter();
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encode);
        try{
            XMLWriter xmlWriter = new XMLWriter(sw,format);
            xmlWriter.write(doc);
        } catch (IOException ex) {
            Logger.getLogger(Dom4jExtendHelper.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                sw.close();
            } catch (IOException ex) {
                Logger.getLogger(Dom4jExtendHelper.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Same write and fallback path as the other two methods.
        return sw.toString();
    }

}
