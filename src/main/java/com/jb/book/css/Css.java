/*
 * Keeps named CssBase style entries in a process-wide singleton and refreshes them from a local
 * cache file and from the network. getCss lazily loads the cached JSON from external storage. A
 * miss, or edit mode in HtmlPage, posts a JSON request carrying the last modify time, and its
 * response reaches handleData. Both the cached text and the response are handed to CssJsonParser,
 * whose constructed object is not kept. setData stores a new modify time and overwrites the cache
 * file. The private constructor installs every new instance as the singleton, replacing the
 * previous map.
 */
package com.jb.book.css;

import android.os.Environment;

import com.norrobex.GlobalVar;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.protocol.ProtocolParserType;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.RawControl;
import com.norrobex.util.WriteStream;
import com.jb.reader.data.HtmlPage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class Css implements IRequstListenser{
	public static int TYPE_BASE = 10001;
	public static int TYPE_TEXT = 10002;
	public static int TYPE_DIV = 10003;

	private Map<String,CssBase> map = new HashMap<String,CssBase>();
	private static Css css;
	private String timeStr;
	
	private Css() {
		css = this;
	}
	
	public static Css setData(String moditytime,String data) {
		// Both arguments must be non-empty; otherwise nothing changes and the current singleton,
		// possibly null, is returned.
		if(moditytime != null && !moditytime.equals("") && data != null && !data.equals("")) {
			css = new Css();
			css.timeStr = moditytime;
			// Only the raw text is written here; the new instance's map stays empty until entries
			// are added.
			save(data);
		}
		return css;
	}
	
	public static void updataForNet() {
		init();
		if (GlobalVar.isHtmlEnabled()){
			Request pack = new Request(4552);
			pack.setParserType(ProtocolParserType.PROTOCOL_JSON_PARSRE);
			// Sends the stored modify time when an instance holding one exists, else an empty
			// string.
			if(css != null && (css == null || css.timeStr != null)) {
				pack.setUrlData("cssmodifytime", css.timeStr);
			} else {
				pack.setUrlData("cssmodifytime", "");
			}
			
			// Ensures an instance exists to be registered as the callback before the request is
			// posted.
			if(css == null) {
				css = new Css();
			}
			pack.setRequestCallBack(css);
			pack.postItSelf();
		}
	}
	
	private static Css init() {
		// Reads the cache file only while no singleton exists. When the file is missing,
		// getCssFromSD installs an empty instance, so later calls skip the disk.
		if(css == null) {
			String test = getCssFromSD();
			if(test != null && !test.equals("")) {
				try {
					new CssJsonParser(test);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return css;
	}

	public void addCss(CssBase cssBase) {
		if(cssBase != null) {
			// Entries are keyed by name; a later entry with the same name replaces the earlier
			// one.
			map.put(cssBase.getName(), cssBase);
		}
	}

	public static CssBase getCss(String id) {
		CssBase cssbase = null;
		if(id != null && !id.equals("")) {
			if(css == null) {
				init();
			}
			if(css != null) {
				cssbase = css.map.get(id);
			}
			// cssbase is not looked up again after this refresh, so a miss still returns null from
			// this call.
			if(cssbase == null || HtmlPage.IS_EDIT){
				updataForNet();
			}
		}
		return cssbase;

	}
	
	private static void save(String data) {
		String path = Environment.getExternalStorageDirectory()+"/ZeroReader/css/";
		File dir = new File(path);
	    if  (!dir.exists() ){
	    	boolean bSuc = dir.mkdirs();
	    	// If the directory cannot be created, the data is not saved and no error is reported.
	    	if(!bSuc){
	    		return;
	    	}
	    }
	    RandomAccessFile randomFile = null;
	    try {
		    randomFile = new RandomAccessFile(new File(path + File.separatorChar + "csslist.txt"), "rw");
		    // Truncates first so a shorter payload leaves no bytes of the previous file behind.
		    randomFile.setLength(0);
		    randomFile.write(data.getBytes());
	    } catch(IOException e) {
	    } finally {
	    	if(randomFile != null) {
		    	try {
		    		randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    } 
	}
	
	private static String getCssFromSD() {
		String path = Environment.getExternalStorageDirectory()+"/ZeroReader/css/";
		String resturnStr = "";
		File file = new File(path + File.separatorChar + "csslist.txt");
		if(!file.exists()) {
			css = new Css();
			return resturnStr;
		}
		WriteStream ws = new WriteStream();
		DataInputStream dataInputStream = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			dataInputStream = new DataInputStream(
					in);
			// Reads in 10 KB chunks into an in-memory buffer; an empty file yields the empty
			// string.
			byte b[] = new byte[10240];
			int len = 0;
			while ( (len =dataInputStream.read(b))!=-1){	
				ws.write(b,0, len);
			}
			if(ws.size() > 0) {
				// Decoded with the platform default charset, matching getBytes in save.
				resturnStr = new String(ws.toByteArray());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(dataInputStream != null) {
					dataInputStream.close();
				}
				if(ws != null) {
					ws.close();
				}
				if(in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resturnStr;
	}
	
	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(Request request) {
		
	}

	@Override
	public void error(Request request) {
		
	}

	@Override
	public void handleData(Request request, IControl resultObj) {
		RawControl rawControl = (RawControl) resultObj;
		// Missing or empty payloads are ignored, leaving the existing entries in place.
		if(rawControl != null && rawControl.getDatas() != null && !rawControl.getDatas().equals("")) {
			try {
				new CssJsonParser(rawControl.getDatas());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish(Request request) {
		
	}
}
