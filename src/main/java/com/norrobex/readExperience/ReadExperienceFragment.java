/*
 * Shows the signed-in user's reading statistics: once user info is known it sends request 4557,
 * parses the JSON reply into a DCReadExperience bean, and fills counters, five category bubbles, a
 * favourite-time row, an update-age label and a curve chart. After data arrives, starAnimation
 * runs a Timer task that posts step numbers 0 to 100 every 10 ms to the handler, which zeroes the
 * values at step 0, scales them by step/100 in between and writes the exact values at 100. The
 * refresh button picks a random avatar and name, at most five times a day as counted in the "temp"
 * SharedPreferences, and posts the two indexes to a servlet whose gzip JSON reply sets what is
 * finally shown. The fragment observes UserAccount from construction until finish() detaches it,
 * and each user-info change reloads the head image and, when info is present, the statistics.
 */
package com.norrobex.readExperience;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.IBookActivityBase;
import com.norrobex.business.AutoLoginBusiness;
import com.norrobex.fragment.BaseFragment;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.help.HelpAboutActivity;
import com.norrobex.help.HelpFeedbackActivity;
import com.norrobex.net.IRequstListenserExt;
import com.norrobex.net.Request;
import com.norrobex.net.SimpleRequest;
import com.norrobex.protocol.ProtocolParserType;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.RawControl;
import com.norrobex.protocol.control.dataControl.DCReadExperience;
import com.norrobex.protocol.data.UserAccountInfo;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.tools.GZIP;
import com.norrobex.user.UserAccount;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.AnimationUtil;
import com.norrobex.util.LogExt;
import com.norrobex.util.Measurement;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SystemTool;
import com.norrobex.util.ToastUtil;
import com.norrobex.util.WriteStream;
import com.norrobex.version.VersionManager;
import com.norrobex.view.CircularImage;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.evrotia.zeroreader.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadExperienceFragment extends BaseFragment implements View.OnClickListener, IRequstListenserExt,
		AbsAsyImageManager.AsyncImageLoadedCallBack, UserAccount.UserAccountObserver , NetFailShowView.OnTryAgainClickListener{
	public static final String EXTRA_ISNEW = "isNew";
	private ScrollView scrollView;
	private CircularImage head_img;
	private TextView uName, win, readed, review, readtime, readday,lovetime,updatatime;
	private Button refresh;
	private LinearLayout aboutUs,checkUpdate,lyLoveTime;
	private LinearLayout feedBack;
	private RelativeLayout category;
	private LoadingView loading;

	/**
	 * Avatar drawables chosen by index; both the random pick in changeHeadImg and the server reply
	 * in requestHeader index into this array.
	 */
	private int[] headId = new int[] { R.drawable.head_img_1,
			R.drawable.head_img_2 };
	// 随机生成的名字
	private String nameStr[] = new String[] { "路人甲", "路人乙", "路人丙", "路人丁",
			"打酱油的", "专业俯卧撑", "粉转黑", "潜水王", "马甲一号", "马甲二号", "马甲三号", "路人甲",
			"路人乙", "路人丙", "路人丁", "打酱油的", "专业俯卧撑", "粉转黑", "潜水王", "马甲一号",
			"马甲二号", "马甲三号" };

	/**
	 * Parents of the category title views, used as the round bubbles that initState resizes and
	 * animates.
	 */
	private LinearLayout category1_ly, category2_ly, category3_ly, category4_ly,
			category5_ly,cubicLineView_ly;

	private TextView category1_title, category1_value, category2_title,
			category2_value, category3_title, category3_value, category4_title,
			category4_value, category5_title, category5_value;

//比例种类
	private final String CATEGORY_KEY_C1 = "c1";

	private final String CATEGORY_KEY_C2 = "c2";

	private final String CATEGORY_KEY_C3 = "c3";

	private final String CATEGORY_KEY_C4 = "c4";

	private final String CATEGORY_KEY_C5 = "c5";
	
	private NetFailShowView netFailView;

	/**
	 * Base bubble side: 70 dip, converted to pixels once in onCreateView; initState adds each
	 * category value times rate, so with a base of B px a value of 50 gives B + 35 px.
	 */
	private int fristSzie = 70;

	private float rate = 0.7f;

	/**
	 * Null until the first non-empty reply is parsed; every handler step reads it, and
	 * finish(Request) uses it to choose between the content and the failure view.
	 */
	private DCReadExperience bean;

	/**
	 * Latest scheduled count-up task; request() and requestHeader() cancel it so the counters stop
	 * while a new request is in flight.
	 */
	private MyTimerTask timerTask;

	private Timer timer;

	private IBookActivityBase ib = null;
	
	private Activity ac = null;
	
	/**
	 * Set by onUserInfoChange; request() sends nothing while it is null and asks for auto-login
	 * instead.
	 */
	private UserAccountInfo mUserInfo;			// 用户信息
	AbsAsyImageManager imgManager = AbsAsyImageManager.GetInstance();

	/**
	 * ib and ac are assigned before onCreateView because that method reads ac; the built layout is
	 * added to the container at once.
	 */
	public ReadExperienceFragment(BookFragmentActivity c,ViewGroup container) {
		super(c, container);
		ib = c;
		ac = c;
		mLayout = onCreateView(c);
		container.addView(mLayout);
	}

	protected View onCreateView(Activity c) {

		super.onCreateView(c);
		ac.getSharedPreferences(
				"temp", Activity.MODE_APPEND);

		View contentView = LayoutInflater.from(c).inflate(
				R.layout.read_experience_layout, null, false);
		loading = (LoadingView) contentView.findViewById(R.id.loading);
		win = (TextView) contentView.findViewById(R.id.win);
		scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
		
		netFailView = (NetFailShowView)contentView.findViewById(R.id.netFailView);
		head_img = (CircularImage) contentView.findViewById(R.id.head_img);
		uName = (TextView) contentView.findViewById(R.id.uName);
		readed = (TextView) contentView.findViewById(R.id.readed);
		review = (TextView) contentView.findViewById(R.id.review);
		readtime = (TextView) contentView.findViewById(R.id.readtime);
		readday = (TextView) contentView.findViewById(R.id.readday);
		
		netFailView.setOnTryAgainClickListener(this);
		refresh = (Button) contentView.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		feedBack = (LinearLayout) contentView.findViewById(R.id.feedback);
		aboutUs = (LinearLayout) contentView.findViewById(R.id.aboutus);
		checkUpdate = (LinearLayout) contentView.findViewById(R.id.checkupdate);
		
		feedBack.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);

		category = (RelativeLayout) contentView.findViewById(R.id.category);

		category1_title = (TextView) category
				.findViewById(R.id.category1_title);
		category1_value = (TextView) category
				.findViewById(R.id.category1_value);
		category2_title = (TextView) category
				.findViewById(R.id.category2_title);
		category2_value = (TextView) category
				.findViewById(R.id.category2_value);
		category3_title = (TextView) category
				.findViewById(R.id.category3_title);
		category3_value = (TextView) category
				.findViewById(R.id.category3_value);
		category4_title = (TextView) category
				.findViewById(R.id.category4_title);
		category4_value = (TextView) category
				.findViewById(R.id.category4_value);
		category5_title = (TextView) category
				.findViewById(R.id.category5_title);
		category5_value = (TextView) category
				.findViewById(R.id.category5_value);

		// Converted here only once; initState relies on fristSzie already being in pixels.
		fristSzie = Measurement.dip2px(c, fristSzie);

		// The bubbles start invisible and get their size and animation in initState when the first
		// step-0 message arrives.
		category1_ly = (LinearLayout) category1_title.getParent();
		category1_ly.setVisibility(View.INVISIBLE);
		category2_ly = (LinearLayout) category2_title.getParent();
		category2_ly.setVisibility(View.INVISIBLE);
		category3_ly = (LinearLayout) category3_title.getParent();
		category3_ly.setVisibility(View.INVISIBLE);
		category4_ly = (LinearLayout) category4_title.getParent();
		category4_ly.setVisibility(View.INVISIBLE);
		category5_ly = (LinearLayout) category5_title.getParent();
		category5_ly.setVisibility(View.INVISIBLE);
		
		lyLoveTime = (LinearLayout) contentView.findViewById(R.id.lyLoveTime);
		lovetime = (TextView) contentView.findViewById(R.id.lovetime);
		updatatime = (TextView) contentView.findViewById(R.id.updatatime);
		updatatime.setOnClickListener(this);
		cubicLineView_ly = (LinearLayout)contentView.findViewById(R.id.cubicLineView_ly);

		head_img.setBackgroundResource(R.drawable.head_default);
		// Registers for user-info changes, which trigger the data request; finish() removes the
		// registration.
		UserAccount.getInstance().attachObserver(this);
		return contentView;
	}

	/**
	 * The handler dereferences bean on every step, so the animation only starts once data is
	 * present. Each call cancels the previous Timer, starts a new one and keeps only the latest
	 * task in timerTask.
	 */
	private void starAnimation() {
		if (bean != null) {

			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timerTask = new MyTimerTask();
			timer.schedule(timerTask, 0, 10);

		}
	}

	public void LoadFragment() {
		super.LoadFragment();
		starAnimation();
		request();
	}

	/** 阅读体验(接口：4557) */
	private void request() {
		
		// Without user info the request is skipped and auto-login is started; the request is sent
		// later from onUserInfoChange once info arrives.
		if(mUserInfo != null){
			LogExt.e("我的", "请求...");
			netFailView.setVisibility(View.GONE);
			// The spinner only shows when nothing has been displayed yet; with an earlier bean the
			// old numbers stay visible during the refresh.
			if (bean == null) {
				loading.setVisibility(View.VISIBLE);
			}
			if (timerTask != null) {
				timerTask.cancel();
			}
			
			Request request = new Request(4557);
			request.setParserType(ProtocolParserType.PROTOCOL_JSON_PARSRE);
			request.setRequestCallBack(this);
			// Caching lets need2Parser compare the new payload against the stored copy and skip
			// parsing when they match.
			request.setCache(true);
			request.postItSelf();
		}else{
			LogExt.e("我的", "没用户信息...，检查登录");
			AutoLoginBusiness.autoLogin(mActivity);
		}
	}

	@Override
	public int getFunid() {
		return 4557;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			if (v == feedBack) {
				ac.startActivity(new Intent(ac,
						HelpFeedbackActivity.class));
				NorroBexStat.countAction("about_feedback");
			} else if (v == aboutUs) {
				ac.startActivity(new Intent(ac,
						HelpAboutActivity.class));
				NorroBexStat.countAction("about_about");
			} else if (v == checkUpdate) {
				VersionManager vm = new VersionManager(ib, true);
				vm.start();
				
			} else if (v == refresh) {
				SharedPreferences sp = ac.getSharedPreferences(
						"temp", Activity.MODE_APPEND);
				// Defaulting to today means the first ever press takes the same-day branch with
				// count 0 and stores count 1.
				String lastModify = sp.getString("lastModify", new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(new Date()));
				String today = new SimpleDateFormat("yyyyMMdd",Locale.CHINA).format(new Date());
				int count = sp.getInt("count", 0);
				System.out.println("last"+lastModify);
				System.out.println("today"+today);
				// On a new day the counter restarts at 1, counting the current press.
				if(today.equals(lastModify)==false){
					sp.edit().putInt("count",1).commit();
					sp.edit().putString("lastModify", today).commit();
					changeHeadImg();
				}else{
					System.out.println("count=======>"+count);
					// Allows five changes per day: counts 0 to 4 are raised to 1 to 5, and when
					// the stored count is 5 a toast refuses the change.
					if(count<5){
						System.out.println("进入次数判断");
						sp.edit().putInt("count",++count).commit();
						sp.edit().putString("lastModify", today).commit();
						changeHeadImg();
					}else
						ToastUtil.showShort(ac, "对不起，您今天的更换次数已满，请等待明天到来！");
				}
				
			}
		}
		
	}
	//修改头像按钮
	private void changeHeadImg(){
		// Math.random() is in [0, 1), so both indexes stay within 0 to length - 1.
		int imgIndex = (int) (Math.random() * headId.length);

		int nameIndex = (int) (Math.random() * nameStr.length);

		head_img.setImageDrawable(ac.getResources().getDrawable(
				headId[imgIndex]));
		uName.setText(nameStr[nameIndex]);	
		// The chosen indexes are sent as decimal strings; the avatar and name set above are shown
		// at once and then replaced by whatever the server echoes back.
		requestHeader(imgIndex+"", nameIndex+"");
	}

	private void requestHeader(String imgIndex,String nameIndex) {

		// The animation is halted while the header request runs; the finish callback below starts
		// it again.
		if (timerTask != null) {
			timerTask.cancel();
		}
		SimpleRequest request = new SimpleRequest(GlobalVar.host+"/book60/HeadImgServlet");
		
		if (imgIndex !=null&&!imgIndex.equals("")) {
			request.setPostData("headImg", "" + imgIndex);
		}
		if (nameIndex !=null&&!nameIndex.equals("")) {
			request.setPostData("headimgName", "" + nameIndex);
		}
	
		request.setRequestCallBack(new SimpleRequest.ISimpleRequestCallBack() {
			@Override
			public void notNetConnection(SimpleRequest request) {
				System.out.println("NotNet");
			}
			
			@Override
			public void handleResponse(SimpleRequest request, HttpResponse response) {
				System.out.println("handleResponse");
				try {
					int responseCode = response.getStatusLine().getStatusCode();
					// Only 200 and 206 replies are read; any other status leaves the locally
					// chosen avatar and name in place.
					if (responseCode == 200 || responseCode == 206) {
						final DataInputStream dis = new DataInputStream(response
								.getEntity().getContent());
						String str = getHeadSign(dis);
						System.out.println("str"+str);
						// The body is read on the request's callback, while the views are touched
						// on the handler's thread through this post.
						handler.post(new Runnable() {
							public void run() {
								try {
									JSONObject json = new JSONObject(str);
									// optInt returns 0 for a missing key, so an incomplete reply
									// shows the first avatar and the first name.
									int index = json.optInt("headImg");
									int index2 = json.optInt("headimgName");
									System.out.println("imgIndex:"+index+" nameIndex:"+index2);
									head_img.setImageDrawable(ac.getResources().getDrawable(
											headId[index]));
									uName.setText(nameStr[index2]);	
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void finish(SimpleRequest request) {
				System.out.println("Finish");
				starAnimation();
			}
			
			@Override
			public void error(SimpleRequest request) {
				System.out.println("Error");
			}
			
			@Override
			public boolean isRecycle() {
				return false;
			}
		});
		request.postItSelf();

	}
	/**
	 * Copies the whole stream one byte at a time until read() returns -1, gzip-inflates the bytes
	 * and decodes them as UTF-8 JSON text.
	 */
	private String getHeadSign(DataInputStream dis) throws IOException, JSONException {
		WriteStream ws = new WriteStream();
		while (true) {
			int ch;
			if ((ch = dis.read()) != -1) {
				ws.write(ch);
			} else {
				break;
			} 
		}
		byte[] data = ws.toByteArray();
		data = GZIP.inflate(data);
		String json = new String(data, "UTF-8");
		return json;
	}
	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(Request request) {
		LogExt.e("我的","网络错误");
		
	}

	/**
	 * Errors take the same path as a missing connection, which only logs; finish(Request) then
	 * shows the failure view if no bean exists yet.
	 */
	@Override
	public void error(Request request) {
		this.notNetConnection(request);
	}

	/** 请求回来的数据进入这个方法 */
	@Override
	public void handleData(final Request request, final IControl control) {
		System.out.println("IControl是否为空：" + (control == null));
		
		// Parsing and all view updates run on the handler's thread, so this callback can arrive on
		// any thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (control != null && control instanceof RawControl) {
					try {
						RawControl rawControl = (RawControl) control;
						String data = rawControl.getDatas();
						LogExt.e("我的","请求成功，" + data);

						// An empty payload keeps the previous bean and display unchanged.
						if (data == null || data.equals("")) {
							return;
						}
						// Parsing failures in the bean surface as JSONException, caught below.
						bean = new DCReadExperience(data.getBytes());

						if (bean != null) {
							scrollView.setVisibility(View.VISIBLE);
							netFailView.setVisibility(View.GONE);
						} else {
							return;
						}

						category1_title.setText(bean
								.getCategoryText(CATEGORY_KEY_C1));
						category2_title.setText(bean
								.getCategoryText(CATEGORY_KEY_C2));
						category3_title.setText(bean
								.getCategoryText(CATEGORY_KEY_C3));
						category4_title.setText(bean
								.getCategoryText(CATEGORY_KEY_C4));
						category5_title.setText(bean
								.getCategoryText(CATEGORY_KEY_C5));
						
						// An empty favourite-time string hides the whole row instead of showing a
						// blank value.
						if (bean.getLovetime().equals("")) {
							lyLoveTime.setVisibility(View.GONE);
						} else {
							 lovetime.setText(bean.getLovetime());
							 lyLoveTime.setVisibility(View.VISIBLE);
						}
						setUpdataTime(bean.getUpdateTime());
						
						// A new chart is built for each reply, and removeAllViews drops the
						// previous one so only one chart is shown at a time.
						CubicLineView cubicLineView = new CubicLineView(ac);
						cubicLineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Measurement.dip2px(ac, 170)));
						cubicLineView.setPadding(0,0,0,0);
						
						cubicLineView.setLineColor(ac.getResources().getColor(R.color._ff8400));
						cubicLineView.setVerticalLineColor(ac.getResources().getColor(R.color._bbbbbb));
						cubicLineView.setFilledColor(ac.getResources().getColor(R.color._12ff8400));
						cubicLineView.setAverageText(bean.getAveragetime());
						cubicLineView.setBackgroundColor(0xFFf5f5f5);
						cubicLineView.setPoints(bean.getHourArray());
						cubicLineView_ly.removeAllViews();
						cubicLineView_ly.addView(cubicLineView);
						// Restarts the count-up so the new numbers animate from zero.
						starAnimation();
					} catch (JSONException e) {
						notNetConnection(request);
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	   /**
	    * Accepts strings that are digits only after trimming; for example "20140101120000" and "
	    * 12 " pass, while "12a" and "" fail.
	    */
	   private boolean isNumeric(String str){
	   String regex = "[0-9]*";
	   if(str==null||str.equals("")){
		   return false;
	   }
	   Pattern pattern =Pattern.compile(regex);
	   Matcher isNum=pattern.matcher(str.trim());
	   if(isNum.matches()){
		   return true;
	   }
	   return false;
	   }
	
	/**
	 * Turns a yyyyMMddHHmmss stamp into an age label. With an interval of 93,900,000 ms, day = 1,
	 * hour = 26 - 24 = 2 and min = 1565 - 1440 - 120 = 5, giving "统计于1天2小时5分钟前". Parts equal to
	 * zero are left out, so an age under a minute gives "统计于前". A stamp that is not before the
	 * current time shows the warning text instead, and a missing or non-numeric stamp hides the
	 * label.
	 */
	private void setUpdataTime(String time) {
		try {
			if(time != null && !time.equals("") && isNumeric(time)){
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				String current = SystemTool.getCurrentTime("yyyyMMddHHmmss");
				Date date1 = df.parse(time);
				Date date2 = df.parse(current);
				if(date1.before(date2)){
					long intervalTime = date2.getTime() - date1.getTime();//获取时间差
					int day = (int)(intervalTime/(24*60*60*1000));
					int hour = ((int)(intervalTime/(60*60*1000)) - day*24);
					int min = ((int)(intervalTime/(60*1000)) - day*24*60 - hour*60);
					
					updatatime.setText("统计于" + (day>0?(day+"天"):"") + (hour > 0? hour + "小时" : "")+ (min > 0?min+"分钟":"") + "前");
					updatatime.setVisibility(View.VISIBLE);
				}else{
					updatatime.setText("你穿越了吗？系统时间不对");
					updatatime.setVisibility(View.VISIBLE);
				}
			}else{
				updatatime.setVisibility(View.GONE);
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends steps 0 to 100, one per 10 ms tick, so a full count-up takes 101 messages, about one
	 * second; after sending 100 the task cancels itself.
	 */
	class MyTimerTask extends TimerTask {
		public int step = 0;

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = step;
			handler.sendMessage(msg);
			if (step == 100) {
				this.cancel();
			}
			step++;
		}
	}

	/**
	 * Message codes are animation steps: 0 resets and sizes the bubbles, 1 to 99 show scaled
	 * values, and 100 shows the exact values.
	 */
	private Handler handler = new Handler() {
		
		private String percent = "%";
		private String zero = "0";
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				initState();
			} else if (msg.what > 0 && msg.what < 100) {
				process(msg.what);
			} else if (msg.what == 100) {
				endState();
			}
		}

		// Writes the unscaled values so the animation always ends on the exact numbers, whatever
		// rounding happened during the steps.
		protected void endState() {

			win.setText( "" + bean.getWin());
			readed.setText("" + bean.getFinishbook());
			review.setText("" + bean.getReview());
			readtime.setText(bean.getReadtime() + bean.getReadTimeUnit());
			readday.setText("" + bean.getReadday());

			category1_value.setText(bean.getCategoryValue(CATEGORY_KEY_C1)+ percent);
			category2_value.setText(bean.getCategoryValue(CATEGORY_KEY_C2)+ percent);
			category3_value.setText(bean.getCategoryValue(CATEGORY_KEY_C3)+ percent);
			category4_value.setText(bean.getCategoryValue(CATEGORY_KEY_C4)+ percent);
			category5_value.setText(bean.getCategoryValue(CATEGORY_KEY_C5)+ percent);
			
		}

		// Scales each value by step/100 and truncates it; for example a win count of 250 at step
		// 40 gives part 0.4 and shows 100. Category values go through PageBussinessTool.getInt
		// with 0 as the default.
		protected void process(float what) {

			float part = what / 100;

			win.setText("" + (int) (bean.getWin() * part));
			readed.setText("" + (int) (bean.getFinishbook() * part));
			review.setText("" + (int) (bean.getReview() * part));
			readtime.setText((int) (bean.getReadtime() * part)
					+ bean.getReadTimeUnit());
			readday.setText("" + (int) (bean.getReadday() * part));

			category1_value.setText((int) (PageBussinessTool.getInt(
					bean.getCategoryValue(CATEGORY_KEY_C1), 0) * part)
					+ percent);
			category2_value.setText((int) (PageBussinessTool.getInt(
					bean.getCategoryValue(CATEGORY_KEY_C2), 0) * part)
					+ percent);
			category3_value.setText((int) (PageBussinessTool.getInt(
					bean.getCategoryValue(CATEGORY_KEY_C3), 0) * part)
					+ percent);
			category4_value.setText((int) (PageBussinessTool.getInt(
					bean.getCategoryValue(CATEGORY_KEY_C4), 0) * part)
					+ percent);
			category5_value.setText((int) (PageBussinessTool.getInt(
					bean.getCategoryValue(CATEGORY_KEY_C5), 0) * part)
					+ percent);
		}

		// Resets the counters and sizes each bubble as a square whose side is fristSzie plus value
		// times rate, with width and height set by one chained assignment, then starts a 1000 ms
		// animation on each bubble.
		protected void initState() {
			win.setText( zero);
			readed.setText(zero);
			review.setText( zero);
			readtime.setText("0" + bean.getReadTimeUnit());
			readday.setText(zero);

			category1_value
					.setText(zero + percent);
			category2_value
					.setText(zero + percent);
			category3_value
					.setText(zero + percent);
			category4_value
					.setText(zero + percent);

			category1_ly.getLayoutParams().width = category1_ly
					.getLayoutParams().height = (int) (fristSzie + bean
					.getCategoryValue(CATEGORY_KEY_C1)
					* rate);
			category2_ly.getLayoutParams().width = category2_ly
					.getLayoutParams().height = (int) (fristSzie + bean
					.getCategoryValue(CATEGORY_KEY_C2)
					* rate);
			category3_ly.getLayoutParams().width = category3_ly
					.getLayoutParams().height = (int) (fristSzie + bean
					.getCategoryValue(CATEGORY_KEY_C3)
					* rate);
			category4_ly.getLayoutParams().width = category4_ly
					.getLayoutParams().height = (int) (fristSzie + bean
					.getCategoryValue(CATEGORY_KEY_C4)
					* rate);
			category5_ly.getLayoutParams().width = category5_ly
					.getLayoutParams().height = (int) (fristSzie + bean
					.getCategoryValue(CATEGORY_KEY_C5)
					* rate);

			AnimationUtil.setReadExperienceAnimation(category1_ly, 1000);
			AnimationUtil.setReadExperienceAnimation(category2_ly, 1000);
			AnimationUtil.setReadExperienceAnimation(category3_ly, 1000);
			AnimationUtil.setReadExperienceAnimation(category4_ly, 1000);
			AnimationUtil.setReadExperienceAnimation(category5_ly, 1000);
		}
	};

	
	/**
	 * Cancelling both the task and the timer stops the timer thread from posting steps after the
	 * fragment is destroyed.
	 */
	public void onDestroy() {
		super.onDestroy();
		
		if (timerTask != null)
			timerTask.cancel();
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void finish(Request request) {
		// The inner post waits one more pass through the handler queue, so a parse runnable that
		// handleData has already queued runs first, and the bean check sees its result.
		handler.post(new Runnable() {
			public void run() {
				loading.setVisibility(View.GONE);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(bean == null){
							scrollView.setVisibility(View.INVISIBLE);
							netFailView.setVisibility(View.VISIBLE);
						}
						else{
							scrollView.setVisibility(View.VISIBLE);
							netFailView.setVisibility(View.GONE);
						}
							
					}
				});
			}
		});
		
	}

	/**
	 * Parsing is requested only when the new payload differs from the cached file.
	 */
	@Override
	public boolean need2Parser(String path, String filename, byte[] buffer) {
		
		boolean iseq = equalsCache(path,filename,buffer);
		return !iseq;
	}
	
	/**
	 * Two payloads count as equal when the cached file and the new buffer have the same bytes.
	 * Without mounted external storage, a missing file, an
	 * empty buffer or an IO error it returns false, so the data gets parsed.
	 */
	protected boolean equalsCache(String path,String filename,byte[] buffer) {
		try {
			
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File fp = new File(path);
				File f = new File(path + filename);
				if (fp.exists() && f.exists()
						&& buffer != null && buffer.length!=0) {
					FileInputStream fi = null;
					fi = new FileInputStream(f);
					DataInputStream di_cache = new DataInputStream(fi);
					WriteStream ws_cache = new WriteStream();
					while (true) {
						int ch_cache = -1;
						if ((ch_cache = di_cache.read()) != -1) {
							ws_cache.write(ch_cache);
						} else {
							break;
						}
					}
					byte[] b_cache = ws_cache.toByteArray();
					ws_cache.close();					
					di_cache.close();
					
					// The new buffer is copied through a stream into a fresh array of the same
					// bytes for the comparison below.
					DataInputStream dis_new = new DataInputStream (new ByteArrayInputStream(buffer));
					WriteStream ws_new = new WriteStream();
					while (true) {
						int ch_new = -1;
						if ((ch_new = dis_new.read()) != -1) {
							ws_new.write(ch_new);
						} else {
							break;
						}
					}
					byte[] b_new = ws_new.toByteArray();

					ws_new.close();

					dis_new.close();

					// Arrays.equals compares the two arrays byte by byte, so equal length and
					// equal content are both needed.
					return b_cache!=null && b_new!=null && Arrays.equals(b_new, b_cache);					
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Callback for the asynchronous head-image load started in loadUserHead.
	 */
	@Override
	public void imageLoaded(Bitmap bitmap, String imgUrl) {
		if(head_img != null)
			AnimationUtil.setAntStar(head_img,bitmap);
	}

	/**
	 * The field is set on the calling thread, and the view work moves to the UI thread; a null
	 * info resets the head image and sends no request.
	 */
	@Override
	public void onUserInfoChange(final UserAccountInfo info) {
		mUserInfo = info;
		ac.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				loadUserHead();
				if(info != null){
					request();
				}										
			}
		});
	}
	/**
	 * Uses an image already in the memory cache at once; otherwise it shows the default head and
	 * loads the image asynchronously, ending in imageLoaded.
	 */
	private void loadUserHead(){
		LogExt.d("UserInfo", mUserInfo==null);
		if (mUserInfo != null) {
			LogExt.d("HeadImg", mUserInfo.getHeadimgSrc());
			LogExt.d("UserInfo", mUserInfo.toString());
		}
		if (mUserInfo != null
				&& mUserInfo.getHeadimgSrc() != null
				&& !mUserInfo.getHeadimgSrc().equals("")) {
			String src = mUserInfo.getHeadimgSrc();
			Bitmap bim = imgManager.LoadImgFromMemery(src);
			if (bim != null) {
				head_img.setImageBitmap(bim);
			} else {
				head_img.setBackgroundResource(R.drawable.head_default);
				imgManager.LoadImage(GlobalVar.bookCoverPath, src, this);
			}
		}else{
			head_img.setBackgroundResource(R.drawable.head_default);
		}
	}
	/**
	 * Detaches the observer attached in onCreateView so user-info changes stop reaching this
	 * fragment.
	 */
	public void finish(){
		UserAccount.getInstance().detachObserver(this);
		super.finish();
	}
	

	/**
	 * The retry button simply repeats request(), including its auto-login path when no user info
	 * is present.
	 */
	@Override
	public void tryAgainClickListener(View view) {
		request();
	}
	/**
	 * Back only hides a visible loading spinner and returns true in that case; otherwise it
	 * returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && loading.getVisibility() == View.VISIBLE){
			loading.setVisibility(View.GONE);
			ret = true;
		}
		return ret;
	}

	
}
