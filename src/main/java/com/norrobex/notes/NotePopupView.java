/*
 * Shows the popup menu for one or more selected notes and applies its actions to them. init
 * inflates the layout and shows the colour row only for popup type 1. It then preselects the first
 * note's colour and only afterwards attaches the colour listener, so the preselection saves
 * nothing. Picking a colour, clearing or copying reports to the optional callback through
 * noteChanged and then dismisses the owning NotePopup. The chosen colour code lives in a static
 * field shared by every instance, so it carries over to the next popup.
 */
package com.norrobex.notes;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.ToastUtil;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class NotePopupView extends LinearLayout implements View.OnClickListener{
	private TextView copyView;
	private NotePopup mNotePopup;
	private Context mContext;
	private View layout;
	private NotePopup.NotePopupCallback mCallback;
	private List<NoteInfo> mNoteInfos = new ArrayList<NoteInfo>();
	private RadioGroup colorGroup;
	private RadioButton colorButton1,colorButton2,colorButton3,colorButton4;
	/**
	 * Colour code 201 to 204, matched to the four radio buttons in order. Because it is static, a
	 * popup whose note list is empty starts from the colour last chosen in any popup.
	 */
	private static int mColorType = 201;
	private int mPopupType;

	public NotePopupView(Context context,NotePopup pop, NotePopup.NotePopupCallback callback, List<NoteInfo> noteInfos, int popupType) {
		super(context);
		mContext = context;
		mNotePopup = pop;
		mCallback = callback;
		mNoteInfos = noteInfos;
		mPopupType = popupType;
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.notes_popup_mark, this);
		if(mPopupType == 1){//划线菜单
			layout.findViewById(R.id.ly_color).setVisibility(View.VISIBLE);
		}else{
			layout.findViewById(R.id.ly_color).setVisibility(View.GONE);
		}
		measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		copyView = (TextView)layout.findViewById(R.id.notes_copy);
		copyView.setOnClickListener(this);
		layout.findViewById(R.id.color_clean).setOnClickListener(this);
		colorGroup = (RadioGroup)layout.findViewById(R.id.notes_color_group);
		colorButton1 = (RadioButton)colorGroup.findViewById(R.id.notes_color1);
		colorButton2 = (RadioButton)colorGroup.findViewById(R.id.notes_color2);
		colorButton3 = (RadioButton)colorGroup.findViewById(R.id.notes_color3);
		colorButton4 = (RadioButton)colorGroup.findViewById(R.id.notes_color4);
		// 设置颜色
		if (mPopupType == 1) {
			// With notes present, the first note's colour decides the selection, e.g. 203 checks
			// the third button; an unknown code checks none.
			if (mNoteInfos.size() > 0) {
				mColorType = mNoteInfos.get(0).getColorType();
			}
			switch (mColorType) {
			case 201:
				setColorSelected(0);
				break;
			case 202:
				setColorSelected(1);
				break;
			case 203:
				setColorSelected(2);
				break;
			case 204:
				setColorSelected(3);
				break;
			default:
				break;
			}
		}

		// Attached after the preselection above so that setChecked there does not save notes or
		// dismiss the popup.
		colorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId){
				// Any id other than buttons 2 to 4 falls back to 201.
				if(checkedId == colorButton2.getId()){
					mColorType = 202;
				}else if(checkedId == colorButton3.getId()){
					mColorType = 203;
				}else if(checkedId == colorButton4.getId()){
					mColorType = 204;
				}else{
					mColorType = 201;
				}
				// Every note in the list gets the same colour and is saved: put stores a new one
				// and updates a stored one of the same range.
				for (NoteInfo ni : mNoteInfos) {
					ni.setColorType(mColorType);
					NoteManager.put(ni);
				}
				if (mCallback != null) {
					mCallback.noteChanged(1);
				}
				mNotePopup.dismiss();
			}
		});
	}
	/**
	 * 选择颜色
	 * @param i
	 */
	public void setColorSelected(int i) {
		// Checks the child at index i if it is a RadioButton; an index outside the group's
		// children changes nothing.
		for (int j = 0; j < colorGroup.getChildCount(); j++) {
			if (j == i) {
				View selView = colorGroup.getChildAt(i);
				if (selView instanceof RadioButton) {
					((RadioButton) selView).setChecked(true);
				}
				break;
			}
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.color_clean) {//清除
			// Notes are removed only for popup type 1, yet the callback and dismiss run for every
			// type.
			if(mPopupType == 1){
				NoteManager.remove(mNoteInfos);
			}
			if (mCallback != null) {
				mCallback.noteChanged(1);
			}
		} else if (v.getId() == R.id.notes_copy) {//复制
			if (mCallback != null) {
				mCallback.noteChanged(2);
			}
			// Joins all note contents in list order, and each § becomes a line break plus four
			// tabs, so contents "ab§c" and "d" give "ab", a new line, four tabs and "cd".
			String tmpStr = "";
			for (NoteInfo ni : mNoteInfos) {
				tmpStr += ni.getContent();
			}
			if (tmpStr.length() > 0) {
				ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(tmpStr.replace("\u00a7", "\n" + TEXT_STRING_BLANK));
				ToastUtil.showShort(mContext, "已复制");
			} else {
				ToastUtil.showShort(mContext, "请选择内容复制");
			}
		}
		mNotePopup.dismiss();
	}
	private static final String TEXT_STRING_BLANK = "\t\t\t\t";
}
