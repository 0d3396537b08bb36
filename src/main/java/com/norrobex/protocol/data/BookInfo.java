/*
 * Holds one book's listing data, built from a JSON object through the DCBase readers, from an id,
 * name and author, or from a Parcel. The JSON constructor copies the cover's normal and HD image
 * addresses into imageScr and imageScr_hd, and getOptimaSrc later hands both to HDImgHelper to
 * pick one. writeToParcel and CREATOR move only a subset of the fields and must handle them in the
 * same order. Keywords are split from keywordStr on first request and cached.
 */
package com.norrobex.protocol.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.control.dataControl.DCBase;
import com.norrobex.util.HDImgHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小说信息
 * 
 */
public class BookInfo implements DataInfo, Parcelable {
	public BookInfo() {
	}

	/**
	 * 小说ID
	 */
	private int bookId;
	/**
	 * 小说名称
	 */
	private String bookName;
	/**
	 * 作者
	 */
	private String author;
	/**
	 * 封面
	 */
	private BCImage cover;
	/**
	 * 热度
	 */
	private int pv;
	/**
	 * 描述
	 */
	private String detail;
	/**
	 * 小说状态 0：连载，1：完结
	 */
	private int status;
	/**
	 * 来源， 中文 起点中文网 等。。
	 */
	private String source;
	/**
	 * 类型， 中文 玄幻 都是类型 等。。
	 */
	private String type;
	/**
	 * 价格
	 */
	private float price;
	/**
	 * 总价格
	 */
	private float allprice;
	/**
	 * 是否订购 isorder： 1订购 0未定
	 */
	private int isOrder;
	/**
	 * 是否自动订购 isbag： 1 购 0取消购
	 */
	private int isbag;
	/**
	 * 最新章节ID
	 */
	private int newestid;
	/**
	 * 最新章节名称 Newestname
	 */
	private String newestname;
	/**
	 * 最新章节更新时间
	 */
	private String newesttime;
	/**
	 * 是否购买
	 */
	private int isBuy;
	/**
	 * 是否vip
	 */
	private int isvip;
	/**
	 * 是否包月扣费
	 */
	private int isFree;
	/**
	 * 小说字数
	 */
	private int wordSum;
	/**
	 * 阅读次数
	 */
	private int readAllCount;
	/**
	 * 0:未匹配，1：已匹配，2：已部分匹配
	 */
	private int matched;
	/**
	 * 评论次数
	 */
	private int comCount;
	/**
	 * 单价
	 */
	private Float unitprice;
	/**
	 * 图书封面地址
	 */
	public String imageScr;
	/**
	 * hd != null 封面下载大图的链接， hd = "" 封面下载小图链接 ，hd = null 封面下载小图链接
	 */
	public String imageScr_hd;
	/**
	 * Bitmap slot for the cover; it is public, is never set in this class and is not written to a
	 * Parcel.
	 */
	public Bitmap bmCache = null;

	/**
	 * Starts at 0 and is only changed by setFromFunid; it is not read from JSON or carried through
	 * a Parcel.
	 */
	private int fromFunid = 0;

	/**
	 * Defaults to 1, and the JSON constructor also passes 1 to DCBase.getInt when reading it.
	 */
	private int btnStatus = 1;
	/** 获取兑换码的地址 */
	private String btnUrl;
	/** 获取兑换码的按钮内容 */
	private String btnTitle;

	/**
	 * Cache filled by getKeywords from keywordStr; it stays null until the first call that finds a
	 * non-empty keywordStr.
	 */
	private String[] keywords = null;
	private String keywordStr;
	/** 促销活动 */
	private int specialact = -1;
	/** 节省的钱 */
	private String specialsave = "";
	/** 节省之后的价格 */
	private float specialprice = -1;

	private int ishtml = 0;
	/** 总粉丝数 */
	private int totalFans = 0;
	/** 作者城市 */
	private String city = "";
	/** 每日更新字数 */
	private int wordPerday = 0;

	/**
	 * Read from JSON and carried through a Parcel as the last value written.
	 */
	private int statkey;

