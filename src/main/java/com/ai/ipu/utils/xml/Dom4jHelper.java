/*
 * Parses XML from a stream, a file path or a string with a SAXReader whose external entity and
 * external DTD loading are turned off, and keeps the document and its root for later lookups.
 * Instances answer XPath queries for elements or text, collect attributes and trimmed text into
 * string maps, and turn a subtree into nested maps and lists.
 */
package com.ai.ipu.utils.xml;

import com.ai.ipu.utils.string.StringUtil;
import com.ai.ipu.utils.util.IpuException;
import com.ai.ipu.utils.util.IpuUtility;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * XML工具类
 *
 */
public class Dom4jHelper {

	/** 属性标识符 */
	public static final String SUFFIX_ATTR = "_attr";
	/** 文本标识符 */
	public static final String SUFFIX_TEXT = "_text";

	private Document doc;
	private Element root;

	/**
	 * 构造函数（输入流）
	 */
	public Dom4jHelper(InputStream in) throws Exception {
		init(in);
	}

	/**
	 * 构造函数（文件路径）
	 */
	public Dom4jHelper(String filePath) throws Exception {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			// An empty file is rejected with IpuException before parsing; otherwise init closes
			// the stream itself, and closing it again in finally does nothing more.
			if (in.available() > 0) {
				init(in);
			}
			else {
				in.close();
				throw new IpuException(filePath + "是空文件");
			}
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					IpuUtility.error(e);
				}
			}
		}
	}

	/**
	 * 构造函数（xml字符串）
	 */
	public Dom4jHelper(String xml, String code) throws Exception {
		String inputXml, charsetName;
		if (StringUtil.isEmpty(code)) {
			charsetName = "utf-8";
		}
		else {
			charsetName = code;
		}
		// Round-trips the string through the charset's bytes: characters the charset can't encode
		// are replaced, and an unknown charset name throws UnsupportedEncodingException.
		inputXml = new String(xml.getBytes(charsetName), charsetName);
		doc = createReader().read(new StringReader(inputXml));
		root = doc.getRootElement();
	}

	/**
	 * 创建不解析外部实体的 SAXReader
	 */
	private static SAXReader createReader() throws SAXException {
		SAXReader reader = new SAXReader();
		// These features stop read from fetching external entities or an external DTD.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// A parser that doesn't recognize a feature makes setFeature throw SAXException, which the
		// constructors pass on.
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	/**
	 * 初始化
	 */
	private void init(InputStream in) throws Exception {
		try {
			// 创建一个 SAXReader 对象
			SAXReader reader = createReader();
			// 会被装换成为一个 Document 对象
			doc = reader.read(in);
			root = doc.getRootElement();
		}
		finally {
			// Runs whether read succeeds or throws, so a parse failure still closes the stream.
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e) {
					IpuUtility.error(e);
				}
			}
		}
	}

	/**
	 * 获取doc
	 */
	public Document getDoc() {
		return this.doc;
	}

	/**
	 * 获取root
	 */
	public Element getRoot() {
		return this.root;
	}

	/**
	 * 根据XPath查询元素
	 */
	public Element getElement(String xPath) {
		// Casts the first match to Element, so an XPath that hits an attribute or text node throws
		// ClassCastException; no match gives null.
		return (Element) this.doc.selectSingleNode(xPath);
	}

	/**
	 * 根据XPath查询值
	 */
	public String getAttribute(Element element, String xpath) throws Exception {
		Node node = element.selectSingleNode(xpath);
		// Returns the text of any matching node, so @id yields the attribute value and name yields
		// the element's text.
		return node == null ? null : node.getText();
	}

	/**
	 * 根据XPath查询值
	 */
	public String getAttribute(String xpath) throws Exception {
		Node node = doc.selectSingleNode(xpath);
		return node == null ? null : node.getText();
	}

	/**
	 * 获取节点属性值
	 */
	public static Map<String, String> getAttributes(Element element) throws Exception {
		Map<String, String> attrs = new HashMap<String, String>();

		Iterator<?> iter = element.attributeIterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();
			attrs.put(attr.getName(), attr.getValue());
		}
		// Trimmed text is added under name_text only when it is non-empty; for example, <user
		// id="7">Ann</user> gives {id=7, user_text=Ann}, and an attribute with that key would be
		// overwritten.
		if (!"".equals(element.getTextTrim())) {
			attrs.put(element.getName() + SUFFIX_TEXT, element.getTextTrim());
		}
		return attrs;
	}

	/**
	 * 根据XPath查询值
	 */
	public List<Map<String, String>> getAttributes(Node node, String xpath) throws Exception {
		List<Map<String, String>> attrList = new ArrayList<Map<String, String>>();

		List<?> nodes = node.selectNodes(xpath);
		for (Object obj : nodes) {
			attrList.add(getAttributes((Element) obj));
		}
		return attrList;
	}

	/**
	 * 根据XPath查询值
	 */
	public List<Map<String, String>> getAttributes(String xpath) throws Exception {
		return getAttributes(this.doc, xpath);
	}

	/**
	 * 遍历全部
	 */
	public Map<String, Object> getAll() {
		return getElementAll(getRoot());
	}

	/**
	 * 根据XPath查询全部值
	 */
	public Map<String, Object> getElementAll(String xPath) {
		// When nothing matches, getElement returns null and getElementAll fails with
		// NullPointerException.
		return getElementAll(getElement(xPath));
	}

	/**
	 * 遍历全部
	 */
	private Map<String, Object> getElementAll(Element element) {
		Map<String, Object> eleMap = new HashMap<String, Object>();

		Iterator<?> eit = element.elementIterator();
		List<Object> childElements = new ArrayList<Object>();
		while (eit.hasNext()) {
			Element ele = (Element) eit.next();
			childElements.add(getElementAll(ele));
		}

		// Each level maps name to the child maps in document order, name_attr to the attributes
		// and name_text to the trimmed text; for example, <a x="1"><b/></a> gives {a=[{b=[],
		// b_attr={}, b_text=}], a_attr={x=1}, a_text=}.
		eleMap.put(element.getName(), childElements);

		Iterator<?> ait = element.attributeIterator();
		Map<String, String> attrMap = new HashMap<String, String>();
		while (ait.hasNext()) {
			Attribute attr = (Attribute) ait.next();
			attrMap.put(attr.getName(), attr.getValue());
		}

		eleMap.put(element.getName() + SUFFIX_ATTR, attrMap);
		// getTextTrim covers the element's own text nodes, not text inside its children.
		eleMap.put(element.getName() + SUFFIX_TEXT, element.getTextTrim());

		return eleMap;
	}

}
