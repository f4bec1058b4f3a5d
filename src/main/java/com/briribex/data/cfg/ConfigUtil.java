/*
 * Loads app settings once from the XML raw resource named config and serves them through getters.
 * The constructor creates empty holders and then runs initConfig. initConfig parses the document
 * and fills three maps keyed by the type attribute (servers, links, share settings) plus several
 * single Server holders. newInstance keeps the first instance in a static field, so the Context
 * passed on the first call is used for all later resource lookups. Getters only read what parsing
 * stored, except getLogdir, which may fill in a default.
 */
package com.briribex.data.cfg;

import android.content.Context;

import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 配置工具类
 */
public class ConfigUtil {
	private static ConfigUtil configUtil;
	private Context mContext;
	/**
	 * Keyed by each element's type attribute; a later element with the same type replaces the
	 * earlier one.
	 */
	private Map<String , Server> serverMap;
	private Server crashServer;
	private Map<String , Server> linkMap;
	private Server shapeServer;
	private Server shape;
	private Server dbServer;
	private Server splitServer;
	private Server msgsplit;
	private Server kxheart;
	private Map<String , Server> shareMap;//第三方分享 如qq，微信等
	private Server channel;
	/**
	 * Every holder exists before initConfig runs, so the single-value getters always have a Server
	 * object to read, even when an element is missing or parsing stops early.
	 */
	public ConfigUtil(Context context){
		this.serverMap = new HashMap<String , Server>();
		this.crashServer = new Server();
		this.linkMap = new HashMap<String , Server>();
		this.shapeServer = new Server();
		this.dbServer = new Server();
		this.splitServer = new Server();
		this.shape = new Server();
		this.msgsplit = new Server();
		this.kxheart = new Server();
		this.shareMap = new HashMap<String , Server>();
		this.channel = new Server();
		mContext = context;
		initConfig();
	}
	/**
	 * 获取该工具类的实例
	 * @param mContext
	 * @return
	 */
	public static ConfigUtil newInstance(Context mContext) {
		// Only the first call builds the instance; later calls return it unchanged and ignore
		// their Context argument.
		if (configUtil == null) {
			configUtil = new ConfigUtil(mContext);
		}
		return configUtil;
	}
	/**
	 * 初始化参数
	 */
	private void initConfig(){
		InputStream is = null;
		// If opening or parsing throws, the empty catch swallows the exception. Entries stored
		// before the failure stay, and the remaining holders keep their empty constructor values.
		// The finally block closes the stream either way.
		try {
			//获取raw下的config配置文件
			is = mContext.getResources().openRawResource(ResourcesUtil.getRawId(mContext, "config"));   
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();   
			DocumentBuilder builder = factory.newDocumentBuilder();   
			Document document = builder.parse(is);   
			Element root = document.getDocumentElement();         //根节点
            
            
			// getElementsByTagName matches all descendants of the root, not only direct children,
			// so nesting depth does not matter.
			NodeList serverNodeList = root.getElementsByTagName("server");//得到server节点
			for(int i = 0;i<serverNodeList.getLength();i++){
				Element server = (Element) serverNodeList.item(i);
				String type = server.getAttribute("type");
				String host = server.getAttribute("host");
				String port = server.getAttribute("port");
				Server item = new Server();
				item.setHost(host);
				// A missing or empty port becomes 80. A non-numeric port makes Integer.valueOf
				// throw, which stops parsing at this point, so the sections below are not read.
				item.setPort(StringUtil.isEmpty(port)?80:Integer.valueOf(port));
				item.setType(type);
				serverMap.put(type, item);
			}
			
			NodeList crashNodeList = root.getElementsByTagName("crash");
			// Each element replaces the holder, so if there are several crash elements only the
			// last is kept; the shape, shapeimage, dbconfig, kxsplit, kxmsgsplit and kxheart loops
			// work the same way.
			for(int i = 0;i<crashNodeList.getLength();i++){
				Element crash = (Element) crashNodeList.item(i);
				String className = crash.getAttribute("classname");
				crashServer = new Server();
				crashServer.setClassName(className);
			}
			
			
			NodeList linkNodeList = root.getElementsByTagName("link");
			for(int i = 0;i<linkNodeList.getLength();i++){
				Element link = (Element) linkNodeList.item(i);
				String linkType = link.getAttribute("type");
				String urlhead = link.getAttribute("urlhead");
				Server item = new Server();
				item.setType(linkType);
				item.setUrlhead(urlhead);
				linkMap.put(linkType, item);
			}
			
			NodeList shapeNodeList = root.getElementsByTagName("shape");
			for(int i = 0;i<shapeNodeList.getLength();i++){
				Element shape = (Element) shapeNodeList.item(i);
				String shapebgresname = shape.getAttribute("shapebgresname");
				shapeServer = new Server();
				shapeServer.setShapeBgResName(shapebgresname);
			}
			
			NodeList shapeImageNodeList = root.getElementsByTagName("shapeimage");
			for(int i = 0;i<shapeImageNodeList.getLength();i++){
				Element shape = (Element) shapeImageNodeList.item(i);
				String shapetype = shape.getAttribute("shapetype");
				String shaperadius = shape.getAttribute("shaperadius");
				this.shape = new Server();
				this.shape.setShapeRadius(shaperadius);
				this.shape.setShapeType(shapetype);
			}
			
			NodeList dbNodeList = root.getElementsByTagName("dbconfig");
			for(int i = 0;i<dbNodeList.getLength();i++){
				// Despite the local variable names, these lines read the dbname and appflag
				// attributes into the database holder.
				Element shape = (Element) dbNodeList.item(i);
				String shapetype = shape.getAttribute("dbname");
				String shaperadius = shape.getAttribute("appflag");
				String logdir = shape.getAttribute("logdir");
				this.dbServer = new Server();
				this.dbServer.setDbname(shapetype);
				this.dbServer.setAppflag(shaperadius);
				this.dbServer.setLogdir(logdir);
			}
			
			//读取配置文件的分隔符
			NodeList kxsplitNodeList = root.getElementsByTagName("kxsplit");
			for(int i = 0;i<kxsplitNodeList.getLength();i++){
				Element splitelement = (Element) kxsplitNodeList.item(i);
				String splitsign = splitelement.getAttribute("splitsign");
				splitServer = new Server();
				splitServer.setSplitSign(splitsign);
			}
			NodeList msgsplitNodeList = root.getElementsByTagName("kxmsgsplit");
			for(int i = 0;i<msgsplitNodeList.getLength();i++){
				Element msgsplitelement = (Element) msgsplitNodeList.item(i);
				String msgsplit_str = msgsplitelement.getAttribute("msgsplit");
				msgsplit = new Server();
				msgsplit.setMsgsplit(msgsplit_str);
			}
			
			//读取配置的心跳信息
			NodeList kxheartNodeList = root.getElementsByTagName("kxheart");
			for(int i = 0;i<kxheartNodeList.getLength();i++){
				Element kxheartItem = (Element) kxheartNodeList.item(i);
				String secondtime = kxheartItem.getAttribute("secondtime");
				String cmdid = kxheartItem.getAttribute("cmdid");
				kxheart = new Server();
				kxheart.setKxhearttime(secondtime);
				kxheart.setKxheartcmdid(cmdid);
			}
			
			//分享
			NodeList shareNodeList = root.getElementsByTagName("share");
			// Each share element becomes one map entry keyed by type and holds its appid, scope,
			// redirecturl, parterid, sign and secret attribute values as written.
			for(int i = 0;i<shareNodeList.getLength();i++){
				Element share = (Element) shareNodeList.item(i);
				String type = share.getAttribute("type");
				String appid = share.getAttribute("appid");
				String scope = share.getAttribute("scope");
				String url = share.getAttribute("redirecturl");
				String parterid = share.getAttribute("parterid");
				String sign = share.getAttribute("sign");
				String secrect = share.getAttribute("secret");
				Server serverShare = new Server();
				serverShare.setType(type);
				serverShare.setAppid(appid);
				serverShare.setScope(scope);
				serverShare.setRedirecturl(url);
				serverShare.setParterid(parterid);
				serverShare.setSign(sign);
				serverShare.setSecret(secrect);
				shareMap.put(type, serverShare);// 第三方分享配置
			}
			
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	/**
	 * 根据类型获得服务器信息
	 * @param type
	 * @return
	 */
	public Server getServerByType(String type){
		return this.serverMap.get(type);
	}
	/**
	 * 获得链接的url
	 * @param linkType
	 * @return
	 */
	public String getLinkUrlHeadByType(String linkType){
		Server link = this.linkMap.get(linkType);
		return link.getUrlhead();
		
	}
	/**
	 * 链接
	 * @param type
	 * @return
	 */
	public Server getLinkByType(String type){
		return this.linkMap.get(type);
	}
	/**
	 * 第三方分享
	 * @param type
	 * @return
	 */
	public Server getShareByType(String type){
		return this.shareMap.get(type);
	}
	/**
	 * 获得crash的class对象
	 * @return
	 */
	public Class<?> getCrashClass(){
		if(this.crashServer== null){
			return null;
		}
		// Loads the class named by the crash element. Any failure, such as an unknown or empty
		// name, is caught and null is returned.
		try {
			return Class.forName(this.crashServer.getClassName());
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 获得图片的类型
	 * @return
	 */
	public int getShapeType(){
		String shapetype = this.shape.getShapeType();
		// An empty shapetype gives 0; otherwise the text is parsed, so a shapetype of "2" returns
		// 2.
		if(StringUtil.isEmpty(shapetype)){
			return 0;
		}
		return Integer.parseInt(shapetype);
	}
	/**
	 * 获得形状的圆角
	 * @return
	 */
	public int getShapeRadius(){
		String shapeRadius = this.shape.getShapeRadius();
		// Falls back to a radius of 5 when shaperadius is empty; a shaperadius of "12" returns 12.
		if(StringUtil.isEmpty(shapeRadius)){
			return 5;
		}
		return Integer.parseInt(shapeRadius);
	}
	
	/**
	 * 读取配置文件分隔符字符串
	 * @return
	 */
	public String getMsgSplit(){
		return msgsplit.getMsgsplit();
	}
	/**
	 * 形状
	 * @return
	 */
	public Integer getShapeBgResid(){
		// Resolves the drawable id from the shapebgresname attribute through ResourcesUtil, using
		// the Context kept from construction.
		return ResourcesUtil.getDrawableId(mContext,this.shapeServer.getShapeBgResName());
	}
	/**
	 * 获得数据库名称
	 * @return
	 */
	public String getDBName(){
		return this.dbServer.getDbname();
	}
	public Integer getDBFileId(){
		// The database file is looked up as a raw resource whose name is the configured dbname.
		return ResourcesUtil.getRawId(mContext, this.getDBName());
	}
	/**
	 * 获得appflag
	 * @return
	 */
	public String getAppflag(){
		return this.dbServer.getAppflag();
	}
	/**
	 * 获取log存放位置
	 * @return
	 */
	public String getLogdir(){
		// When no logdir was configured, a name made of BririBex plus the current time in
		// milliseconds is generated and stored back, so later calls return that same name.
		if( this.dbServer==null || this.dbServer.getLogdir() ==null || this.dbServer.getLogdir().length()<=0 ){
			this.dbServer.setLogdir( "BririBex"+System.currentTimeMillis() );
		} 
		return this.dbServer.getLogdir();
	}
	/**
	 * 组装链接的地址
	 * @param host
	 * @param port
	 * @param extend
	 * @return
	 */
	public static String getLinkurl(String host,int port,String extend){
		return String.format("http://%s:%d/%s", host,port,extend);
	}
	
	/**
	 * 获得分隔
	 * @return
	 */
	public String getSplitSign(){
		return this.splitServer.getSplitSign();
	}
	/**
	 * 获得心跳参数
	 * @return
	 */
	public Server getKxHeartServer(){
		// Returns the holder with the secondtime and cmdid attribute strings of the last kxheart
		// element.
		return this.kxheart;
	}
	/**
	 * 获得渠道
	 * @return
	 */
	public Server getChannle(){
		// Returns the channel holder created in the constructor.
		return this.channel;
	}
}