	/**
	 * The cover must be read before imageScr and imageScr_hd because both are copied from it.
	 */
	public BookInfo(JSONObject json) {
		if (json != null) {
			try {
				bookId = DCBase.getInt("bookid", json);
				bookName = DCBase.getString("bookname", json);
				author = DCBase.getString("author", json);
				cover = DCBase.getBCImage(json);
				imageScr = cover.getSrc();
				imageScr_hd = cover.getSrc_HD();
				pv = DCBase.getInt("pv", json);
				detail = DCBase.getString("detail", json);
				status = DCBase.getInt("status", json);
				source = DCBase.getString("source", json);
				type = DCBase.getString("type", json);
				price = DCBase.getFloat("price", json);
				allprice = DCBase.getFloat("allprice", json);
				isOrder = DCBase.getInt("isorder", json);
				isbag = DCBase.getInt("isbag", json);
				newestid = DCBase.getInt("newestid", json);
				newestname = DCBase.getString("newestname", json);
				newesttime = DCBase.getString("newesttime", json);
				isBuy = DCBase.getInt("isbuy", json);
				isvip = DCBase.getInt("isvip", json, 1);
				isFree = DCBase.getInt("isfree", json);
				wordSum = DCBase.getInt("wordsum", json);
				readAllCount = DCBase.getInt("readallcount", json);
				matched = DCBase.getInt("matched", json);
				comCount = DCBase.getInt("comcount", json);
				unitprice = DCBase.getFloat("unitprice", json);
				btnStatus = DCBase.getInt("btnStatus", json, 1);
				btnTitle = DCBase.getString("btnTitle", json);
				btnUrl = DCBase.getString("btnUrl", json);
				keywordStr = DCBase.getString("keywords", json);
				specialact = DCBase.getInt("specialact", json);
				specialsave = DCBase.getString("specialsave", json);
				specialprice = DCBase.getFloat("specialprice", json);
				ishtml = DCBase.getInt("ishtml", json);
				totalFans = DCBase.getInt("totalfan", json);
				city = DCBase.getString("city", json);
				wordPerday = DCBase.getInt("wordperday", json);
				statkey = DCBase.getInt("statkey", json);
			} catch (JSONException e) {
				// On a failed read the stack trace is printed and construction still completes:
				// fields read before the failure keep their values and the rest keep their
				// initializers, for example specialact -1, specialprice -1 and city "".
				e.printStackTrace();
			}
		}
	}

	public float getSpecialprice() {
		return specialprice;
	}

	public int getTotalFans() {
		return totalFans;
	}

	public void setTotalFans(int totalFans) {
		this.totalFans = totalFans;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getWordPerday() {
		return wordPerday;
	}

	public void setWordPerday(int wordPerday) {
		this.wordPerday = wordPerday;
	}

	public int getIshtml() {
		return ishtml;
	}

	public int getSpecialact() {
		return specialact;
	}

	public String getSpecialsave() {
		return specialsave;
	}

	/**
	 * Returns the cached array when it has entries; otherwise splits keywordStr. Example: " a,
	 * b,,c " is trimmed to "a, b,,c", the ",," becomes ",", spaces are removed giving "a,b,c", and
	 * the split yields three keywords.
	 */
	public String[] getKeywords() {
		if (keywords != null && keywords.length > 0)
			return keywords;
		if (keywordStr != null && !"".equals(keywordStr)) {
			// replaceAll(",,", ",") makes a single pass, so three commas in a row become two and
			// leave an empty keyword in the array.
			keywords = keywordStr.trim().replaceAll(",,", ",").replaceAll("  ", "").replaceAll(" ", "").split(",");
			// split drops trailing empty strings, so a keywordStr of "," gives an empty array;
			// null is returned and, because the cache check needs a non-empty array, the next call
			// parses again.
			if (keywords != null && keywords.length > 0)
				return keywords;
			else
				return null;
		}
		return null;
	}

	public String getKeywordStr() {
		return keywordStr;
	}

	public int getBtnStatus() {
		return btnStatus;
	}

	public String getBtnTitle() {
		return btnTitle;
	}

	public String getBtnUrl() {
		return btnUrl;
	}

	/**
	 * The cast truncates toward zero, so an allprice of 12.9 yields "12".
	 */
	public String getAllpriceStr() {
		return "" + (int) allprice;
	}

	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}

	/**
	 * 0:未匹配，1：已匹配，2：已部分匹配
	 * 
	 * @return 匹配
	 */
	public int getMatched() {
		return matched;
	}

	/**
	 * 评论数
	 * 
	 * @return 评论
	 */
	public int getComCount() {
		return comCount;
	}

	public int getBookId() {
		return bookId;
	}

	public String getImageScr_hd() {
		return imageScr_hd;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public BCImage getCover() {
		return cover;
	}

	public void setCover(BCImage cover) {
		this.cover = cover;
	}

	/**
	 * 热度
	 * 
	 * @return
	 */
	public int getPv() {
		return pv;
	}

	public void setPv(int pv) {
		this.pv = pv;
	}

	/**
	 * 详细
	 * 
	 * @return
	 */
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		// The argument must not be null since replaceAll is called on it; each § becomes a line
		// break. The JSON constructor assigns detail directly and does not apply this replacement.
		detail = detail.replaceAll("§", "\n");
		this.detail = detail;
	}

