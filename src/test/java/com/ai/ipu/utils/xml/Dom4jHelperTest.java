/*
 * Tests Dom4jHelper reading XML from a file path or from a string plus an encoding, and
 * Dom4jExtendHelper writing maps and lists that Dom4jHelper reads back. The TemporaryFolder rule
 * gives each test fresh files that are deleted afterwards. Queries are XPath expressions, element
 * text comes back under the element name plus "_text", and attributes come back under the name
 * plus "_attr".
 */
package com.ai.ipu.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.ipu.utils.util.IpuException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Dom4jHelperTest {

	private static final String XML = "<config><db name=\"main\" port=\"5432\">primary</db><db name=\"backup\"/></config>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsFileAndStringByXPath() throws Exception {
		File file = folder.newFile("config.xml");
		Files.write(file.toPath(), XML.getBytes("UTF-8"));
		// The same assertions run against both constructors, and the two-argument form, given ""
		// as its encoding, parses the string itself.
		for (Dom4jHelper helper : new Dom4jHelper[] { new Dom4jHelper(file.getPath()), new Dom4jHelper(XML, "") }) {
			List<Map<String, String>> dbs = helper.getAttributes("/config/db");
			assertEquals(2, dbs.size());
			assertEquals("5432", dbs.get(0).get("port"));
			// getAttributes returns one map per matched element, holding its attributes and its
			// text.
			assertEquals("primary", dbs.get(0).get("db_text"));
			// XPath indices start at 1, so db[2] is the backup element.
			assertEquals("backup", helper.getAttribute("/config/db[2]/@name"));
			Map<String, Object> db = helper.getElementAll("/config/db[1]");
			assertEquals("main", ((Map<?, ?>) db.get("db_attr")).get("name"));
			assertEquals("primary", db.get("db_text"));
		}
		// Non-ASCII text must come back intact when the GBK encoding argument is given.
		assertEquals("张三", new Dom4jHelper("<r><n>张三</n></r>", "GBK").getAttribute("/r/n"));
	}

	@Test
	public void emptyFileThrowsIpuException() throws Exception {
		// newFile creates a zero-length file, which the constructor must reject.
		File file = folder.newFile("empty.xml");
		try {
			new Dom4jHelper(file.getPath());
			fail("empty file accepted");
		}
		catch (IpuException e) {
			assertEquals(file.getPath() + "是空文件", e.getMessage());
		}
	}

	@Test
	public void writesMapAndListThatReadBack() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "ipu");
		// The Integer value is written as element text, so it reads back as the string "3".
		map.put("size", 3);
		Dom4jHelper read = new Dom4jHelper(new Dom4jExtendHelper("root").transMapToXml(map), "utf-8");
		assertEquals("ipu", read.getAttribute("/root/name"));
		assertEquals("3", read.getAttribute("/root/size"));

		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(map);
		// The copy adds a second row with the same values, so two row elements are expected under
		// list, named by the list and row arguments.
		rows.add(new HashMap<String, Object>(map));
		read = new Dom4jHelper(new Dom4jExtendHelper("root").transListMapToXml(rows, "list", "row"), "utf-8");
		assertEquals(2, read.getAttributes("/root/list/row/name").size());
		assertEquals("ipu", read.getAttribute("/root/list/row[2]/name"));
	}
}
