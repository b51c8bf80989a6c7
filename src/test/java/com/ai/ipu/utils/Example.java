/*
 * Shows the library end to end: it gets a logger and registers the ipu_test code file, then
 * catches the exception errorCode raises for E001. It then reads attributes from an XML string by
 * XPath and turns a map into XML, printing results to standard out.
 */
package com.ai.ipu.utils;

import com.ai.ipu.utils.log.ILogger;
import com.ai.ipu.utils.log.IpuLoggerFactory;
import com.ai.ipu.utils.util.IpuBaseException;
import com.ai.ipu.utils.util.IpuUtility;
import com.ai.ipu.utils.xml.Dom4jExtendHelper;
import com.ai.ipu.utils.xml.Dom4jHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 使用示例：日志、错误编码、XML读写
 *
 */
public class Example {

	public static void main(String[] args) throws Exception {
		ILogger log = IpuLoggerFactory.getLogger(Example.class);
		log.info("ipu-utils 示例");

		// registerCode must run before errorCode so E001 can be resolved. Registering the same
		// name again throws, as the tests show.
		IpuUtility.registerCode("ipu_test");
		try {
			IpuUtility.errorCode("E001", "alice");
		}
		catch (IpuBaseException e) {
			System.out.println("E001: " + e.getMessage());
		}

		Dom4jHelper xml = new Dom4jHelper("<config><db name=\"main\" port=\"5432\"/></config>", "utf-8");
		System.out.println("/config/db: " + xml.getAttributes("/config/db"));

		// LinkedHashMap gives the map handed to transMapToXml a fixed iteration order.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("name", "ipu");
		map.put("version", 1);
		System.out.println(new Dom4jExtendHelper("root").transMapToXml(map));
	}
}