	/**
	 * 0:连载，1：完结
	 * 
	 * @return
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * 是否订购
	 * 
	 * @return(1订购 0未定)
	 */
	public int getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(int isOrder) {
		this.isOrder = isOrder;
	}

	/**
	 * 是否自动订购
	 * 
	 * @return (1 购 0取消)
	 */
	public int getIsbag() {
		return isbag;
	}

	public void setIsbag(int isbag) {
		this.isbag = isbag;
	}

	public int getNewestid() {
		return newestid;
	}

	public void setNewestid(int newestid) {
		this.newestid = newestid;
	}

	public String getNewestname() {
		return newestname;
	}

	public void setNewestname(String newestname) {
		this.newestname = newestname;
	}

	public String getNewesttime() {
		return newesttime;
	}

	public void setNewesttime(String newesttime) {
		this.newesttime = newesttime;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public int getWordSum() {
		return wordSum;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public void setWordSum(int wordSum) {
		this.wordSum = wordSum;
	}

	public int getReadAllCount() {
		return readAllCount;
	}

	public void setReadAllCount(int readAllCount) {
		this.readAllCount = readAllCount;
	}

	public float getAllprice() {
		return allprice;
	}

	public void setAllprice(float allprice) {
		this.allprice = allprice;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public int getFromFunid() {
		return fromFunid;
	}

	public void setFromFunid(int fromFunid) {
		this.fromFunid = fromFunid;
	}

	/**
	 * Only the three given fields are set; everything else keeps its initializer, so cover,
	 * imageScr and unitprice stay null.
	 */
	public BookInfo(int bookId, String bookName, String author) {
		this.setBookId(bookId);
		this.setBookName(bookName);
		this.setAuthor(author);
	}

	/**
	 * 根据高清图与普通图地址选出合适的封面地址
	 * 
	 * @param context
	 * @return
	 */
	public String getOptimaSrc(Context context) {
		// Which of the two addresses is returned is decided by HDImgHelper, which also receives
		// the context.
		return HDImgHelper.getImgOptimaURL(context, imageScr_hd, imageScr);
	}

	public void setStatkey(int statkey) {
		this.statkey = statkey;
	}

	public int getStatkey() {
		return statkey;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeInt(bookId);
		parcel.writeString(bookName);
		parcel.writeString(author);
		parcel.writeInt(pv);
		parcel.writeString(detail);
		parcel.writeInt(status);
		parcel.writeString(source);
		parcel.writeString(type);
		parcel.writeFloat(price);
		parcel.writeFloat(allprice);
		parcel.writeInt(isOrder);
		parcel.writeInt(isbag);
		parcel.writeInt(newestid);
		parcel.writeString(newestname);
		parcel.writeString(newesttime);
		parcel.writeInt(isBuy);
		parcel.writeInt(isFree);
		parcel.writeInt(wordSum);
		parcel.writeInt(readAllCount);
		parcel.writeInt(matched);
		parcel.writeInt(comCount);
		parcel.writeString(imageScr);
		parcel.writeString(imageScr_hd);
		parcel.writeInt(ishtml);
		parcel.writeInt(statkey);
	}

	public static final Parcelable.Creator<BookInfo> CREATOR = new Parcelable.Creator<BookInfo>() {
		@Override
		public BookInfo createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so fields not in the Parcel get their
			// initializers: isvip 0, btnStatus 1, specialact -1, specialprice -1 and cover null.
			BookInfo mBook = new BookInfo();
			mBook.bookId = source.readInt();
			mBook.bookName = source.readString();
			mBook.author = source.readString();
			mBook.pv = source.readInt();
			mBook.detail = source.readString();
			mBook.status = source.readInt();
			mBook.source = source.readString();
			mBook.type = source.readString();
			mBook.price = source.readFloat();
			mBook.allprice = source.readFloat();
			mBook.isOrder = source.readInt();
			mBook.isbag = source.readInt();
			mBook.newestid = source.readInt();
			mBook.newestname = source.readString();
			mBook.newesttime = source.readString();
			mBook.isBuy = source.readInt();
			mBook.isFree = source.readInt();
			mBook.wordSum = source.readInt();
			mBook.readAllCount = source.readInt();
			mBook.matched = source.readInt();
			mBook.comCount = source.readInt();
			mBook.imageScr = source.readString();
			mBook.imageScr_hd = source.readString();
			mBook.ishtml = source.readInt();
			mBook.statkey = source.readInt();
			return mBook;
		}

		@Override
		public BookInfo[] newArray(int size) {
			return new BookInfo[size];
		}
	};

	/**
	 * Boxed and only assigned by the JSON constructor, so it is null on objects built from a
	 * Parcel or from the id, name and author constructor; unboxing it there throws a
	 * NullPointerException.
	 */
	public Float getUnitprice() {
		return unitprice;

	}
}
