/*
 * Wraps a HashMap of String keys with typed getters that convert stored numbers and numeric
 * strings on read. A put override turns JDBC Blob and Clob values into a byte array or a String as
 * they are stored. Helpers fill the map from request parameter arrays or build a cache key from id
 * fields. setProperty and assign store through put, so the LOB conversion applies to them too.
 * Each getter with a default calls its one-argument form and only replaces a null result.
 */
package org.lorrevio.blue.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.sql.Blob;
import java.sql.Clob;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.lorrevio.core.utils.StringUtil;

/** 扩展了java.util.HashMap
 */
public class DynamicBean extends HashMap<String, Object> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 设置属性
	 * @param property
	 * @param value
	 * @return
	 */
	public DynamicBean setProperty(String property,Object value) {
		this.put(property, value);
		return this;
	}
	
	public String getString(String key) {

		Object value = this.get(key);
		// BigDecimal, Integer and Long become their toString text and null stays null; any other
		// non-String value, such as a Double, fails the cast with ClassCastException.
		if (value instanceof BigDecimal) {
			value = value.toString();
		} 
		else if (value instanceof Integer) {
			value = value.toString();
		}
		else if (value instanceof Long) {
			value = value.toString();
		}
		return (String) value;

	}
	
	
	public String getString(String key,String default_) {

		Object value = this.get(key);
		// Only a missing or null value gives the default; an empty string is returned as is.
		if(value==null){
			return default_;
		}
		if (value instanceof BigDecimal) {
			value = value.toString();
		} 
		else if (value instanceof Integer) {
			value = value.toString();
		}
		return (String) value;

	}
	
	public Integer getInteger(String key) {

		Object value = this.get(key);
		if (value == null) {
			return null;
		} 

		if (value instanceof Integer) {
			return (Integer) value;
		}
		else if (value instanceof Long) {
			// intValue keeps only the low 32 bits of a Long, so values beyond the int range wrap
			// around.
			return ((Long)value).intValue();
		}
		else if (value instanceof BigDecimal) {
			return ((BigDecimal)value).intValue();
		}
		else if(value instanceof String){
			String s=(String) value;
			if(StringUtil.isNumeric(s)){
				// The fraction is cut off, not rounded: "4.7" becomes "4" and "-4.7" becomes "-4",
				// giving 4 and -4.
				int index=s.indexOf(".");
				if(index>=0){
					s=s.substring(0,index);
				}
				return Integer.parseInt(s);
			}
		}
		// Strings that fail the numeric check, and types not handled above, reach this cast and
		// throw ClassCastException.
		return (Integer) value;

	}

	public Integer getInteger(String key,Integer default_) {
		Integer result=this.getInteger(key);
		if(result==null)return default_;
		return result;

	}
	
	public Long getLong(String key) {

		Object value = this.get(key);
		if (value == null) {
			return null;
		} 
		
		if (value instanceof Long) {
			return (Long) value;
		}
		else if (value instanceof BigDecimal) {
			return ((BigDecimal)value).longValue();
		}
		else if(value instanceof String){
			String s=(String) value;
			if(StringUtil.isNumeric(s)){
				int index=s.indexOf(".");
				if(index>=0){
					s=s.substring(0,index);
				}
				return Long.parseLong(s);
			}
		}
		// Values other than Long, BigDecimal or a numeric String, including an Integer, reach this
		// cast.
		return (Long) value;

	}
	
	public Long getLong(String key,Long default_) {
		Long result=this.getLong(key);
		if(result==null)return default_;
		return result;
	}
	
	public Float getFloat(String key) {
		Object value = this.get(key);
		if (value == null) {
			return null;
		} 
		if (value instanceof Long) {
			return ((Long) value).floatValue();
		}
		else if (value instanceof BigDecimal) {
			return ((BigDecimal)value).floatValue();
		}
		else if(value instanceof String){
			String s=(String) value;
			if(StringUtil.isNumeric(s)){
				return Float.parseFloat(s);
			}
		}
		// Types other than Long, BigDecimal and numeric String yield null instead of throwing.
		return null;
	}
	
	public Float getFloat(String key,Float default_) {
		Float result=this.getFloat(key);
		if(result==null)return default_;
		return result;
	}
	
	public Double getDouble(String key) {
		Object value = this.get(key);
		if (value == null) {
			return null;
		} 
		if (value instanceof Double) {
			return (Double) value;
		}
		else if (value instanceof BigDecimal) {
			return ((BigDecimal)value).doubleValue();
		}
		else if(value instanceof String){
			String s=(String) value;
			if(StringUtil.isNumeric(s)){
				return Double.parseDouble(s);
			}
		}
		// Other types and non-numeric strings give null here as well.
		return null;

	}
	
	public Double getDouble(String key,Double default_) {
		Double result=this.getDouble(key);
		if(result==null)return default_;
		return result;
	}
	/**
	 * 将请求参数数组以逗号连接后存入
	 * @param request
	 * @param decode 是否进行URL解码
	 */
	public void assign(Map request, boolean decode) {
		// Each value must be a String array, as in a servlet parameter map; for example {"a","b"}
		// is stored as "a,b" and an empty array as an empty string, overwriting any earlier entry
		// for the key.
		for (String key : (Set<String>) request.keySet()) {
			String[] values = (String[]) request.get(key);
			String v = "";
			for (int i = 0; i < values.length; i++) {
				String str = values[i];
				if (decode) {
					try {
						str = URLDecoder.decode(str, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// On this exception the undecoded text is kept and joined.
						e.printStackTrace();
					}
				}
				if (i == values.length - 1) {
					v += str;
				} else {
					v += str + ",";
				}
			}
			this.put(key, v);
		}
	}

	

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Prints getDouble results for unsigned, negative and plus-signed decimal strings.
		DynamicBean bean = new DynamicBean();
		bean.put("aaa", "4.222");
		bean.put("bbb", "-4.222");
		bean.put("ccc", "+4.222");
		System.out.println(bean.getDouble("aaa"));
		System.out.println(bean.getDouble("bbb"));
		System.out.println(bean.getDouble("ccc"));

	}

	@Override
	public Object put(String key, Object value) {
		// 大字段读取为字节数组或字符串
		if (value instanceof Blob) {
			Blob blob = (Blob) value;
			InputStream inStream = null;
			try {
				inStream = blob.getBinaryStream();
				// The array is sized from blob.length() and filled with one read call; if anything
				// throws, the trace is printed and the Blob object itself is stored.
				byte[] data = new byte[(int) blob.length()];
				inStream.read(data);
				value = data;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (value instanceof Clob) {
			 Clob clob = (Clob) value;
			 StringBuffer sb = new StringBuffer();
			 BufferedReader bufferRead = null;
			 try {
			 Reader r = clob.getCharacterStream();
			 bufferRead = new BufferedReader(r);
			 // readLine drops line terminators, so text with a line break between a and b is
			 // stored as ab.
			 String line = bufferRead.readLine();
			 while (line != null) {
			 sb.append(line);
			 line = bufferRead.readLine();
			 }
			 value = sb.toString();
			 } catch (Exception e) {
			 e.printStackTrace();
			 } finally {
			 if (bufferRead != null) {
			 try {
			 bufferRead.close();
			 } catch (IOException e) {
			 e.printStackTrace();
			 }
			 }
			 }
		}
		return super.put(key, value);
	}
	/**转化为缓存KEY
	 * @return 缓存KEY
	 */
	public String toCacheKey(String module_table,String id_field) {
		// Each comma-separated name is trimmed before lookup, and a missing key appends the text
		// null; for example id_field "id, ver" with values 7 and 2 and table "user" gives
		// CACHE_user_7|2.
		String[] id_fields=id_field.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<id_fields.length;i++) {
			if(sb.length()>0){
				sb.append("|");
			}
			sb.append(this.get(id_fields[i].trim()));
		}
		String cacheKey="CACHE_"+module_table.trim()+"_"+sb.toString();
		return cacheKey;
	}
}
