/*
 * Loads SQL mapper definitions from XML raw resources into a map keyed by mapper id, held by a
 * singleton that is created on first use. The constructor runs init once. init parses the
 * "database" raw resource, reads the version and the namespace flag, then opens each resource
 * named by an include element and passes it to analyzeMappers. analyzeMappers builds one mapper
 * for each insert, delete, update, select or script element and stores it. getMapper then looks
 * mappers up by id. Any exception during init is only printed, so the map keeps whatever was
 * loaded before the failure.
 */
package com.briribex.common.dbutil;

import android.content.Context;
import android.os.Build;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.ResourcesUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析xml文件
 */
public class TAnalyzer{
	/**
	 * Tags are processed in this order, so when two elements share an id, the one from the later
	 * tag overwrites the earlier one in the map.
	 */
	private static final String[] tags={"insert","delete","update","select","script"};
	
	/**
	 * 默认为否
	 */
	private boolean namespaced;
	
	/**
	 * When namespaced is true, the key is "namespace.id"; otherwise it is the bare id.
	 */
	private Map<String ,SqlMaper> mappers=new HashMap<String, SqlMaper>();
	
	private static TAnalyzer analyzer;
	
	private TAnalyzer(){
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private SqlMaper mapperFromTag(final String tagName){
		if("insert".equals(tagName))
			return new InsertMaper();
		else if("select".equals(tagName))
			return new SelectMaper();
		else if("delete".equals(tagName))
			return new DeleteMaper();
		else if("update".equals(tagName))
			return new UpdateMaper();
		else if("script".equals(tagName))
			return new ScriptMaper();
		else
			return null;
	}
	
	public SqlMaper getMapper(String id){
		return mappers.get(id);
	}
	
	/**
	 * The first call builds the instance and runs init; every later call returns that same
	 * instance.
	 */
	public static TAnalyzer newInstance(){
		if(analyzer==null)
			analyzer=new TAnalyzer();
		return analyzer;
	}

	/**
	 * 从库文件中读取默认SQL脚本文件和配置信息
	 * @throws Exception 
	 */
	private void init() throws Exception {
		Context context=ApplicationBase.getInstance().getApplicationContext();
		InputStream is=context.getResources().openRawResource(ResourcesUtil.getRawId(context, "database"));
		Document doc;
		try {
			doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} finally {
			is.close();
		}
		Element root=doc.getDocumentElement();
		// getAttribute returns "" when the attribute is absent, so Integer.valueOf throws; init
		// then stops before reading any include.
		version=Integer.valueOf(root.getAttribute("version"));

		// Only the exact value "true" turns namespacing on.
		namespaced="true".equals(root.getAttribute("namespace"));

		NodeList nodeList=root.getElementsByTagName("include");
		for(int i=0;i<nodeList.getLength();i++){
			Element sourceNode=(Element) nodeList.item(i);
			String file=sourceNode.getAttribute("file");
			String type=sourceNode.getAttribute("source");
			// getIdentifier returns 0 when no resource matches, and openRawResource then throws.
			int id=context.getResources().getIdentifier(file, type, context.getPackageName());
			InputStream mapperStream=context.getResources().openRawResource(id);
			try {
				analyzeMappers(mapperStream);
			} finally {
				mapperStream.close();
			}
		}
	}

	/**
	 * 解析DAO的xml文件
	 * @param inputStream 流
	 * @throws Exception 
	 */
	private void analyzeMappers(InputStream inputStream) throws Exception{
		Document document=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
		Element mapperNode=document.getDocumentElement();
		String namespace=mapperNode.getAttribute("namespace");
		for(String tag:tags){
			NodeList nodeList=mapperNode.getElementsByTagName(tag);
			if(nodeList!=null && nodeList.getLength()!=0){
				for(int i=0;i<nodeList.getLength();i++){
					final Element theMapperNode=(Element) nodeList.item(i);
					SqlMaper mapper=mapperFromTag(tag);
					if(mapper!=null){
						// With namespaced set, namespace "user" and id "find" become "user.find".
						// An absent namespace gives ".find".
						String id=theMapperNode.getAttribute("id");
						if(namespaced){
							id=namespace+"."+id;
						}
						mapper.setId(id);
						mapper.setScript(scriptOfMapper(theMapperNode));
						// 3:insert 4:delete 5:update 6:select 9:script
						switch (mapper.getType()) {
							case 3:
								((InsertMaper)mapper).setParameterClass(theMapperNode.getAttribute("parameterClass"));
								break;
							case 4:
								((DeleteMaper)mapper).setParameterClass(theMapperNode.getAttribute("parameterClass"));
								break;
							case 5:
								((UpdateMaper)mapper).setParameterClass(theMapperNode.getAttribute("parameterClass"));
								break;
							case 6:
								((SelectMaper)mapper).setParameterClass(theMapperNode.getAttribute("parameterClass"));
								((SelectMaper)mapper).setResultClass(theMapperNode.getAttribute("resultClass"));
								((SelectMaper)mapper).setCached(theMapperNode.hasAttribute("cached") && "true".equals(theMapperNode.getAttribute("cached")));
								break;
							case 9:
								((ScriptMaper)mapper).setRegular(theMapperNode.getAttribute("regular"));
								break;
							default:
								break;
						}
						mappers.put(mapper.getId(), mapper);
					}
				}
			}
		}
	}
	
	private static final String scriptOfMapper(Node mapperNode){
		String str="";
		// On FROYO and later, this takes all descendant text, trimmed, including text inside child
		// elements.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO){
			str=mapperNode.getTextContent().trim();
		}
		else{
			// Before FROYO, the first child whose trimmed value is longer than 10 characters is
			// used. If none qualifies, the last child's raw value is returned, which may be null.
			// With no children, the result is "".
			Node firstNode=mapperNode.getFirstChild();
			while((firstNode!=null)){
				str=firstNode.getNodeValue();
				if(str!=null && str.trim().length()>10){
					str=str.trim();
					break;
				}
				firstNode=firstNode.getNextSibling();
			}
		}
		return str;
	}
	
	/**
	 * Set from the root "version" attribute during init, so it is valid only after newInstance has
	 * been called.
	 */
	public static int version;
	
}
