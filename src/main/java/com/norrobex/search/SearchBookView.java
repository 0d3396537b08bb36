/*
 * Drives a search screen built from views that the hosting SearchBookActivity already holds: an
 * input box with a live suggestion list, a field of randomly placed hot-word labels, and a list of
 * recommended items. init looks up the views, wires every listener and then replays three cached
 * payloads from SharedPreferences through the public setInputDate, setkeysDate and setListDate.
 * Typing only refills suggestions. Pressing Enter, tapping the search button, a suggestion row or
 * a hot-word label each end in one of the two onSearch overloads, which hand the query to the
 * activity. The style field records which input path last touched the box, so the button can pick
 * its statistics codes.
 */
package com.norrobex.search;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.recom.BookRecomSearchItemView;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.SystemTool;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;

//查找,热词,关键字变色
public class SearchBookView extends LinearLayout implements
		View.OnClickListener {
	public static int SEARCH_STYLE_1=1;//开始输入时搜索关键字
	public static int SEARCH_STYLE_2=2;//热词搜索
	public static int SEARCH_STYLE_3=3;//关键字搜索
	
	private LayoutInflater inflater;
	private EditText input;	
	private ImageView searchBtn=null;
	
	private TextView keyTextA1, keyTextA2, keyTextA3, keyTextA4, keyTextA5,
			keyTextA6, keyTextA7, keyTextA8;
	private TextView keyTextB1, keyTextB2, keyTextB3, keyTextB4, keyTextB5,
			keyTextB6, keyTextB7, keyTextB8, keyTextB9;
	private TextView keyTextC1, keyTextC2, keyTextC3, keyTextC4, keyTextC5,
			keyTextC6, keyTextC7, keyTextC8;

	private ImageView back;
	private ImageView iv;
	private TextView keysTiltle;
	private RelativeLayout keyRl;
	private ListView listviewKeyWord;
	private KeyWordAdapter adapter;
	private NetFailShowView netFailShowView;
	private LoadingView loadingView;
	private ScrollView scrollView;
	private TextView reload;
	private int funid;
	private int pn=1;
	private int cacheType;
	private LinearLayout ly;
	private TextView search_list_title;
	private int staticCount=1;
	private SharedPreferences sp;
	
	/**
	 * Text colours for the input box: mode 0 for normal text, mode 1 for the default keyword set
	 * by setInputDate; the constructor reloads both from the same colour resource.
	 */
	private int inputTextColor_mode0=Color.BLACK;
	private int inputTextColor_mode1=0xFFC2C3C2;
	
	public final int MODE_0 = 0;
	public final int MODE_1 = 1;
	private List<TextView> keyList_a = new ArrayList<TextView>();;
	private List<TextView> keyList_b = new ArrayList<TextView>();;
	private List<TextView> keyList_c = new ArrayList<TextView>();;

	/**
	 * Labels filled by the last showKeys: either one whole group list or a new list of the
	 * randomly chosen labels.
	 */
	private List<TextView> keyList_show = new ArrayList<TextView>();;
	/**
	 * Hot words from the latest non-empty setkeysDate; empty until then.
	 */
	private List<RecInfo> keys = new ArrayList<RecInfo>();;
	/**
	 * Scratch collections reused by showKeys to gather distinct keys and distinct labels.
	 */
	private Set<RecInfo> temp_key_set = new HashSet<RecInfo>();
	private List<RecInfo> temp_list = new ArrayList<RecInfo>();
	private Set<TextView> temp_show_set = new HashSet<TextView>();
	/**
	 * Holds keyList_a, keyList_b and keyList_c, so showKeys can pick a layout of 8, 9 or 8 labels
	 * at random.
	 */
	private List<List> all = new ArrayList<List>();
    private Random rand = new Random();
	private SearchBookActivity searchBookActivity;
    /**
     * Starts at 0; the text watcher sets 1, a hot-word tap sets 2, and onClick picks the
     * statistics codes from it.
     */
    private int style=0;//表示当前是从哪种搜索返回
    /**
     * Only stores the activity and preferences and runs init, which finds its views through the
     * activity instead of inflating them, so the activity's layout must already be in place.
     */
    public SearchBookView(SearchBookActivity context,SharedPreferences sp) {
		super(context);
		searchBookActivity=context;
		this.sp=sp;
		inputTextColor_mode0=context.getResources().getColor(R.color._666666);
		inputTextColor_mode1=context.getResources().getColor(R.color._666666);
		init();
	}
    
    public void init(){
    	this.inflater=LayoutInflater.from(searchBookActivity);
    	input=(EditText)searchBookActivity.findViewById(R.id.input);
    	back =(ImageView)searchBookActivity.findViewById(R.id.search_back);
    	
		listviewKeyWord=(ListView)searchBookActivity.findViewById(R.id.keyword_listview);
		adapter=new KeyWordAdapter();
		listviewKeyWord.setAdapter(adapter);
		listviewKeyWord.setOnItemClickListener(adapter);
		listviewKeyWord.setDividerHeight(0);
		FrameLayout f=(FrameLayout)searchBookActivity.findViewById(R.id.search_index);
		scrollView=(ScrollView)f.findViewById(R.id.search_scrollview);
		netFailShowView=(NetFailShowView)f.findViewById(R.id.netFailView);
		loadingView=(LoadingView)f.findViewById(R.id.loading);
		// Any drag on the scroll view hides the soft keyboard; returning false leaves the touch to
		// the scroll view, so it still scrolls.
		scrollView.setOnTouchListener(new ScrollView.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE)
					SystemTool.closeImm((Activity)(getContext()));
				return false;
			}
		});
		
		searchBtn=(ImageView)(searchBookActivity.findViewById(R.id.search_btn));
		searchBtn.setOnClickListener(this);
		
		keyRl=(RelativeLayout)f.findViewById(R.id.searchkeywordview_layout);
    	// Hidden until setkeysDate receives a non-empty list.
    	reload=(TextView)keyRl.findViewById(R.id.keyword_reload);
    	reload.setVisibility(View.INVISIBLE);
    	reload.setOnClickListener(this);

		keyTextA1 = (TextView) keyRl.findViewById(R.id.keyword_A1);
		keyTextA2 = (TextView) keyRl.findViewById(R.id.keyword_A2);
		keyTextA3 = (TextView) keyRl.findViewById(R.id.keyword_A3);
		keyTextA4 = (TextView) keyRl.findViewById(R.id.keyword_A4);
		keyTextA5 = (TextView) keyRl.findViewById(R.id.keyword_A5);
		keyTextA6 = (TextView) keyRl.findViewById(R.id.keyword_A6);
		keyTextA7 = (TextView) keyRl.findViewById(R.id.keyword_A7);
		keyTextA8 = (TextView) keyRl.findViewById(R.id.keyword_A8);
		keyList_a.clear();
		keyList_a.add(keyTextA1);
		keyList_a.add(keyTextA2);
		keyList_a.add(keyTextA3);
		keyList_a.add(keyTextA4);
		keyList_a.add(keyTextA5);	
		keyList_a.add(keyTextA6);
		keyList_a.add(keyTextA7);
		keyList_a.add(keyTextA8);
		
		keyTextB1 = (TextView) keyRl.findViewById(R.id.keyword_B1);
		keyTextB2 = (TextView) keyRl.findViewById(R.id.keyword_B2);
		keyTextB3 = (TextView) keyRl.findViewById(R.id.keyword_B3);
		keyTextB4 = (TextView) keyRl.findViewById(R.id.keyword_B4);
		keyTextB5 = (TextView) keyRl.findViewById(R.id.keyword_B5);
		keyTextB6 = (TextView) keyRl.findViewById(R.id.keyword_B6);
		keyTextB7 = (TextView) keyRl.findViewById(R.id.keyword_B7);
		keyTextB8 = (TextView) keyRl.findViewById(R.id.keyword_B8);
		keyTextB9 = (TextView) keyRl.findViewById(R.id.keyword_B9);
		keyList_b.clear();
		keyList_b.add(keyTextB1);
		keyList_b.add(keyTextB2);
		keyList_b.add(keyTextB3);
		keyList_b.add(keyTextB4);
		keyList_b.add(keyTextB5);
		keyList_b.add(keyTextB6);
		keyList_b.add(keyTextB7);
		keyList_b.add(keyTextB8);
		keyList_b.add(keyTextB9);
		
		keyTextC1 = (TextView) keyRl.findViewById(R.id.keyword_C1);
		keyTextC2 = (TextView) keyRl.findViewById(R.id.keyword_C2);
		keyTextC3 = (TextView) keyRl.findViewById(R.id.keyword_C3);
		keyTextC4 = (TextView) keyRl.findViewById(R.id.keyword_C4);
		keyTextC5 = (TextView) keyRl.findViewById(R.id.keyword_C5);
		keyTextC6 = (TextView) keyRl.findViewById(R.id.keyword_C6);
		keyTextC7 = (TextView) keyRl.findViewById(R.id.keyword_C7);
		keyTextC8 = (TextView) keyRl.findViewById(R.id.keyword_C8);
		
		keyList_c.clear();
		keyList_c.add(keyTextC1);
		keyList_c.add(keyTextC2);
		keyList_c.add(keyTextC3);
		keyList_c.add(keyTextC4);
		keyList_c.add(keyTextC5);
		keyList_c.add(keyTextC6);
		keyList_c.add(keyTextC7);
		keyList_c.add(keyTextC8);
		
		all.clear();
		all.add(keyList_a);
		all.add(keyList_b);
		all.add(keyList_c);
		
		keyTextA1.setOnClickListener(this);
		keyTextA2.setOnClickListener(this);
		keyTextA3.setOnClickListener(this);
		keyTextA4.setOnClickListener(this);
		keyTextA5.setOnClickListener(this);
		keyTextA6.setOnClickListener(this);
		keyTextA7.setOnClickListener(this);
		keyTextA8.setOnClickListener(this);
		
		keyTextB1.setOnClickListener(this);
		keyTextB2.setOnClickListener(this);
		keyTextB3.setOnClickListener(this);
		keyTextB4.setOnClickListener(this);
		keyTextB5.setOnClickListener(this);
		keyTextB6.setOnClickListener(this);
		keyTextB7.setOnClickListener(this);
		keyTextB8.setOnClickListener(this);
		keyTextB9.setOnClickListener(this);
		
		keyTextC1.setOnClickListener(this);
		keyTextC2.setOnClickListener(this);
		keyTextC3.setOnClickListener(this);
		keyTextC4.setOnClickListener(this);
		keyTextC5.setOnClickListener(this);
		keyTextC6.setOnClickListener(this);
		keyTextC7.setOnClickListener(this);
		keyTextC8.setOnClickListener(this);
		
		keysTiltle=(TextView)keyRl.findViewById(R.id.keyword_title);
		// keys is still empty here, so this only hides every hot-word label until data arrives.
		showKeys(keys);
	
		clearSearchKeysAdapter();
		// On Enter key-down, spaces are removed and empty input gives a toast; if the result
		// equals the name of the RecInfo in the tag, that record is searched with its own st
		// value, otherwise the plain text is searched with st 0. Returning true consumes the key.
		input.setOnKeyListener(new OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (KeyEvent.KEYCODE_ENTER == keyCode&& event.getAction() == KeyEvent.ACTION_DOWN) {
							String keyWord = input.getText().toString();
							keyWord=keyWord.replaceAll(" ","");
							if (keyWord == null|| keyWord.equals("")) {
								Toast.makeText(searchBookActivity,
										"请输入搜索内容",
										Toast.LENGTH_SHORT).show();
							} else {				
								
								if (input.getTag() != null&& keyWord.equals(((RecInfo) input.getTag()).getName())) {
									onSearch((RecInfo) input.getTag());
								} else {
									onSearch(keyWord);
								}
							}
							return true;
						}
						return false;
					}
				});


		// Removing first keeps a repeated init call from attaching the same watcher twice.
		input.removeTextChangedListener(mTextWatcher);
		input.addTextChangedListener(mTextWatcher);
		// When the box gains focus while a RecInfo tag is set and it still shows the default
		// keyword (defString), the text is cleared for typing; the tag itself is kept.
		input.setOnFocusChangeListener(new OnFocusChangeListener() {						
			public void onFocusChange(View v, boolean hasFocus) {
				EditText input_v = (EditText) v;
				Object o = input_v.getTag();
				if (o != null && o instanceof RecInfo) {
					RecInfo rec = (RecInfo) o;
					if (hasFocus && rec != null&&input_v.getText().toString().equals(defString))
						setMyTextForInput("", MODE_0);		
				}
			}
		});
		
		ly = (LinearLayout)(f.findViewById(R.id.search_ly));
		search_list_title=(TextView)f.findViewById(R.id.search_list_title);
    	//添加缓存数据
    	try {
    		// Each cached payload is parsed and applied only when non-empty, in the order input,
    		// keys, list; a JSONException from one payload skips the ones after it.
    		String inputdate=sp.getString(SearchBookActivity.INPUTDATE,"");
    		if(inputdate!=null&&!"".equals(inputdate)){
        		DCRecList drl=new DCRecList(inputdate);
        		setInputDate(drl);
        	}
        	String keysdate=sp.getString(SearchBookActivity.KEYSDATE,"");
        	if(keysdate!=null&&!"".equals(keysdate)){
        		DCRecList drl=new DCRecList(keysdate);
        		setkeysDate(drl);
        	}
        	String listdate=sp.getString(SearchBookActivity.LISTDATE,"");
        	if(listdate!=null&&!"".equals(listdate)){
        		DCRecList drl=new DCRecList(listdate);
        		setListDate(drl);
        	}
		}catch (JSONException e) { 
			e.printStackTrace();
		}
    	
	}
    
    private TextWatcher mTextWatcher = new TextWatcher(){
		public void beforeTextChanged(CharSequence s, int start, int count, int after){};

		// Each edit marks the style as typed input and refills the suggestion list from
		// SearchEngine for the current text, showing the list only when it has rows.
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			style=SearchBookView.SEARCH_STYLE_1;
			String inputStr = input.getText().toString();
			ArrayList<SearchWord> listWords = (ArrayList<SearchWord>) SearchEngine.getInstance().getSearchHotWords(inputStr,5);

			adapter.setTextList(listWords);
			if(adapter.getCount() > 0)
				listviewKeyWord.setVisibility(View.VISIBLE);
			else
				listviewKeyWord.setVisibility(View.GONE);
			
			
			// If the text no longer equals the tag's name, only the colour returns to mode 0 (a
			// null string changes nothing else); the tag stays, so Enter and the search button
			// still compare against it.
			Object o = input.getTag();
			if (o != null && o instanceof RecInfo) {
				RecInfo rec = (RecInfo) o;
				// 判断当前输入框中的内容是否和tag的内容一致
				if (rec == null|| !inputStr.equals(rec.getName())) {
					setMyTextForInput(null, MODE_0);
				} else if(input.getText().toString().equals(defString)) {
				}
			}
		}

		public void afterTextChanged(Editable s){
			input.getText().toString();
		}
	};
	
	/**
	 * Name of the default keyword last put into the box by setInputDate; the focus listener clears
	 * the box while it still shows this text.
	 */
	private String defString="";
	/**
	 * Hides every child of the hot-word layout except the title, the reload button and
	 * keyword_cent_v, so labels from an earlier group vanish before a new group is drawn.
	 */
	private void letAllGone(){//隐藏关键字
		for(int i=0;i<keyRl.getChildCount();i++){
			View t=keyRl.getChildAt(i);
			if(t.getId()!=R.id.keyword_title&&
					t.getId()!=R.id.keyword_reload&&
					t.getId()!=R.id.keyword_cent_v){
				t.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Fills one randomly chosen label group from the keys field. With at least as many keys as
	 * labels, random draws gather keys distinct by HashSet rules until every label has one.
	 * Otherwise every key is used and distinct labels are drawn for them. Either loop stops after
	 * 200 draws, which can leave labels hidden. Example: group B has 9 labels and 12 keys, so 9
	 * keys are drawn; group A has 8 labels and 5 keys, so 5 of its 8 labels show.
	 */
	private void showKeys(List<RecInfo> ks){
		letAllGone();
		keyList_show = all.get(rand.nextInt(all.size()));
		int i = 0;
		temp_key_set.clear();
		temp_show_set.clear();
		if(keyList_show.size() <= keys.size()){
			while(temp_key_set.size()<keyList_show.size()&&i<200){
				temp_key_set.add(keys.get(rand.nextInt(keys.size())));
				i++;
			}			
		}else{
			// With fewer keys than slots, every key is shown in distinct slots drawn at random. With
			// no keys the loop never runs and every keyword view stays hidden.
			temp_key_set.addAll(keys);
			while(temp_show_set.size()<keys.size()&&i<200){
				temp_show_set.add(keyList_show.get(rand.nextInt(keyList_show.size())));
				i++;
			}			
			// A new list: the group's own list stays whole for the next draw.
			keyList_show = new ArrayList<TextView>(temp_show_set);
		}
		// The set's iteration order decides which key lands on which label.
		temp_list.clear();
		temp_list.addAll(temp_key_set);
		
		// Labels past the end of temp_list stay hidden by letAllGone; each filled label keeps its
		// RecInfo in its tag for onClick to search with.
		for(int j=0;j<keyList_show.size();j++){
			TextView te = keyList_show.get(j);
			if(temp_list.size()>j){
				te.setText(temp_list.get(j).getName());
				te.setTag(temp_list.get(j));
				te.setVisibility(View.VISIBLE);
				AnimationUtil.setSearchKeyAnimation(te);
			}			
		}
	}
	
	/**
	 * 搜索
	 * @param keyWord 搜索的关键词
	 */
	protected void onSearch(RecInfo keyWord) {
		// Hides the keyboard, passes the record's name and st value to the activity, moves the
		// cursor to the end and empties the suggestion list.
		SystemTool.closeImm((Activity)(getContext()));
		searchBookActivity.getSearchView(keyWord.getName(),keyWord.getSt());
		setFocusAtEnd();
		clearSearchKeysAdapter();
	}
	
	protected void onSearch(String keyWord) {
		SystemTool.closeImm((Activity)(getContext()));
		// Free text carries st 0 to the activity, unlike a RecInfo search, which passes the
		// record's own value.
		searchBookActivity.getSearchView(keyWord,0);
		setFocusAtEnd();
		clearSearchKeysAdapter();
	}
	
	public int getCacheType(){
		return cacheType;
	}
	
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.search_btn){
			String keyWord = input.getText().toString();
			keyWord=keyWord.replaceAll(" ","");
			// Statistics codes follow the last input path: typed text gives so_bu and 902, a hot
			// word gives so_bu_hot and 903, and any other style leaves both empty. The event is
			// sent before the empty check, so an empty search is also reported.
			String actionCode="";
			String tabId="";
			if(style==SearchBookView.SEARCH_STYLE_1){
				actionCode="so_bu";
				tabId="902";
			}else if(style==SearchBookView.SEARCH_STYLE_2){
				actionCode="so_bu_hot";
				tabId="903";
			}
			NorroBexStat.sendStaticInfo(searchBookActivity, keyWord, actionCode, tabId, "", "");
			if (keyWord == null ||keyWord.equals("")) {
				Toast.makeText(searchBookActivity, "请输入搜索内容",Toast.LENGTH_SHORT).show();
			} else {
				// The tag is used only when the space-stripped text equals its name exactly, so a
				// name containing spaces falls back to a text search; after a match the tag is
				// cleared, so a second press searches the text with st 0.
				if (input.getTag() != null&& keyWord.equals(((RecInfo) input.getTag()).getName())) {
					onSearch((RecInfo) input.getTag());
					input.setTag(null);
				} else {
					onSearch(keyWord);
				}
			}
			
			
			NorroBexStat.countAction("search_search_button") ;
			
		}else if(id==R.id.keyword_reload){
			// Draws a new random group and key choice from the same keys.
			SystemTool.closeImm((Activity)(getContext()));
			clearSearchKeysAdapter();
			showKeys(keys);
			NorroBexStat.sendStaticInfo(searchBookActivity, "", "so_refresh", "904", "", "");
			
			NorroBexStat.countAction("refresh_hot_word") ;
		}else{
			// Any other click comes from one of the 25 hot-word labels, the only other views given
			// this listener.
			style=SearchBookView.SEARCH_STYLE_2;
			if(v instanceof TextView){
				setMyTextForInput(((TextView)v).getText().toString(), MODE_0);
				// setText runs the text watcher, which sets typed-input style, so the hot-word style is set again.
				style=SearchBookView.SEARCH_STYLE_2;
				// The tag lets a later Enter or button press reuse this record's st value;
				// onSearch then empties the suggestion list that setText refilled through the
				// watcher.
				input.setTag((RecInfo)(((TextView)v).getTag()));
				onSearch((RecInfo)(((TextView)v).getTag()));

    			setFocusAtEnd();
			}
			// Reads the box, which after a label click holds that label's text.
			NorroBexStat.sendStaticInfo(searchBookActivity, input.getText().toString().replaceAll(" ","")
					, "so_bu_hot", "903", "", "");
			
			
			NorroBexStat.countAction("search_hot_word") ;
		}
	}

	/**
	 * An EditText's text is Editable and so Spannable; setting the selection at its length puts
	 * the cursor after the last character.
	 */
	private void setFocusAtEnd() {
		//发现焦点框回到开始输入的位置
		CharSequence text = input.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * Clears rows only when there are any, but always hides the list view.
	 */
	public void clearSearchKeysAdapter(){
		if(adapter != null){
			if(adapter.getCount()>0){
				adapter.listKeyWord.clear();
				adapter.notifyDataSetChanged();
			}
			listviewKeyWord.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Mode 0 or 1 picks the text colour and any other mode keeps the current one; a null string
	 * changes only the colour. A non-null string goes through setText, which runs the watcher,
	 * refilling suggestions and setting the style to typed input.
	 */
	public void setMyTextForInput(String str,int mode){
		if(input!=null){
			if(mode==MODE_0){
				input.setTextColor(inputTextColor_mode0);
			}else if(mode==MODE_1){
				input.setTextColor(inputTextColor_mode1);
			}
			if(str!=null){
				input.setText(str);
				setFocusAtEnd();
			}
		}
	}
	
	/**
	 * 设置输入内容
	 * @param dCRecList
	 */
	public void setInputDate(DCRecList dCRecList){
		// The payload's update time is stored only when present.
		String uptime=dCRecList.getUpdatetime();
		if(uptime!=null && !"".equals(uptime)){
			sp.edit().putString(searchBookActivity.UPDATETIME, uptime).commit();
		}
		// lastKey is the default stored by the previous call, read before it is overwritten, so
		// the box is replaced only when it is empty or still shows that old default, not text the
		// user typed. Example: stored key A, box shows A, new first item B: the box becomes B in
		// mode 1 colour, with B as tag and defString.
		String lastKey=sp.getString(searchBookActivity.KEY, "");
		if(dCRecList.getRecList()!=null&&dCRecList.getRecList().size()>0){
			sp.edit().putString(searchBookActivity.KEY, ((RecInfo) dCRecList.getRecList().get(0)).getName()).commit();
			if(input.getText().toString().equals("") || lastKey.equals(input.getText().toString())){
				// The tag is set before the text so the watcher, run by setText, finds the new
				// text equal to the tag's name and keeps the mode 1 colour; clearSearchKeysAdapter
				// then hides the suggestions the watcher filled in.
				input.setTag(dCRecList.getRecList().get(0));
				defString=((RecInfo) dCRecList.getRecList().get(0)).getName();
				setMyTextForInput(((RecInfo) dCRecList.getRecList().get(0)).getName(), MODE_1);
				clearSearchKeysAdapter();
				listviewKeyWord.setVisibility(View.GONE);
				setFocusAtEnd();
			}	
		}
	}
	
	/**
	 * 设置关键字
	 * @param dCRecList
	 */
	public void setkeysDate(DCRecList dCRecList){
		// A non-empty list replaces keys, rebuilds GlobalVar.searchKeys from the names, releases
		// the SearchEngine cache, and shows the title, a fresh label draw and the reload button
		// while hiding the loading and failure views. Null or empty hides the whole hot-word area
		// but keeps the old keys.
		if(dCRecList.getRecList()!=null&&dCRecList.getRecList().size()>0){
			keyRl.setVisibility(View.VISIBLE);
			keys=dCRecList.getRecList();
			GlobalVar.searchKeys.clear();
			for (RecInfo key : keys)
				GlobalVar.searchKeys.add(key.getName());
			SearchEngine.getInstance().releaseCache();
			keysTiltle.setText(dCRecList.getTitle());
			keysTiltle.setVisibility(View.VISIBLE);
			showKeys(keys);
			reload.setVisibility(View.VISIBLE);			
			loadingView.setVisibility(View.GONE);
			netFailShowView.setVisibility(View.GONE);
		}else{
			keysTiltle.setVisibility(View.GONE);
			reload.setVisibility(View.GONE);
			keyRl.setVisibility(View.GONE);
		}
	}

	
	/**
	 * 设置列表
	 * @param dCRecList
	 */
	public void setListDate(DCRecList dCRecList){
		// The first two children of ly are kept and everything after them is replaced by one item
		// view per record, each given the code 901; a null or empty list leaves the current items
		// as they are.
		List<RecInfo> recInfoList=dCRecList.getRecList();
		if(recInfoList!=null&&recInfoList.size()>0){
			// Removing at index 2 repeatedly drops old items until only the two leading children
			// remain.
			if(ly.getChildCount()>2){
				for(;;){
					if(ly.getChildCount()>2){
						ly.removeViewAt(2);
					}else{
						break;
					}
				}
			}
			for(RecInfo recInfo : recInfoList){					
				BookRecomSearchItemView v = new BookRecomSearchItemView(searchBookActivity,null);
				v.setData(recInfo,901);
				if (v != null)
					ly.addView(v);
			}
			if(recInfoList.size()>0){
				search_list_title.setText(dCRecList.getTitle());
				search_list_title.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				netFailShowView.setVisibility(View.GONE);
				
			}else{
				search_list_title.setVisibility(View.GONE);
			}
		}
	}
		
    
    /**
     * Row holder stored in each suggestion row's tag, so a recycled row skips the view lookups.
     */
    class HolderStr{
        TextView strName;
        ImageView devideView;
    }
	/**
	 * Backs listviewKeyWord with plain names copied from SearchWord results and handles taps on
	 * its rows.
	 */
	class KeyWordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<String> listKeyWord = null;
		public KeyWordAdapter(){
		    listKeyWord = new ArrayList<String>();
		}
		
		 /**
		  * Replaces all rows; a null list leaves it empty, and the list view is notified either
		  * way.
		  */
		 public void setTextList(ArrayList<SearchWord> list){
				if(listKeyWord != null)
					listKeyWord.clear();
				else
					listKeyWord = new ArrayList<String>();
				
				if(list == null){
				    notifyDataSetChanged();
				}else{
					for(int i=0;i<list.size();i++){
						SearchWord hotWord=list.get(i);
				    	listKeyWord.add(hotWord.getName());
				    }
				    notifyDataSetChanged();
				}
		    }
		
		
		@Override
		public int getCount() {
			return (listKeyWord==null?0:listKeyWord.size());
		}
		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null instead of throwing.
			if(listKeyWord == null || position >= listKeyWord.size() || position < 0)
				return null;
			return listKeyWord.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderStr holder = null;
			String str = (String) getItem(position);
			// A recycled row is reused only when it carries a holder; otherwise a new row is
			// inflated.
			if (convertView != null && convertView.getTag() != null) {
			    holder = (HolderStr) convertView.getTag();
            } else {
                holder = new HolderStr();
                convertView = inflater.inflate(R.layout.keywordref_layout, null);
                holder.strName = (TextView)convertView.findViewById(R.id.textview1);
                holder.devideView = (ImageView) convertView.findViewById(R.id.devideline);
                convertView.setTag(holder);
            }
			holder.strName.setText(str);
			// The divider is hidden on the last row only and restored on the others, since a
			// recycled row may come from the last position.
			if(position == getCount() - 1)
			    holder.devideView.setVisibility(View.GONE);
			else
			    holder.devideView.setVisibility(View.VISIBLE);
			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// Putting the word in the box reruns the watcher; onSearch then empties the list and
			// the view is hidden. Suggestions always search as text with st 0.
			String keyWord = (String) getItem(position);
			setMyTextForInput(keyWord, MODE_0);
			if (keyWord.equals("")) {
				Toast.makeText(searchBookActivity, "请输入搜索内容",Toast.LENGTH_SHORT).show();
			} else {
				onSearch(keyWord);
				listviewKeyWord.setVisibility(View.GONE);
				setFocusAtEnd();
			}
		}
	}

	/**
	 * setkeysDate and setListDate hide these loading and network-failure views when data arrives;
	 * the getters expose them to callers.
	 */
	public View getLoadingView() {
		return this.loadingView;
	}
	public View getnetFailShowView() {
		return this.netFailShowView;
	}
	
	
	/**
	 * Counts hot words plus recommended items, treating the two leading children of ly as
	 * non-items. Example: 10 keys and ly holding 2 fixed children plus 6 items gives 10 + 8 - 2 =
	 * 16.
	 */
	public int getCount(){
		return keys.size()+ly.getChildCount()-2;
	}
	
	/**
	 * Returns the back arrow found in init; this class attaches no listener to it.
	 */
	public ImageView getBack(){
		return back;
	}
}
