/*
 * Holds one recommendation entry read from a JSON object and passes it between screens as a
 * Parcelable. The JSON constructor fills the fields in a fixed order inside one try block.
 * writeToParcel and CREATOR copy the same thirty values in the same order, so the two must change
 * together. The decoded bitmap and GIF caches live only in the object that filled them.
 */
package com.norrobex.protocol.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.control.dataControl.DCBase;
import com.norrobex.util.GifDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of a recommendation list (20009): a book, a link or a banner. rtype tells what it opens,
 * rcss how it is drawn. Keys are those of DCBase; tags is an array of strings.
 */
public class RecInfo implements DataInfo, Parcelable {
	private int id;
	private String name;
	private String href;
	private String bookName;
	private String author;
	private String detail;
	private String imgsrc;
	/**
	 * Built from the same JSON object by DCBase.getBCImage. imgsrc is taken from it, so imgsrc
	 * survives parcelling even though cover does not.
	 */
	private BCImage cover;
	private int rType;
	private int rcss;
	private int ishtml;
	private int statkey;
	private int anime;
	private int st;
	private int isfree;
	private float price;
	private String allpriceStr;
	private int buyCount;
	private String clickColor;
	private String defaultcolor;
	/**
	 * Starts as an empty array, so getTags on an object built from JSON without tags returns no
	 * elements rather than null.
	 */
	private String[] tags = new String[0];
	private int number;
	private String specname;
	private int imagUseable;

	/**
	 * Decoded images for drawing; they are not parcelled, so a copy made from a Parcel starts with
	 * both caches null.
	 */
	public Bitmap bmCache = null;
	public GifDecoder gifCache = null;

	private String pubtime;
	private int status;
	private int wordSum;
	private int pv;
	private String source;
	private int isBuy;
	private int searchcount;

	/**
	 * Used by CREATOR, which then sets every parcelled field; the caches and cover stay null.
	 */
	public RecInfo() {
	}

