/*
 * Shows a full-screen popup that previews an image with pinch zoom, drag, tap-to-close,
 * accelerometer-driven rotation and saving to external storage. Callers set the URL, split into
 * low- and high-definition variants, and an optional caption, then call show. show runs init,
 * which uses the HD file on disk or, failing that, starts an HD download and shows the LD file or
 * a placeholder with a progress bar. onTouch rebuilds a working Matrix from savedMatrix, and
 * checkView and center clamp and re-center it after each event. The accelerometer listener runs
 * while the popup is shown and idle, and it rotates the bitmap in 90-degree steps.
 */
package com.norrobex.ggplug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.GlobalVar;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.ImageUrlUtil;
import com.norrobex.util.MD5;
import com.norrobex.util.MediaScanner;
import com.norrobex.util.ToastUtil;
import com.norrobex.util.Util;
import com.evrotia.zeroreader.R;

import java.io.File;

/**
 * 图片预览类
 *
 */
public class ImagePopup extends PopupWindow implements View.OnTouchListener, 
                                                       AbsAsyImageManager.AsyncImageLoadedCallBack, 
                                                       SensorEventListener,
                                                       View.OnClickListener {
	private Context mContext;
	private ImageView imgv;
	private TextView imgText;
	private RelativeLayout imgt;
	private View contentView ;
	private ProgressBar pbar;
	private View saveBtn;
	private Bitmap bm;
	private int imgWidth ;
	private int imgHeight ;
	private PointF point0 = new PointF(); 
	private PointF pointM = new PointF(); 
	/**
	 * Finger spacing in px below which a second pointer neither starts nor continues a zoom,
	 * keeping oldDist away from near-zero values.
	 */
	private final float ZOOM_MIN_SPACE = 10f;         //放大(缩小)手势距离触发放大功能
	private final int NONE = 0;                      //表示没有手势
	private final int DRAG = 1;                      //表示按下一个手指拖动状态
	private final int ZOOM = 2;                      //表示按下二个手指缩放状态
	private int mode = NONE;
	private float oldDist;                            //缩放前图片双指距离
	private float dxy;                                //手指触屏后出现的相对位移
	private float sxy;                                //相对oldDist的变化量
	private Matrix matrix = new Matrix();             //用来缩放图片及移位
	private Matrix savedMatrix = new Matrix();        //用来保存matriX的临时变量
	/**
	 * Fit-to-screen scale from getMinScale; zooming below it snaps back to it.
	 */
	private float minScale = 1f;                      
	private float maxScale = 10f;                     
	private float currentScale = 1f;                  
	/**
	 * Maximum movement in px for a release to count as a tap that closes the popup.
	 */
	private final float DISP = 10f;  
	/**
	 * Set only by checkView during a zoom, so an image at its initial fit cannot be dragged until
	 * a pinch leaves it at or above minScale.
	 */
	private boolean canDrag = false;                              
	private int displayWidth;
	private int displayHeight;
	private String mImgUrl;
	private String mLowImgUrl;
    private String mText = "";
    private Bitmap saveBm;
	
	private SensorManager senorMgr;
	
	//屏幕旋转角变量
	private final int FORWARD = 0;
	private final int LEFT = 1;
	private final int RIGHT = 3;
	/**
	 * Orientation the current bitmap is drawn for; the difference between two codes times 90 is
	 * the rotation applied, e.g. FORWARD to RIGHT is (3 - 0) * 90 = 270 degrees.
	 */
	private int SCREEN_MODE = FORWARD;
	/**
	 * Timestamps throttle sensor handling to one reading per 500 ms.
	 */
	private long lastTimeMillis = 0;
	private long curTimeMillis = 0;
	/**
	 * Previous z reading, used to skip readings that jump by more than 2.
	 */
	private float lastAZ = 0;
	
	public ImagePopup(Context context){
		super(context);
		mContext = context;
		// The context must be an Activity; the display size is read once here and used both as the
		// popup size and as the area the image is fitted to.
		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay(); 
		displayWidth = display.getWidth(); 
		displayHeight = display.getHeight(); 
		senorMgr = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);    
		contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ggplug_image_popup, null);
		pbar =(ProgressBar)contentView.findViewById(R.id.pb_bar);
		saveBtn = contentView.findViewById(R.id.img_save);
		saveBtn.setOnClickListener(this);
		imgText = (TextView)contentView.findViewById(R.id.img_text);
		imgt = (RelativeLayout)contentView.findViewById(R.id.imgt);
	}
	
	/**
	 * 设置预览图
	 * @param bm
	 */
	public void setBitmap(Bitmap bm){
		this.bm = bm;
	}
	
	/**
	 * 设置预览图url
	 * @param String imgUrl
	 */
	public void setImgUrl(String imgUrl){
		mLowImgUrl = ImageUrlUtil.getLD(imgUrl);
		mImgUrl = ImageUrlUtil.getHD(imgUrl);
	}
	
	/**
	 * 设置图片显示文本
	 * @param String text
	 */
	public void setText(String text){
		// Captions containing .jpg or .png in any case are blanked; e.g. "Cover.JPG" gives an
		// empty caption. text must not be null.
		String textTmp = text.toLowerCase();
		if(textTmp.contains(".jpg") || textTmp.contains(".png")){
			mText = "";
		}else{
			mText = text;
		}
	}
	
	/**
	 * 显示图片
	 */	
	public void show(){
		// init runs first so the image and matrix are ready before the popup appears.
		init();
		senorMgr.registerListener(this, senorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		imgText.setText(mText);
		setContentView(contentView);
		setWidth(displayWidth);
		setHeight(displayHeight);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.popupWindowAnimation);
		View parentView = ((Activity)mContext).findViewById(android.R.id.content);
		showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void dismiss() {
		// The sensor is unregistered before closing so rotation events stop reaching a hidden
		// popup.
		senorMgr.unregisterListener(this);
		super.dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView imgv = (ImageView) v;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture snapshots the matrix, anchors at the touch point, resets the moved
			// distance and pauses rotation so a bitmap swap cannot interrupt the gesture.
			savedMatrix.set(matrix);
			point0.set(event.getX(), event.getY());
			dxy = 0;
			mode = DRAG;
			senorMgr.unregisterListener(this);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			if(oldDist > ZOOM_MIN_SPACE) {
				savedMatrix.set(matrix);
				setMidPoint(event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the gesture returns to drag with the remaining finger as the
			// new anchor. If pointer 0 left, the other finger is at index 1 in this event;
			// otherwise index 0 remains.
			savedMatrix.set(matrix);
			mode = DRAG;  
			int pointerId = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;  
			if (event.getPointerCount() > 1) { 
				switch(pointerId){
				case 0:
					point0.set(event.getX(1), event.getY(1));
					break;
				default:
					point0.set(event.getX(), event.getY());
					break;
				}  
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Distance from the anchor, checked on release to tell a tap from a drag.
			dxy = spacing(event.getX(), event.getY(), point0.x, point0.y);
			whenMove(event); 
			break;
		case MotionEvent.ACTION_UP:
			// A release within 110 ms of the press that moved at most DISP px is a tap and closes
			// the popup; any other release resumes sensor listening.
			if(event.getEventTime() - event.getDownTime() < 110 && dxy <=DISP && this != null){
				dismiss();
			}else{
				senorMgr.registerListener(this, senorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
			}
			break;
		}
		imgv.setImageMatrix(matrix);
		checkView();
		return true;
	}
	
	/**
	 * Loads the HD file from disk and, on a miss, starts an HD download, then falls back to the LD
	 * file and then to a placeholder. saveBm is set only for a real image, so the placeholder is
	 * never saved. The bitmap is then scaled to fit and centered.
	 */
	private void init(){
		imgv = (ImageView)contentView.findViewById(R.id.imgv);
		bm = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, mImgUrl);
		if(bm == null){
			AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, mImgUrl, this, false, true);
			bm = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, mLowImgUrl);
			if(bm == null){
				BitmapDrawable bd = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.favorites_nopicture_icon);
				bm = bd.getBitmap();
			}else{
				saveBm = bm;
			}
			pbar.setVisibility(View.VISIBLE);
		}else{
			saveBm = bm;
		    // Touch handling is attached only when the HD image was found on disk here.
		    imgv.setOnTouchListener(this);
		}
		imgWidth = bm.getWidth();
		imgHeight = bm.getHeight();
		imgv.setImageBitmap(bm);
		minScale = getMinScale();
		matrix.setScale(minScale, minScale);
		center();
		imgv.setImageMatrix(matrix);
	}
	
	/**
	 * Each move rebuilds from savedMatrix, so translation and scale are relative to the gesture
	 * start rather than compounded per event.
	 */
	private void whenMove(MotionEvent event){
		switch (mode) {
		case DRAG:
			if(canDrag){
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - point0.x, event.getY() - point0.y);
			}
			break;
		case ZOOM:
			float newDist = spacing(event);
			if (newDist > ZOOM_MIN_SPACE) {
				matrix.set(savedMatrix);
				// e.g. fingers moving from 100 px to 150 px apart give sxy = 1.5 around the
				// midpoint.
				sxy = newDist /oldDist;
				matrix.postScale(sxy, sxy, pointM.x, pointM.y);
			}
			break;
		}

	}
	
	private float spacing(MotionEvent event) {  
		float x = event.getX(0) - event.getX(1);  
		float y = event.getY(0) - event.getY(1);  
		return (float)Math.sqrt(x * x + y * y);  
	}  
	
	private float spacing(float x0, float y0, float x1, float y1) { 
		float x = Math.abs(x0 - x1);  
		float y = Math.abs(y0 - y1);  
		return (float)Math.sqrt(x * x + y * y);  
	}  
	
	private void setMidPoint(MotionEvent event) {  
		float x = event.getX(0) + event.getX(1);  
		float y = event.getY(0) + event.getY(1);  
		pointM.set(x/2, y/2);  
	}  
	
	/**
	 * For each axis, an image smaller than the display is centered, while a larger one is shifted
	 * only to close a gap at an edge. e.g. with display width 1080, scaled width 540 and left 0,
	 * dx = 540 - 270 - 0 = 270.
	 */
	private void center(){
		RectF rect = new RectF(0, 0, imgWidth, imgHeight); 
		matrix.mapRect(rect);
		float width = rect.width();
		float height = rect.height();
		float dx = 0, dy = 0;
		if(width < displayWidth){
			dx = displayWidth / 2 - width / 2 - rect.left; 	
		}else if(rect.left > 0){ 
			dx = -rect.left;
		}else if(rect.right < displayWidth){
			dx = displayWidth - rect.right;
		}
		if(height < displayHeight){ 
			dy = displayHeight / 2 - height / 2 - rect.top;   	
		}else if(rect.top > 0){
			dy = -rect.top;
		}else if(rect.bottom < displayHeight){
			dy = displayHeight - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}
	
	
	/**
	 * Limits apply only in ZOOM mode: below the fit scale the matrix resets to fit and dragging
	 * turns off, and above maxScale the gesture-start matrix is restored. center runs after every
	 * event.
	 */
	private void checkView(){
		currentScale = getCurrentScale();
		if (mode == ZOOM) {
			if (currentScale < minScale) {
				matrix.setScale(minScale, minScale);
				canDrag = false;
			}else{
				canDrag = true;
			}
			if (currentScale > maxScale) {
				matrix.set(savedMatrix);
			}
		}
		center();
	}
	
	private float getCurrentScale(){
		float[] values = new float[9];  
	    matrix.getValues(values);
		// Scales are only ever uniform and rotation goes into the bitmap, so MSCALE_X equals the
		// current zoom.
		return values[Matrix.MSCALE_X];
	}
	
	private float getMinScale(){
		float sx = (float) displayWidth / imgWidth;
		float sy = (float) displayHeight / imgHeight;
		// The smaller ratio fits the whole image; e.g. a 1080x1920 display and a 2000x1000 image
		// give sx 0.54 and sy 1.92, so 0.54 is used.
		return  sx < sy ? sx : sy;
	}
	
	/**
	 * 获取传感器矢量与当前屏幕正方向的角度
	 */
	 private int getDegrees(double axis1, double axis2){
		double len = Math.sqrt((double) axis1 * axis1 + (double) axis2 * axis2);
		// The cosine is measured against axis2 and clamped to [-1, 1] against rounding before
		// acos.
		double cos = axis2 / len;
		if (cos > 1) {
			cos = 1;
		} else if (cos < -1) {
			cos = -1;
		}
		double rad = Math.acos(cos);
		// A negative axis1 mirrors the angle into the 180-360 degree half, so the result spans a
		// full turn.
		if (axis1 < 0) {
			rad = 2 * Math.PI - rad;
		}
		// getRotation counts quarter-turns (0-3), so each step subtracts 90 degrees and the result
		// can be negative.
		double uiRad = Math.PI / 2 * ((Activity)mContext).getWindowManager().getDefaultDisplay().getRotation();
		rad -= uiRad;
		return (int) (180 * rad / Math.PI);  
	 }

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void imageLoaded(Bitmap imageBitmap, String imgUrl) {
		// A null result only shows a failure toast. Otherwise, on the UI thread, orientation
		// resets to FORWARD, the caption is shown and init reloads from disk and refits.
		pbar.setVisibility(View.GONE);
		if(imageBitmap == null){
     		ToastUtil.show(mContext, "加载原图失败", Toast.LENGTH_LONG);
     	}else{
     		((Activity)mContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					bm = imageBitmap;
					saveBm = bm;
					SCREEN_MODE = FORWARD;
					imgt.setVisibility(View.VISIBLE);
					init();
				}
     			
     		});
     	}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(Sensor.TYPE_ACCELEROMETER != event.sensor.getType()){  
		    return;  
		}  
		curTimeMillis = System.currentTimeMillis();
		// Readings within 500 ms of the last handled one are dropped.
		if(curTimeMillis - lastTimeMillis <= 500){
			return;
		}
		lastTimeMillis = curTimeMillis;
		float[] values = event.values;   
		float ax = values[0];   
		float ay = values[1];   
		float az = values[2];
		//Z轴值在9.7到9.9之间或与上次相比变化超过2时不处理
		if((az <= 9.7 || az >= 9.9) && Math.abs(lastAZ - az) <= 2.0f){
			int degrees4yz = getDegrees(ay, az);
			int degrees4xz = getDegrees(ax, az);
			int degrees = 0;
			int CUR_SCREEN = FORWARD;
			lastAZ = az;
			// When the x-z angle is outside plus or minus 30 degrees, the x-y angle picks the
			// orientation: 0-25 is forward, 75-115 left, 245-295 right. 155-190 is ignored, and
			// any other angle stays FORWARD.
			if(degrees4xz > 30 && degrees4xz < 330){
				degrees = getDegrees(ax, ay);
				if(degrees >= 0 && degrees <= 25){
					CUR_SCREEN = FORWARD;
				}else if(degrees >= 75 && degrees <= 115){
					CUR_SCREEN = LEFT;
				}else if(degrees >= 155 && degrees <= 190){
					return;
				}else if(degrees >= 245 && degrees <= 295){
					CUR_SCREEN = RIGHT;
				}
			}else if(degrees4yz > 35 && degrees4yz < 225){
				CUR_SCREEN = FORWARD;
			}else{
				CUR_SCREEN = SCREEN_MODE;
			}
			if(CUR_SCREEN != SCREEN_MODE){
				// e.g. LEFT (1) to RIGHT (3) gives i = 2, a 180-degree turn; going back gives -2.
				int i = CUR_SCREEN - SCREEN_MODE;
				SCREEN_MODE = CUR_SCREEN;
				Matrix nMatrix = new Matrix();
				nMatrix.postRotate(i * 90);
				// The rotated copy replaces bm, so turns build on the current bitmap, and the zoom
				// resets to the new fit scale. saveBm is untouched, so a saved file keeps its
				// loaded orientation.
				bm = Bitmap.createBitmap(bm, 0, 0,bm.getWidth(),bm.getHeight(),nMatrix,true);
				imgWidth = bm.getWidth();
				imgHeight = bm.getHeight();
				imgv.setImageBitmap(bm);
				minScale = getMinScale();
				matrix.setScale(minScale, minScale);
				center();
				imgv.setImageMatrix(matrix);
				if(CUR_SCREEN == FORWARD){
					imgt.setVisibility(View.VISIBLE);
				}else{
					imgt.setVisibility(View.GONE);
				}
			}
		}else{
			lastAZ = az;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.img_save){
			String picPath = Environment.getExternalStorageDirectory() + "/" + "ZeroReader" + "/" + "picture" + "/" ;
			File path = new File(picPath);
			if (!path.exists()) {
				path.mkdirs();
			}
			// The file name is the MD5 of the HD URL, so saving the same image again overwrites
			// one file.
			String filePath = picPath + MD5.getInstance().encode(mImgUrl) + ".jpg";
			// Nothing is saved when no real image is loaded (saveBm null, e.g. only the
			// placeholder shown). On success the media scanner is given the new JPEG.
			if(saveBm != null && Util.saveBitmapToFile(saveBm, filePath)){
				ToastUtil.showLong(mContext, "保存成功\n\r图片路径：" + filePath);
				MediaScanner scanner = new MediaScanner(mContext);
				scanner.setFilePath(filePath);
				scanner.setFileType("image/jpeg");
				scanner.scanFile();
			}else{
				ToastUtil.showLong(mContext, R.string.tips_save_fail);
			}
		}
	}
	
}
