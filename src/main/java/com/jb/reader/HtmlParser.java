package com.jb.reader;

import android.app.Activity;
import android.util.Log;

import com.jb.reader.data.HtmlBaseParagraph;
import com.jb.reader.data.HtmlBlock;
import com.jb.reader.data.HtmlImageParagraph;
import com.jb.reader.data.HtmlTextParagraph;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Turns chapter data into the paragraph list a block is built from:
 * Object[]{List&lt;HtmlBaseParagraph&gt;, HashMap&lt;String, HtmlBaseParagraph&gt; by id, List&lt;String&gt; image URLs}.
 */
public class HtmlParser {

	private static final String TAG = "HtmlParser";

	/**
	 * Parses the chapter's markup with HtmlParserHandler. Markup that does not parse gives an
	 * empty paragraph list.
	 */
	public static Object[] parser(Activity act, String html, int bookId, int cid) {
		List<HtmlBaseParagraph> paras = new ArrayList<HtmlBaseParagraph>();
		HashMap<String, HtmlBaseParagraph> idMap = new HashMap<String, HtmlBaseParagraph>();
		List<String> imgUrls = new ArrayList<String>();
		HtmlParserHandler handler = new HtmlParserHandler(paras, idMap, imgUrls);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(html)), handler);
		} catch (Exception e) {
			Log.w(TAG, "book " + bookId + " chapter " + cid + ": " + e.getMessage());
		}
		if (!handler.isParserSucc) {
			paras.clear();
			idMap.clear();
		}
		return new Object[] { paras, idMap, imgUrls };
	}

	/**
	 * Plain text: the chapter name as a title paragraph, then one paragraph per line of text
	 * (blank lines and the blanks at both ends of a line dropped). The block text is the text
	 * itself followed by the name, so a paragraph's text offsets are its content positions; the
	 * title holds no content.
	 */
	public static Object[] trans(String chapterName, String text) {
		if (text == null) {
			text = "";
		}
		StringBuilder sb = new StringBuilder(text);
		List<HtmlBaseParagraph> paras = new ArrayList<HtmlBaseParagraph>();
		if (chapterName != null && chapterName.length() > 0) {
			int s = sb.length();
			sb.append(chapterName);
			HtmlTextParagraph title = new HtmlTextParagraph(null, s, sb.length());
			title.setTextSizeScale(MeasureTool.getInstance().getTitleFontSize() / MeasureTool.getInstance().getFontSize());
			title.setBold(true);
			title.setAlign(3);
			title.setFLPaddingLeftScale(0);
			paras.add(title);
		}
		int len = text.length();
		int i = 0;
		while (i < len) {
			int e = i;
			while (e < len && !HtmlBlock.isBreakChar(text.charAt(e))) {
				e++;
			}
			int s = i;
			int t = e;
			while (s < t && (Character.isWhitespace(text.charAt(s)) || text.charAt(s) == '\u3000')) {
				s++;
			}
			while (t > s && (Character.isWhitespace(text.charAt(t - 1)) || text.charAt(t - 1) == '\u3000')) {
				t--;
			}
			if (t > s) {
				HtmlTextParagraph p = new HtmlTextParagraph(null, s, t);
				p.setContentStart(s);
				paras.add(p);
			}
			i = e + 1;
		}
		return link(paras, sb.toString());
	}

	/**
	 * One image of w x h pixels as the only paragraph, centred and scaled down to the page if
	 * larger. The picture itself is read back from the book's parser when the page is drawn.
	 */
	public static Object[] trans(int w, int h, byte[] img) {
		HtmlImageParagraph p = new HtmlImageParagraph(null, 0, 0);
		float ref = p.getReferenceSize(HtmlBaseParagraph.SIZE_TYPE_SCREEN_WIDTH);
		p.setTextSizeScaleType(HtmlBaseParagraph.SIZE_TYPE_SCREEN_WIDTH);
		p.setWidthScale(ref > 0 ? w / ref : 1);
		p.setHeightScale(ref > 0 ? h / ref : 1);
		p.setAlign(3);
		p.setFromLocalBook(true);
		p.setContentStart(0);
		p.setContentEnd(1);
		List<HtmlBaseParagraph> paras = new ArrayList<HtmlBaseParagraph>();
		paras.add(p);
		return link(paras, "");
	}

	private static Object[] link(List<HtmlBaseParagraph> paras, String blockText) {
		HtmlBaseParagraph pre = null;
		for (HtmlBaseParagraph p : paras) {
			p.setBlockText(blockText);
			HtmlBaseParagraph.link(pre, p);
			pre = p;
		}
		return new Object[] { paras, new HashMap<String, HtmlBaseParagraph>(), new ArrayList<String>() };
	}
}
