/*
 * Parses a JSON style description into a Css object. The constructor builds the Css from the
 * "cssmodifytime" value and the whole original string, then setCssList walks the "csscontent"
 * array and adds one CssBase, CssText or CssDiv per entry, chosen by the entry's "type". Each
 * entry's attributes are copied only when present and non-empty, so absent ones keep the defaults
 * of the new object. A JSONException inside one entry is printed and that entry is skipped. Any
 * other JSONException that reaches the constructor is printed and replaced by a new JSONException
 * with a fixed message.
 */
package com.jb.book.css;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CssJsonParser {
	/**
	 * Parsing result. The constructor sets it before setCssList runs, because every added entry
	 * goes through css.addCss.
	 */
	Css css;

	public CssJsonParser(String jsonStr) throws JSONException {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// new JSONObject either returns an object or throws, so this check always passes.
			if (jsonObj != null) {
				// setData receives both the modify-time string and the full JSON text. It must run
				// before setCssList, which would otherwise call addCss on a null css.
				css = Css.setData(DCBase.getString(
						"cssmodifytime", jsonObj), jsonStr);
				setCssList(jsonObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// The original message is not passed on; only the stack trace printed above shows the
			// real cause.
			throw new JSONException("!!!!!DCBookList解释JSON数据异常!!!!!");
		}
	}

	/**
	 * Public, so calling it again with another object appends more entries to the same css rather
	 * than replacing them.
	 */
	public void setCssList(JSONObject jsonObj) throws JSONException {
		// A missing or JSON-null "csscontent" leaves css with no added entries; a value that is
		// not an array makes getJSONArray throw out of this method.
		if (!jsonObj.isNull("csscontent")) {
			JSONArray jsonArray = jsonObj
					.getJSONArray("csscontent");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				// getJSONObject throws if an element is not an object. This call sits outside the
				// per-type try blocks, so such an element ends the whole loop and the exception
				// reaches the caller.
				JSONObject tempObj = jsonArray.getJSONObject(i);
				//step 1 get class type of css
				int type = DCBase.getInt("type", tempObj);
				// Entries whose type is none of TYPE_BASE, TYPE_TEXT or TYPE_DIV are skipped
				// silently. The same "type" key picks the class here and is copied again into the
				// object's type field below.
				if(type==Css.TYPE_BASE){
					
					try {
						// Each block below copies one key only when isNull is false (isNull is
						// also true for a key that is absent) and its string form is not "". For
						// example, {"name":"", "size":...} leaves name at the CssBase default but
						// sets size.
						CssBase cssBase = new CssBase();
						
						//check object's type attribute
						if (tempObj.isNull("type")
								|| "".equals(DCBase
										.getString("type",
												tempObj)))
							;
						else
							cssBase.type = DCBase.getInt("type", tempObj);
						
						///check object's name attribute
						if (tempObj.isNull("name")
								|| "".equals(DCBase
										.getString("name",
												tempObj)))
							;
						else
							cssBase.name = DCBase.getString("name",
									tempObj);
						
						///check object's canmix attribute
						if (tempObj.isNull("canmix")
								|| "".equals(DCBase
										.getString("canmix",
												tempObj)))
							;
						else
							cssBase.canMix = DCBase.getInt("canmix",
									tempObj);
						
						///check object's align attribute
						if (tempObj.isNull("align")
								|| "".equals(DCBase
										.getString("align",
												tempObj)))
							;
						else
							cssBase.align = DCBase.getInt("align", tempObj);
						
						///check object's sizetype attribute
						if (tempObj.isNull("sizetype")
								|| "".equals(DCBase
										.getString("sizetype",
												tempObj)))
							;
						else
							cssBase.sizeType = DCBase.getInt("sizetype",
									tempObj);
						///check object's size attribute
						if (tempObj.isNull("size")
								|| "".equals(DCBase
										.getString("size",
												tempObj)))
							;
						else
							cssBase.size = DCBase.getFloat("size", tempObj);
						// Reached only when every read above succeeded; a JSONException from any
						// attribute discards the partly filled object.
						css.addCss(cssBase);
					} catch (JSONException e){
						// The error is only printed, so the loop goes on with the next entry.
						e.printStackTrace();
					}
				}else if(type == Css.TYPE_TEXT){
					try {
						// Reads the same six shared keys as the base branch. It then reads the
						// text-only keys vertical, italic, bold, line and color, and the margin
						// and padding values, each under the same null-or-empty rule.
						CssText cssText = new CssText();
						
						//check object's type attribute
						if (tempObj.isNull("type")
								|| "".equals(DCBase
										.getString("type",
												tempObj)))
							;
						else
							cssText.type = DCBase.getInt("type", tempObj);
						
						///check object's name attribute
						if (tempObj.isNull("name")
								|| "".equals(DCBase
										.getString("name",
												tempObj)))
							;
						else
							cssText.name = DCBase.getString("name",
									tempObj);
						
						///check object's canmix attribute
						if (tempObj.isNull("canmix")
								|| "".equals(DCBase
										.getString("canmix",
												tempObj)))
							;
						else
							cssText.canMix = DCBase.getInt("canmix",
									tempObj);
						
						///check object's align attribute
						if (tempObj.isNull("align")
								|| "".equals(DCBase
										.getString("align",
												tempObj)))
							;
						else
							cssText.align = DCBase.getInt("align", tempObj);
						
						///check object's sizetype attribute
						if (tempObj.isNull("sizetype")
								|| "".equals(DCBase
										.getString("sizetype",
												tempObj)))
							;
						else
							cssText.sizeType = DCBase.getInt("sizetype",
									tempObj);
						///check object's size attribute
						if (tempObj.isNull("size")
								|| "".equals(DCBase
										.getString("size",
												tempObj)))
							;
						else
							cssText.size = DCBase.getFloat("size", tempObj);
						
						
						///check object's vertical attribute
						if (tempObj.isNull("vertical")
								|| "".equals(DCBase
										.getString("vertical",
												tempObj)))
							;
						else
							cssText.vertical = DCBase.getInt("vertical", tempObj);
						
						///check object's italic attribute
						if (tempObj.isNull("italic")
								|| "".equals(DCBase
										.getString("italic",
												tempObj)))
							;
						else
							cssText.italic = DCBase.getInt("italic", tempObj);
						///check object's bold attribute
						if (tempObj.isNull("bold")
								|| "".equals(DCBase
										.getString("bold",
												tempObj)))
							;
						else
							cssText.bold = DCBase.getInt("bold", tempObj);
						
						///check object's line attribute
						if (tempObj.isNull("line")
								|| "".equals(DCBase
										.getString("line",
												tempObj)))
							;
						else
							cssText.line = DCBase.getInt("line", tempObj);
						
						///check object's color attribute
						if (tempObj.isNull("color")
								|| "".equals(DCBase
										.getString("color",
												tempObj)))
							;
						else
							cssText.color = DCBase.getInt("color", tempObj);
						
						///check object's marginleft attribute
						if (tempObj.isNull("marginleft")
								|| "".equals(DCBase
										.getString("marginleft",
												tempObj)))
							;
						else
							cssText.marginLeft = DCBase.getFloat("marginleft", tempObj);
						
						///check object's marginrigth attribute
						if (tempObj.isNull("marginrigth")
								|| "".equals(DCBase
										.getString("marginrigth",
												tempObj)))
							;
						else
							cssText.marginRigth = DCBase.getFloat("marginrigth", tempObj);
						
						///check object's paddingleft attribute
						if (tempObj.isNull("paddingleft")
								|| "".equals(DCBase
										.getString("paddingleft",
												tempObj)))
							;
						else
							cssText.paddingLeft = DCBase.getFloat("paddingleft", tempObj);
						
						///check object's paddingrigth attribute
						if (tempObj.isNull("paddingrigth")
								|| "".equals(DCBase
										.getString("paddingrigth",
												tempObj)))
							;
						else
							cssText.paddingRigth = DCBase.getFloat("paddingrigth", tempObj);
						
						///check object's paddingtop attribute
						if (tempObj.isNull("paddingtop")
								|| "".equals(DCBase
										.getString("paddingtop",
												tempObj)))
							;
						else
							cssText.paddingTop = DCBase.getFloat("paddingtop", tempObj);
	
						// Added only if none of the reads above threw.
						css.addCss(cssText);
					} catch (JSONException e){
						// Printed only; this entry is dropped and parsing continues.
						e.printStackTrace();
					}
				}else if(type == Css.TYPE_DIV){
					try {
						// Reads the six shared keys, then width, height and gravity, under the
						// same null-or-empty rule.
						CssDiv cssDiv = new CssDiv();
						//check object's type attribute
						if (tempObj.isNull("type")
								|| "".equals(DCBase
										.getString("type",
												tempObj)))
							;
						else
							cssDiv.type = DCBase.getInt("type", tempObj);
						
						///check object's name attribute
						if (tempObj.isNull("name")
								|| "".equals(DCBase
										.getString("name",
												tempObj)))
							;
						else
							cssDiv.name = DCBase.getString("name",
									tempObj);
						
						///check object's canmix attribute
						if (tempObj.isNull("canmix")
								|| "".equals(DCBase
										.getString("canmix",
												tempObj)))
							;
						else
							cssDiv.canMix = DCBase.getInt("canmix",
									tempObj);
						
						///check object's align attribute
						if (tempObj.isNull("align")
								|| "".equals(DCBase
										.getString("align",
												tempObj)))
							;
						else
							cssDiv.align = DCBase.getInt("align", tempObj);
						
						///check object's sizetype attribute
						if (tempObj.isNull("sizetype")
								|| "".equals(DCBase
										.getString("sizetype",
												tempObj)))
							;
						else
							cssDiv.sizeType = DCBase.getInt("sizetype",
									tempObj);
						///check object's size attribute
						if (tempObj.isNull("size")
								|| "".equals(DCBase
										.getString("size",
												tempObj)))
							;
						else
							cssDiv.size = DCBase.getFloat("size", tempObj);
						
						
						///check object's width attribute
						if (tempObj.isNull("width")
								|| "".equals(DCBase
										.getString("width",
												tempObj)))
							;
						else
							cssDiv.width = DCBase.getFloat("width", tempObj);
						
						///check object's height attribute
						if (tempObj.isNull("height")
								|| "".equals(DCBase
										.getString("height",
												tempObj)))
							;
						else
							cssDiv.height = DCBase.getFloat("height", tempObj);
						
						///check object's gravity attribute
						if (tempObj.isNull("gravity")
								|| "".equals(DCBase
										.getString("gravity",
												tempObj)))
							;
						else
							cssDiv.gravity = DCBase.getInt("gravity", tempObj);
						
						// Added only if none of the reads above threw.
						css.addCss(cssDiv);
					} catch (JSONException e){
						// Printed only; this entry is dropped and parsing continues.
						e.printStackTrace();
					}
				}
			}
		}
	}
}
