/*
 * Holds version information for an update and builds it from an XML stream with a pull parser.
 * parse walks the events and fills fields from child tags met after an "update" tag. It returns
 * null if no such tag appears, and it always closes the stream.
 */
package com.selrovio.leju.bean;

import android.util.Xml;

import com.selrovio.leju.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Update {
		private int versionCode;
		private String versionName;
		private String downloadUrl;
		private String updateLog;
		/**
		 * Encoding passed to the parser's setInput.
		 */
		public static final String UTF8 = "UTF-8";
	 
		public int getVersionCode() {
			return versionCode;
		}
		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}
		public String getVersionName() {
			return versionName;
		}
		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}
		public String getDownloadUrl() {
			return downloadUrl;
		}
		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}
		
		public String getUpdateLog() {
			return updateLog;
		}
		public void setUpdateLog(String updateLog) {
			this.updateLog = updateLog;
		}
		 
		/**
		 * 用pull解析器解析xml文件 (xml封装了版本信息)
		 */
		public static Update parse(InputStream xml)  throws IOException{
		    // Stays null until an update tag is seen; tags before it are ignored.
		    Update update = null;
		    //由android.util.Xml创建一个XmlPullParser实例
		    XmlPullParser xmlPullParser = Xml.newPullParser();
		    try {
			    //设置输入流 并指明编码方式
			    xmlPullParser.setInput(xml, UTF8);
			     
			    //产生第一个事件
			    int eventType = xmlPullParser.getEventType();
			    String tagName;
			    while(eventType != XmlPullParser.END_DOCUMENT){
			        switch(eventType){
			            case XmlPullParser.START_DOCUMENT://判断当前事件是否是文档开始事件
			            	break;
			            case XmlPullParser.START_TAG://判断当前事件是否为标签元素开始事件
			                tagName = xmlPullParser.getName(); //获取标签名称
			                // Tags match case-insensitively; a second update tag starts a new
			                // object and drops the fields read so far.
			                if(tagName.equalsIgnoreCase("update")){
			                	update = new Update();
			                }else if(update != null){
			                	if(tagName.equalsIgnoreCase("versionCode")){
			                		// nextText reads the element's text and moves to its end tag;
			                		// 0 is passed as the fallback for text that will not convert.
			                		update.setVersionCode(StringUtils.toInt(xmlPullParser.nextText(), 0));
			                	}else if(tagName.equalsIgnoreCase("versionName")){
			                         update.setVersionName(xmlPullParser.nextText());
			                    }else if(tagName.equalsIgnoreCase("downloadUrl")){
			                        update.setDownloadUrl(xmlPullParser.nextText());
			                     }
								else if(tagName.equalsIgnoreCase("updateLog")){
			                        update.setUpdateLog(xmlPullParser.nextText());
			                     }
			                }
			                break;
			            case XmlPullParser.END_TAG://判断当前事件是否为标签元素结束事件
			                break;
			        }
			        eventType = xmlPullParser.next(); //进入下一个元素并触发相应事件
			    }
			} catch (XmlPullParserException e) {
			    e.printStackTrace();
			    // Parse errors are rethrown as IOException, so callers handle one checked type.
			    throw new IOException(e);
			}
			finally
			{
				// Runs on success and on failure, so the caller cannot reuse the stream.
				xml.close();
			}
			return update;
		}

}
