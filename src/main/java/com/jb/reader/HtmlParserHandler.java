/*
 * Turns a SAX stream of a small HTML-like markup into a flat list of paragraph objects that share
 * one character buffer. startElement works out each element's style from its own attributes, then
 * its CSS class, then a fixed default. It appends any id, href, image source, alt and font strings
 * to the buffer and stores their offsets on a new paragraph. characters appends text for the
 * innermost open text-carrying paragraph, and endElement either closes that paragraph or moves
 * everything after the matching div into that div. Paragraphs that take no text go straight into
 * the output list, while the rest wait on a stack until their end tag, and endDocument links the
 * top-level paragraphs only when nothing is left open.
 */
package com.jb.reader;

import com.norrobex.util.PageBussinessTool;
import com.jb.book.css.Css;
import com.jb.book.css.CssBase;
import com.jb.reader.data.HtmlBaseParagraph;
import com.jb.reader.data.HtmlBreakParagraph;
import com.jb.reader.data.HtmlDivParagraph;
import com.jb.reader.data.HtmlDividingParagraph;
import com.jb.reader.data.HtmlImageParagraph;
import com.jb.reader.data.HtmlLabelIconParagraph;
import com.jb.reader.data.HtmlPageBreakParagraph;
import com.jb.reader.data.HtmlTextParagraph;
import com.jb.reader.data.HtmlVerticalTextParagraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HtmlParserHandler extends DefaultHandler {
	/**
	 * Attribute names read on every element; the values of the two public ones are also added to
	 * the caller's image list.
	 */
	public static final String ATTR_BG_IMG_SRC = "bgsrc";
	public static final String ATTR_SRC = "src";
	
	/**
	 * Element names recognised by startElement; any other name becomes a generic text paragraph of
	 * type 100.
	 */
	private static final String TAG_HTML = "html";
	private static final String TAG_CON = "p";
	private static final String TAG_IMG = "img";
	private static final String TAG_BR = "br";
	private static final String TAG_HR = "hr";
	private static final String TAG_DIV = "div";
	private static final String TAG_PR = "pr";
	
	private static final String ATTR_ALT = "alt";
	private static final String ATTR_HREF = "href";
	private static final String ATTR_ALIGN = "align";
	private static final String ATTR_CAN_MIX = "canmix";
	private static final String ATTR_ID = "id";
	private static final String ATTR_ALIGN_LEFT = "alignleft";
	private static final String ATTR_ALIGN_RGIHT = "alignright";
	private static final String ATTR_FONT = "font";
	private static final String ATTR_GRAVITY = "gravity";
	
	private static final String ATTR_CLASS = "class";
	// float
	private static final String ATTR_WIDTH = "width";
	private static final String ATTR_HEIGHT = "height";
	// int
	private static final String ATTR_BG_COLOR_CODE = "bgcolor";
	private static final String ATTR_TEXT_COLOR_CODE = "color";
	// int
	private static final String ATTR_SIZE_SCALE_TYPE = "sizetype";
	// float
	private static final String ATTR_SIZE_SCALE = "size";
	// boolean
	private static final String ATTR_TEXT_BOLD = "bold";
	private static final String ATTR_TEXT_ITALIC = "italic";
	private static final String ATTR_TEXT_ITALIC_SKEW = "skew";
	// float
	private static final String ATTR_MARGIN_LEFT = "marginleft";
	private static final String ATTR_MARGIN_RIGHT = "marginright";
	private static final String ATTR_MARGIN_TOP = "margintop";
	private static final String ATTR_MARGIN_BOTTOM = "marginbottom";
	private static final String ATTR_LINESPACE = "linespace";
	private static final String ATTR_TEXT_LINE = "line";
	// float
	private static final String ATTR_PARAGRAPH_SPACE = "paragraphspace";
	// float
	private static final String ATTR_FIRTST_LINE_PADDING_LEFT = "paddingleft";
	private static final String ATTR_FIRTST_LINE_PADDING_RIGHT = "paddingright";
	private static final String ATTR_FIRTST_LINE_PADDING_TOP = "paddingtop";
	private static final String ATTR_FIRTST_LINE_PADDING_BOTTOM = "paddingbottom";
	
	//img 专属属性
	private static final String ATTR_IMG_HORIZONTAL_SPACING = "spacing";
	
	private static final String ATTR_TEXT_VERTICAL = "vertical";
	
	/**
	 * Holds all text and attribute strings of the document; paragraphs refer to it only by start
	 * and end offsets, so earlier content must never be trimmed or rewritten while parsing.
	 */
	StringBuffer sb = new StringBuffer();
	
	/**
	 * Output list owned by the caller; once divs are closed it holds only top-level paragraphs,
	 * since each div's children are moved out of it into the div.
	 */
	List<HtmlBaseParagraph> paras;
	/**
	 * Caller's list that receives every non-empty src and bgsrc value in document order,
	 * duplicates included.
	 */
	List<String> imgUrls = null;
	/**
	 * Filled for every element with a non-empty id; a later element with the same id replaces the
	 * earlier entry.
	 */
	HashMap<String, HtmlBaseParagraph> idMap ;//<idname,paragraph>
	HtmlBaseParagraph preContentPara = null;//最近一个的非mark段落,用于定位mark位置
	/**
	 * Stack of paragraphs that accept text and are waiting for their end tag; characters writes
	 * only into its top element, and endDocument treats a non-empty stack as a failed parse.
	 */
	List<HtmlBaseParagraph> unfinishes = new ArrayList<HtmlBaseParagraph>();
	/**
	 * Stack of divs opened but not yet closed; its top element decides which div endElement
	 * closes.
	 */
	List<HtmlBaseParagraph> openDivs = new ArrayList<HtmlBaseParagraph>();
	/**
	 * Set only in endDocument, so it stays false if parsing stopped with an exception.
	 */
	boolean isParserSucc = false;
	public HtmlParserHandler(List<HtmlBaseParagraph> paras ,HashMap<String, HtmlBaseParagraph> idparaMap,List<String> imgUrls){
		this.paras = paras;
		this.idMap = idparaMap;
		this.imgUrls = imgUrls;
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		isParserSucc = unfinishes.size() == 0 ;
		
		int size = paras.size();
		if(isParserSucc && size > 0){
			String blockText = sb.toString();
			HtmlBaseParagraph curr = paras.get(0);
			curr.setBlockText(blockText);
			for(int i =1; i < size ; i++){
				HtmlBaseParagraph next = paras.get(i);
				next.setBlockText(blockText);
				HtmlBaseParagraph.link(curr, next);
				curr = next;
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A new element may start only while no text-carrying paragraph is open, unless the open
		// one reports type 7; otherwise the layout is rejected with an exception.
		HtmlBaseParagraph unfinish = getLastUnfinishTag();
		if(unfinish != null ){
			if(unfinish.getParagraphType() != 7){
				String msg = "错误的布局，当前有一个非DIV标签解析没有结束。"+qName;
				throw new SAXException(msg);
			}
		}
		HtmlBaseParagraph tag = null;
		
		// Each value takes the element attribute first, then the class's CSS value, then the
		// default; e.g. with no width attribute and a class width of 0.5 the width is 0.5, and
		// with neither it is 1.0. Margin top, margin bottom and background color skip the CSS
		// step.
		CssBase cssBase = Css.getCss(attributes.getValue(ATTR_CLASS));
		int color = getIntValue(attributes.getValue(ATTR_TEXT_COLOR_CODE), cssBase==null?null:cssBase.getColor(), 0);
		float sizeScale = getFloatValue(attributes.getValue(ATTR_SIZE_SCALE), cssBase==null?null:cssBase.getSize(), 1.0f);
		float marginLeftScale = getFloatValue(attributes.getValue(ATTR_MARGIN_LEFT), cssBase==null?null:cssBase.getMarginLeft(), 0.0f);
		float marginRightScale = getFloatValue(attributes.getValue(ATTR_MARGIN_RIGHT), cssBase==null?null:cssBase.getMarginRigth(), 0.0f);
		float marginTopScale = getFloatValue(attributes.getValue(ATTR_MARGIN_TOP), null, 0.0f);
		float marginBottomScale = getFloatValue(attributes.getValue(ATTR_MARGIN_BOTTOM), null, 0.0f);
		int sizeScaleType = getIntValue(attributes.getValue(ATTR_SIZE_SCALE_TYPE), cssBase==null?null:cssBase.getSizeType(), 1);
		boolean canBeMixed = getBoolean(attributes.getValue(ATTR_CAN_MIX), cssBase==null?null:cssBase.getCanMix(), 0);
		int align = getIntValue(attributes.getValue(ATTR_ALIGN), cssBase==null?null:cssBase.getAlign(), 1);
		int bgColor = getIntValue(attributes.getValue(ATTR_BG_COLOR_CODE), null, 0);
		float width = getFloatValue(attributes.getValue(ATTR_WIDTH), cssBase==null?null:cssBase.getWidth(), 1.0f);
		float height = getFloatValue(attributes.getValue(ATTR_HEIGHT), cssBase==null?null:cssBase.getHeight(), 1.0f);
		
		// Offsets stay 0 to 0 when the attribute is missing or empty, so an empty range means
		// absent; each present string is appended in this fixed order, before any text of the
		// element.
		int idStart = 0;
		int idEnd = 0;
		String pId = attributes.getValue(ATTR_ID);
		if(pId !=null && pId.length() != 0){
			idStart = sb.length();
			sb.append(pId);
			idEnd = sb.length();
		}
		
		String href = attributes.getValue(ATTR_HREF);
		int hrefStart = 0;
		int hrefEnd = 0;
		if(href != null && href.length() != 0){
			hrefStart = sb.length();
			sb.append(href);
			hrefEnd = sb.length();
		}
		
		int srcStart = 0;
		int srcEnd = 0;
		String bgImgSrc = attributes.getValue(ATTR_BG_IMG_SRC);
		if(bgImgSrc != null && bgImgSrc.length() != 0){
			imgUrls.add(bgImgSrc);
			srcStart = sb.length();
			sb.append(bgImgSrc);
			srcEnd = sb.length();
		}
		
		int alignLeftIdStart = 0;
		int alignLeftIdEnd = 0;
		String alignLeftId = attributes.getValue(ATTR_ALIGN_LEFT);
		if(alignLeftId != null && alignLeftId.length() != 0){
			alignLeftIdStart = sb.length();
			sb.append(alignLeftId);
			alignLeftIdEnd = sb.length();
		}
		int alignRightIdStart = 0;
		int alignRightIdEnd = 0;
		String alignRightId = attributes.getValue(ATTR_ALIGN_RGIHT);
		if(alignRightId != null && alignRightId.length() != 0){
			alignRightIdStart = sb.length();
			sb.append(alignRightId);
			alignRightIdEnd = sb.length();
		}
		
		// When alt is present it is appended, followed by one marker character; e.g. at buffer
		// length 20 with a one-character alt, the alt range is 20 to 21 and the label range is 21
		// to 22.
		if(qName.equals(TAG_CON)){
			int labelSrcStart = 0;
			int labelSrcEnd = 0;
			int labelStart = 0;
			int labelEnd = 0;
			String alt = attributes.getValue(ATTR_ALT);
			if(alt != null && alt.length() != 0){
				labelSrcStart = sb.length();
				sb.append(alt);
				labelSrcEnd = sb.length();
				labelStart = labelSrcEnd;
				sb.append("\u6ce8");//（注）
				labelEnd = sb.length();
			}
			
			int fontStart = 0;
			int fontEnd = 0;
			String font = attributes.getValue(ATTR_FONT);
			if(font != null && font.length() != 0){
				fontStart = sb.length();
				sb.append(font);
				fontEnd = sb.length();
			}
			
			// Vertical wins over the alt icon even though the alt strings were already appended.
			// The casts below need all three classes to be HtmlTextParagraph. Plain and vertical
			// paragraphs start at the current buffer end with end -1, which characters later
			// raises.
			boolean isVertical = getBoolean(attributes.getValue(ATTR_TEXT_VERTICAL), cssBase==null?null:cssBase.getVertical(), 0);
			if(isVertical){
				tag = new HtmlVerticalTextParagraph(null, sb.length(), -1);
			}else if(labelSrcEnd > labelSrcStart){//图标
				HtmlLabelIconParagraph icon = new HtmlLabelIconParagraph(null, labelStart,labelEnd);
				icon.setLabel(labelSrcStart, labelSrcEnd);
				tag = icon;
			}else{//文本
				tag = new HtmlTextParagraph(null, sb.length(), -1);
			}
			boolean isItalic = getBoolean(attributes.getValue(ATTR_TEXT_ITALIC), cssBase==null?null:cssBase.getItalic(), 0);
			boolean isBold = getBoolean(attributes.getValue(ATTR_TEXT_BOLD), cssBase==null?null:cssBase.getBold(), 0);
			int textLine = getIntValue(attributes.getValue(ATTR_TEXT_LINE), cssBase==null?null:cssBase.getLine(), 0);
			float linespace = getFloatValue(attributes.getValue(ATTR_LINESPACE), null, -1f);
			float paragraphSpacing = getFloatValue(attributes.getValue(ATTR_PARAGRAPH_SPACE), null, -1f);
			((HtmlTextParagraph)tag).setTextColorType(color);
			((HtmlTextParagraph)tag).setBold(isBold);
			((HtmlTextParagraph)tag).setItalic(isItalic);
			((HtmlTextParagraph)tag).setTextLine(textLine);
			((HtmlTextParagraph)tag).setLinespaceScale(linespace);
			((HtmlTextParagraph)tag).setParagraphSpaceScale(paragraphSpacing);
			((HtmlTextParagraph)tag).setFont(fontStart, fontEnd);
			
			// Skew is read only for italic text, with -0.25 passed to PageBussinessTool.getFloat
			// as its default.
			if(isItalic){
				float italicSkew = PageBussinessTool.getFloat(attributes.getValue(ATTR_TEXT_ITALIC_SKEW), -0.25f);
				((HtmlTextParagraph)tag).setItalicSkew(italicSkew);
			}
			
			// First-line left padding defaults to -2.0 rather than 0, and bottom padding ignores
			// CSS.
			float contentPadLeftScale = getFloatValue(attributes.getValue(ATTR_FIRTST_LINE_PADDING_LEFT), cssBase == null?null:cssBase.getPaddingLeft(), -2.0f);
			float contentPadRightScale = getFloatValue(attributes.getValue(ATTR_FIRTST_LINE_PADDING_RIGHT), cssBase==null?null:cssBase.getPaddingRigth(), 0.0f);
			float contentTopPadScale = getFloatValue(attributes.getValue(ATTR_FIRTST_LINE_PADDING_TOP), cssBase==null?null:cssBase.getPaddingTop(), 0.0f);
			float contentBottomPadScale = getFloatValue(attributes.getValue(ATTR_FIRTST_LINE_PADDING_BOTTOM), null, 0.0f);
			
			((HtmlTextParagraph)tag).setFLPaddingLeftScale(contentPadLeftScale);
			((HtmlTextParagraph)tag).setFLPaddingRightScale(contentPadRightScale);
			((HtmlTextParagraph)tag).setFLPaddingTopScale(contentTopPadScale);
			((HtmlTextParagraph)tag).setFLPaddingBottomScale(contentBottomPadScale);
			
			// Content positions continue from the previous content paragraph, so this call must
			// come before preContentPara is replaced by this tag.
			genContentIndex(tag);
			preContentPara = tag;
			addTag(tag);
		}
		else if(qName.equals(TAG_IMG)){
			// Images default to size type 2, where other elements use 1.
			sizeScaleType = getIntValue(attributes.getValue(ATTR_SIZE_SCALE_TYPE), cssBase==null?null:cssBase.getSizeType(), 2);
			float imgHorizontalSpacing = getFloatValue(attributes.getValue(ATTR_IMG_HORIZONTAL_SPACING), null, -1f);
			
			int imgSrcStart = 0;
			int imgSrcEnd = 0;
			String imgSrc = attributes.getValue(ATTR_SRC);
			if(imgSrc != null && imgSrc.length() != 0){
				imgUrls.add(imgSrc);
				imgSrcStart = sb.length();
				sb.append(imgSrc);
				imgSrcEnd = sb.length();
			}
			
			int start = 0;
			int end = 0;
			String alt = attributes.getValue(ATTR_ALT);
			if(alt != null && alt.length() != 0){
				start = sb.length();
				sb.append(alt);
				end = sb.length();
			}
			
			// The paragraph range covers the alt text, or 0 to 0 without alt; the source range is
			// stored separately.
			tag = new HtmlImageParagraph(null, start, end);
			((HtmlImageParagraph)tag).setImgSrc(imgSrcStart, imgSrcEnd);
			((HtmlImageParagraph)tag).setWidthScale(width);
			((HtmlImageParagraph)tag).setHeightScale(height);
			((HtmlImageParagraph)tag).setTextColorType(color);
			((HtmlImageParagraph)tag).setHorizontalSpacingScale(imgHorizontalSpacing);
			genContentIndex(tag);
			
			((HtmlImageParagraph)tag).setContentEnd(tag.getContentStart() + 1);
			preContentPara = tag;
			addTag(tag);
		}
		else if(qName.equals(TAG_BR)){
			// br, hr and pr carry empty 0 to 0 ranges and no text.
			tag = new HtmlBreakParagraph(null, 0, 0);
			addTag(tag);
		}
		else if(qName.equals(TAG_HR)){
			boolean isBold = getBoolean(attributes.getValue(ATTR_TEXT_BOLD), cssBase==null?null:cssBase.getBold(), 0);
			tag = new HtmlDividingParagraph(null, 0, 0);
			((HtmlDividingParagraph)tag).setTextColorType(color);
			((HtmlDividingParagraph)tag).setBold(isBold);
			addTag(tag);
		}
		else if(qName.equals(TAG_DIV)){
			int gravity = getIntValue(attributes.getValue(ATTR_GRAVITY), cssBase==null?null:cssBase.getGravity(), 1);
			
			// A div starts with no range and is pushed on openDivs, so that endElement can later
			// gather every paragraph added after it.
			tag = new HtmlDivParagraph(null, -1, -1);
			((HtmlDivParagraph)tag).setWidthScale(width);
			((HtmlDivParagraph)tag).setHeightScale(height);
			((HtmlDivParagraph)tag).setGravity(gravity);
			
			addTag(tag);
			openDivs.add(tag);
		}else if(qName.equals(TAG_HTML)){
			//root
		}else if(qName.equals(TAG_PR)){
			tag = new HtmlPageBreakParagraph(null, 0, 0);
			addTag(tag);
		}
		else{
			tag = new HtmlTextParagraph(null, sb.length(), -1);
			tag.setParagraphType((byte) 100);
			addTag(tag);
		}
		// Shared settings applied to every created paragraph; the html root creates none and so
		// gets none.
		if(tag != null){
			tag.setTag(qName);
			tag.setCanbeMixed(canBeMixed);
			tag.setAlign(align);
			tag.setHref(hrefStart, hrefEnd);
			tag.setBgColorType(bgColor);
			tag.setBgImgSrc(srcStart, srcEnd);
			tag.setTextSizeScale(sizeScale);
			tag.setTextSizeScaleType(sizeScaleType);
			tag.setMarginLeftScale(marginLeftScale);
			tag.setMarginRightScale(marginRightScale);
			tag.setMarginTopScale(marginTopScale) ;
			tag.setMarginBottomScale(marginBottomScale);
			tag.setAlignLeftId(alignLeftIdStart, alignLeftIdEnd);
			tag.setAlignRightId(alignRightIdStart, alignRightIdEnd);
			tag.setId(idStart, idEnd);
			if(idEnd > idStart){
				idMap.put(pId, tag);
			}
		}
	}
	
	/**
	 * A non-null attribute is parsed with PageBussinessTool.getInt, with the default passed as its
	 * fallback; a null attribute falls back to the CSS value, and a null CSS value falls back to
	 * the default.
	 */
	private int getIntValue(String attrValue,Integer cssValue,int defalutvalue){
		int ret = defalutvalue;
		if(attrValue != null){
			ret =  PageBussinessTool.getInt(attrValue, defalutvalue);
		}else if(cssValue != null){
			ret = cssValue;
		}
		return ret;
	}
	
	/**
	 * Same precedence as getIntValue, parsing with PageBussinessTool.getFloat.
	 */
	private float getFloatValue(String attrValue,Float cssValue,float defalutvalue){
		float ret = defalutvalue;
		if(attrValue != null){
			ret =  PageBussinessTool.getFloat(attrValue, defalutvalue);
		}else if(cssValue != null){
			ret = cssValue;
		}
		return ret;
	}
	
	/**
	 * True only when the resolved number is exactly 1, so a value of 2 and the default of 0 both
	 * give false.
	 */
	private boolean getBoolean(String attrValue,Integer cssValue,int defalutvalue){
		int ret = defalutvalue;
		if(attrValue != null){
			ret =  PageBussinessTool.getInt(attrValue, defalutvalue);
		}else if(cssValue != null){
			ret = cssValue;
		}
		return ret == 1;
	}
	
	/**
	 * The first content paragraph starts at 0; each later one starts at the previous one's content
	 * end.
	 */
	private void genContentIndex(HtmlBaseParagraph para){
		if(preContentPara == null){
			para.setContentStart(0);
		}else{
			int preStart = preContentPara.getContentEnd();
			para.setContentStart(preStart);
		}
	}
	
	/**
	 * Text-free types are complete at once and go straight into paras. The rest wait in unfinishes
	 * and reach paras only in endElement, so for those types paras follows closing order.
	 */
	private void addTag(HtmlBaseParagraph tag){
		if(isNoCharactersTag(tag)){
			paras.add(tag);
		}else{
			unfinishes.add(tag);
		}
	}
	
	private HtmlBaseParagraph getLastUnfinishTag(){
		HtmlBaseParagraph tag = null;
		if(unfinishes.size() != 0){
			tag = unfinishes.get(unfinishes.size() - 1);
		}
		return tag;
	}
	
	/**
	 * Searches paras backwards for the exact div object on top of openDivs; returns -1 when no div
	 * is open or that div is not in paras.
	 */
	private int indexLastPageTag(){
		int index = -1;
		int size = paras.size();
		HtmlBaseParagraph open = openDivs.size() == 0 ? null : openDivs.get(openDivs.size() - 1);
		for(int i = size -1 ; i >= 0 ; i--){
			HtmlBaseParagraph tag = paras.get(i);
			if(tag.getParagraphType() == 7 && tag == open){
				index = i ;
				break;
			}
		}
		return index;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(qName.equals(TAG_DIV)){
			// If no open div is found, the end tag has no matching start, and the parse is
			// aborted.
			int index = indexLastPageTag();
			if(index < 0 ){
				String msg = "错误的布局，当前正处理page标签的结束流程，但在标队列里面找不到。"+qName;
				throw new SAXException(msg);
			}
			openDivs.remove(openDivs.size() - 1);
			int size = paras.size();
			HtmlDivParagraph page = (HtmlDivParagraph)paras.get(index);
			boolean hasValidDatas = false;
			// Removing at i and stepping i back keeps the loop at index + 1, so every paragraph
			// after the div moves into it in order. A nested div closed earlier is already a
			// single entry here and moves in whole.
			for(int i = index + 1; i < size ; i++){
				HtmlBaseParagraph tag = paras.remove(i);
				page.addParagraph(tag);
				i--;
				size--;
				hasValidDatas = true;
			}
			// E.g. if the previous content ended at 4, the empty div spans 4 to 5 and later
			// content starts at 5.
			if(!hasValidDatas){//div标签中没有数据时自身占一个内容位置
				genContentIndex(page);
				page.setContentEnd(page.getContentStart() + 1);
				preContentPara = page;
			}
		}
		else{
			// Only the top of unfinishes is closed, and only if its tag name equals the end tag. A
			// mismatched name leaves it open, which makes the next startElement throw and
			// endDocument fail.
			int size = unfinishes.size();
			if(size > 0){
				HtmlBaseParagraph tag = unfinishes.get(size-1);
				String tagStr = tag.getTag();
				if(!isNoCharactersTag(tag) &&
						qName != null && tagStr != null &&
						qName.compareTo(tagStr) == 0){
					// A paragraph that received no text still has end -1, below its start, so it
					// is not added to paras; its end is set to its start instead. E.g. an empty p
					// opened at 10 ends as a 10 to 10 range outside the output.
					if(tag.getStart() <= tag.getEnd()){
						paras.add(tag);
					}else{
						tag.setEnd(tag.getStart());
					}
					unfinishes.remove(size-1);
				}
			}
		}
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// A chunk that is a lone newline or carriage return is dropped; newlines inside longer
		// chunks are kept.
		if(length == 1 && start >= 0){//不加回车
			if(ch[start] == '\n' || ch[start] == '\r'){
				return ;
			}
		}
		HtmlBaseParagraph tag = getLastUnfinishTag();
		// Text outside any open text-carrying paragraph, such as whitespace between divs, is
		// discarded. Otherwise the paragraph's end follows the buffer end, so repeated chunks
		// extend one range.
		if(tag != null && !isNoCharactersTag(tag)){
			sb.append(ch, start, length);
			tag.setEnd(sb.length());
		}
	}
	
	/**
	 * Types treated as carrying no text; addTag puts these into paras at their start tag.
	 */
	private boolean isNoCharactersTag(HtmlBaseParagraph tag){
		return  tag.getParagraphType() == 4
					||tag.getParagraphType() == 5
					||tag.getParagraphType() == 6
					||tag.getParagraphType() == 10
					||tag.getParagraphType() == 7
					||tag.getParagraphType() == 9;
	}
}