	public RecInfo(JSONObject json) {
		// A null object leaves all numbers at 0, the strings null and tags empty.
		if (json != null) {
			try {
				id = DCBase.getInt(DCBase.ID, json);
				name = DCBase.getString(DCBase.NAME, json);
				href = DCBase.getString(DCBase.HREF, json);
				bookName = DCBase.getString(DCBase.BOOKNAME, json);
				author = DCBase.getString(DCBase.AUTHOR, json);
				detail = DCBase.getString(DCBase.DETAIL, json);
				cover = DCBase.getBCImage(json);
				imgsrc = cover.getSrc();
				rType = DCBase.getInt(DCBase.RTYPE, json);
				rcss = DCBase.getInt(DCBase.RCSS, json);
				ishtml = DCBase.getInt(DCBase.ISHTML, json);
				statkey = DCBase.getInt(DCBase.STATKEY, json);
				anime = DCBase.getInt(DCBase.ANIME, json);
				st = DCBase.getInt(DCBase.ST, json);
				isfree = DCBase.getInt(DCBase.ISFREE, json);
				// price is read as a float, while allpriceStr keeps the total price as text.
				price = DCBase.getFloat(DCBase.PRICE, json);
				allpriceStr = DCBase.getString(DCBase.ALLPRICE, json);
				buyCount = DCBase.getInt(DCBase.BUYCOUNT, json);
				clickColor = DCBase.getString(DCBase.CLICKCOLOR, json);
				defaultcolor = DCBase.getString(DCBase.DEFAULTCOLOR, json);
				number = DCBase.getInt(DCBase.NUMBER, json);
				specname = DCBase.getString(DCBase.SPECNAME, json);
				pubtime = DCBase.getString(DCBase.PUBTIME, json);
				// From here on, optInt and optString are used. A missing or non-numeric key gives
				// 0, a missing source gives an empty string, and none of these reads throws.
				status = json.optInt(DCBase.STATUS);
				wordSum = json.optInt(DCBase.WORDSUM);
				pv = json.optInt(DCBase.PV);
				source = json.optString(DCBase.SOURCE, "");
				isBuy = json.optInt(DCBase.ISBUY);
				searchcount = json.optInt(DCBase.SEARCHCOUNT);
				// tags is replaced only when the key holds a value; a value that is not an array
				// throws JSONException, which is caught below, and tags stays empty.
				if (!json.isNull(DCBase.TAG)) {
					JSONArray array = json.getJSONArray(DCBase.TAG);
					tags = new String[array.length()];
					for (int i = 0; i < tags.length; i++)
						tags[i] = array.getString(i);
				}
			} catch (JSONException e) {
				// Fields read before the failing step keep their values; all later ones, including
				// the opt reads and tags, are skipped and stay at their defaults.
				e.printStackTrace();
			}
		}
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getHref() { return href; }
	public void setHref(String href) { this.href = href; }
	public String getPubtime() { return pubtime; }
	public void setPubtime(String pubtime) { this.pubtime = pubtime; }
	public String getBookName() { return bookName; }
	public String getAuthor() { return author; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	public String getImgsrc() { return imgsrc; }
	public BCImage getCover() { return cover; }
	public int getrType() { return rType; }
	public void setrType(int rType) { this.rType = rType; }
	public int getRcss() { return rcss; }
	public int getIshtml() { return ishtml; }
	public int getStatkey() { return statkey; }
	public int getAnime() { return anime; }
	public int getSt() { return st; }
	public int getIsfree() { return isfree; }
	public float getPrice() { return price; }
	public String getAllpriceStr() { return allpriceStr; }
	public int getBuyCount() { return buyCount; }
	public String getClickColor() { return clickColor; }
	public String getDefaultcolor() { return defaultcolor; }
	public String[] getTags() { return tags; }
	public void setNumber(int number) { this.number = number; }
	public int getNumber() { return number; }
	public void setSpecname(String specname) { this.specname = specname; }
	public String getSpecname() { return specname; }
	public void setImagUseable(int imagUseable) { this.imagUseable = imagUseable; }
	/**
	 * imagUseable is never read from JSON; it stays 0 until setImagUseable or a parcel sets it.
	 */
	public int getisImagUseable() { return imagUseable; }

	/** A book's state (finished or serialising), word count, page views, source, bought flag. */
	public int getStatus() { return status; }
	public int getWordSum() { return wordSum; }
	public int getPv() { return pv; }
	public String getSource() { return source; }
	public int getIsBuy() { return isBuy; }
	/** How often a search word was searched (search recommendations). */
	public int getSearchcount() { return searchcount; }

	/**
	 * No file descriptors are written, so no special content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	/** Screens receive it in their intent; the cover image object and the caches stay behind. */
	public void writeToParcel(Parcel out, int flags) {
		// The write order is the contract with createFromParcel: thirty values, read back in the
		// same sequence. Inserting a field here without the same insertion there shifts every
		// later read. For example, a new int written before name would make readString consume
		// that int's bytes as name.
		out.writeInt(id);
		out.writeString(name);
		out.writeString(href);
		out.writeString(bookName);
		out.writeString(author);
		out.writeString(detail);
		out.writeString(imgsrc);
		out.writeInt(rType);
		out.writeInt(rcss);
		out.writeInt(ishtml);
		out.writeInt(statkey);
		out.writeInt(anime);
		out.writeInt(st);
		out.writeInt(isfree);
		out.writeFloat(price);
		out.writeString(allpriceStr);
		out.writeInt(buyCount);
		out.writeString(clickColor);
		out.writeString(defaultcolor);
		// writeStringArray records the length first, and createStringArray uses it to rebuild
		// tags.
		out.writeStringArray(tags);
		out.writeInt(number);
		out.writeString(specname);
		out.writeInt(imagUseable);
		out.writeString(pubtime);
		out.writeInt(status);
		out.writeInt(wordSum);
		out.writeInt(pv);
		out.writeString(source);
		out.writeInt(isBuy);
		out.writeInt(searchcount);
	}

	/**
	 * Rebuilds a RecInfo through the no-argument constructor. cover stays null, so getCover
	 * returns null on the receiving screen while getImgsrc still gives the address.
	 */
	public static final Parcelable.Creator<RecInfo> CREATOR = new Parcelable.Creator<RecInfo>() {
		public RecInfo createFromParcel(Parcel in) {
			RecInfo r = new RecInfo();
			r.id = in.readInt();
			r.name = in.readString();
			r.href = in.readString();
			r.bookName = in.readString();
			r.author = in.readString();
			r.detail = in.readString();
			r.imgsrc = in.readString();
			r.rType = in.readInt();
			r.rcss = in.readInt();
			r.ishtml = in.readInt();
			r.statkey = in.readInt();
			r.anime = in.readInt();
			r.st = in.readInt();
			r.isfree = in.readInt();
			r.price = in.readFloat();
			r.allpriceStr = in.readString();
			r.buyCount = in.readInt();
			r.clickColor = in.readString();
			r.defaultcolor = in.readString();
			r.tags = in.createStringArray();
			r.number = in.readInt();
			r.specname = in.readString();
			r.imagUseable = in.readInt();
			r.pubtime = in.readString();
			r.status = in.readInt();
			r.wordSum = in.readInt();
			r.pv = in.readInt();
			r.source = in.readString();
			r.isBuy = in.readInt();
			r.searchcount = in.readInt();
			return r;
		}

		// Lets Android build typed arrays when a list of parcelled entries is read back.
		public RecInfo[] newArray(int size) {
			return new RecInfo[size];
		}
	};
}
