/*
 * Unit tests for ServerConfigure, which reads server settings from an XML file and exposes them
 * through getters. Each parsing test writes XML to a temporary file and passes its path to
 * parseConfigureFile. The tests check four things: that values are trimmed, that a missing or
 * empty tag reads as NOT PROVIDED, that getNodeValue formats a list of strings, and that malformed
 * XML raises SAXException.
 */
package org.mitano.vo.das.service;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ServerConfigureTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The TemporaryFolder rule deletes the file after each test, so tests never share
	 * configuration.
	 */
	private ServerConfigure parse(String xml) throws Exception {
		File file = folder.newFile();
		Files.writeString(file.toPath(), xml);
		ServerConfigure sc = new ServerConfigure();
		sc.parseConfigureFile(file.getPath());
		return sc;
	}

	@Test
	public void mainPrintsRegistryUrlOfServerXml() {
		// Keeps the real System.out so the finally block can restore it even if main throws.
		// Autoflush makes the printed line reach the buffer, and trim drops the line separator.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ServerConfigure.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("RegistryURL is:http://localhost:8080/registry", buffer.toString().trim());
	}

	@Test
	public void parseConfigureFileReadsNestedServer() throws Exception {
		// The padded values check trimming, and the nesting under Config and Services checks that
		// the tags are found at any depth.
		ServerConfigure sc = parse("<Config><Services><Server>"
				+ "<ServerName> das </ServerName><ServerDescription> A service </ServerDescription>"
				+ "<RegistryURL> http://localhost/reg </RegistryURL><WorkThreadNum> 4 </WorkThreadNum>"
				+ "<JobValidPeriod> 7 </JobValidPeriod><VOStorageURL> http://localhost/vos </VOStorageURL>"
				+ "</Server></Services></Config>");
		assertEquals("das", sc.getServername());
		assertEquals("A service", sc.getServerdescription());
		assertEquals("http://localhost/reg", sc.getRegistryurl());
		assertEquals("4", sc.getWorkthreadnum());
		assertEquals("7", sc.getJobvalidperiod());
		assertEquals("http://localhost/vos", sc.getVostorageurl());
	}

	@Test
	public void getNodeValueListsStrings() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(
						"<Resource><Subject><string>a</string><string/></Subject></Resource>".getBytes()))
				.getDocumentElement();
		// Count 2, a tab, then "a" and a newline, then the empty string element, which becomes NOT
		// PROVIDED, and a newline.
		assertEquals("2\ta\nNOT PROVIDED\n", ServerConfigure.getNodeValue(root, "Subject"));
	}

	@Test
	public void missingAndEmptyTagsGiveNotProvided() throws Exception {
		// RegistryURL is absent and ServerName is empty, and both read as NOT PROVIDED.
		ServerConfigure sc = parse("<Server><ServerName></ServerName></Server>");
		assertEquals("NOT PROVIDED", sc.getServername());
		assertEquals("NOT PROVIDED", sc.getRegistryurl());
	}

	@Test(expected = SAXException.class)
	public void malformedXmlThrows() throws Exception {
		// ServerName is never closed before the closing Server tag, so the XML is not well-formed.
		parse("<Server><ServerName>das</Server>");
	}
}
