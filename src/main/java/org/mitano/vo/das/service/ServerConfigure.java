/*
 * Loads server settings from an XML file into six string fields. parseConfigureFile parses the
 * file into a DOM, takes the first Server element, and fills each field through getNodeValue,
 * which returns the trimmed text of the first matching descendant or "NOT PROVIDED" when it is
 * missing or empty. The fields stay null until parseConfigureFile runs, unless a setter sets them,
 * and main shows the whole flow using server.xml.
 */
package org.mitano.vo.das.service;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ServerConfigure {
	private String servername=null;
	private String serverdescription=null;
	private String registryurl=null;
	/**
	 * Kept as raw text; nothing here converts it to a number.
	 */
	private String workthreadnum=null;
	private String jobvalidperiod=null;
	private String vostorageurl=null;
	
	public String getJobvalidperiod() {
		return jobvalidperiod;
	}

	public void setJobvalidperiod(String jobvalidperiod) {
		this.jobvalidperiod = jobvalidperiod;
	}

	public String getRegistryurl() {
		return registryurl;
	}

	public void setRegistryurl(String registryurl) {
		this.registryurl = registryurl;
	}

	

	public String getServerdescription() {
		return serverdescription;
	}

	public void setServerdescription(String serverdescription) {
		this.serverdescription = serverdescription;
	}

	

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getVostorageurl() {
		return vostorageurl;
	}

	public void setVostorageurl(String vostorageurl) {
		this.vostorageurl = vostorageurl;
	}

	

	public String getWorkthreadnum() {
		return workthreadnum;
	}

	public void setWorkthreadnum(String workthreadnum) {
		this.workthreadnum = workthreadnum;
	}

	public void parseConfigureFile(String filepath) throws IOException, SAXException, ParserConfigurationException{
		DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		//external entities are not resolved
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder parser=dbf.newDocumentBuilder();
		// Warnings and recoverable errors are only printed, so parsing continues past them; a
		// fatal error is rethrown and ends parseConfigureFile.
		parser.setErrorHandler(new ErrorHandler(){
			@Override
			public void warning(SAXParseException e) {
				System.err.println("WARNING: "+e.getMessage());
			}

			@Override
			public void error(SAXParseException e) {
				System.err.println("ERROR: "+e.getMessage());
			}

			@Override
			public void fatalError(SAXParseException e) throws SAXException {
				System.err.println("FATAL: "+e.getMessage());
				throw e;
			}
		});
		Document document=parser.parse(filepath);
		//the location of node with tag "Server" is not considered;
		NodeList servernode=document.getElementsByTagName("Server");
		// With no Server element this is null, and each getNodeValue call below then catches the
		// resulting NullPointerException, so all six fields become "NOT PROVIDED".
		Element serverTag=(Element)servernode.item(0);
		this.setServername(getNodeValue(serverTag,"ServerName"));
		this.setServerdescription(getNodeValue(serverTag,"ServerDescription"));
		this.setRegistryurl(getNodeValue(serverTag,"RegistryURL"));
		this.setWorkthreadnum(getNodeValue(serverTag,"WorkThreadNum"));
		this.setJobvalidperiod(getNodeValue(serverTag,"JobValidPeriod"));
		this.setVostorageurl(getNodeValue(serverTag,"VOStorageURL"));
		
	}
	
	public static String getNodeValue(Element bigTag, String nodeName) throws NullPointerException{
		try{
		// Searches all descendants in document order, so a deeper element with the same name can
		// match; a missing name gives null here and is handled by the catch below.
		Node itemNode=bigTag.getElementsByTagName(nodeName).item(0);
		if(itemNode.getFirstChild()==null){//In case found tag <**></**>
			System.out.println("Found node like <**></**>");
			return "NOT PROVIDED";
		}
		String tagName=((Element)itemNode).getTagName();
		// For these four names the result is the count of string children, a tab, then each
		// trimmed value plus a newline; for example two strings "a" and " b " give "2\ta\nb\n".
		// None of the six keys read by parseConfigureFile reaches this branch.
		if(tagName.equals("Subject")||tagName.equals("Instrument")||tagName.equals("ContentLevel")||tagName.equals("CoverageSpectral")){
			NodeList stringList=((Element)itemNode).getElementsByTagName("string");
			int stringNum=stringList.getLength();
			String strings="";
			for(int i=0;i<stringNum;i++){
				if(stringList.item(i).getFirstChild()==null){
					System.out.println("Found node like <ContentLevel>\n<string/>\n</ContentLevel>");
					strings+="NOT PROVIDED"+"\n";
				}else{
					strings+=((Text)stringList.item(i).getFirstChild()).getData().trim()+"\n";
				}
			}
			return stringNum+"\t"+strings;
		}else{
			// The first child must be a text node; only NullPointerException is caught below, so
			// other exceptions from this cast propagate.
			return ((Text)itemNode.getFirstChild()).getData().trim();
		}
		}catch(NullPointerException e){
			// Any NullPointerException in the block, including one from a null bigTag, maps to
			// "NOT PROVIDED".
			System.out.println("The nodename is not supported!");
			return "NOT PROVIDED";
		}
	}

	public static void main (String args[]){
		ServerConfigure sc=new ServerConfigure();
		try {
			sc.parseConfigureFile("server.xml");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// Prints null if parsing threw before the fields were set.
		System.out.println("RegistryURL is:"+sc.getRegistryurl());
		
	}
}
