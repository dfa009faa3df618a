/*
 * Shows an ad's details, passed in the launching Intent's extras, and reports a view event. It
 * then refreshes the matching push notification and starts two worker threads. onCreate resolves
 * every layout and view id by name at runtime, fills the text views from the extras and binds a
 * Gallery holding one bundled picture. startDownload builds a DownloadConfig from a download URL,
 * hands it to DownloadManager and reports a download event. State is shared through instance
 * fields (adId, pushId, from, appName, baseApp, notificationManager) that onCreate fills before it
 * starts the two threads, and onStop saves the cache through CacheManager.
 */
package com.elmefen.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmefen.adapter.Picture_ListAdapter;
import com.elmefen.base.BaseApp;
import com.elmefen.base.core.CacheManager;
import com.elmefen.base.core.DownloadConfig;
import com.elmefen.base.utils.DownloadManager;
import com.elmefen.base.utils.LogUtils;
import com.elmefen.base.utils.StringUtils;
import com.elmefen.base.utils.SuggestEvent;
import com.elmefen.psj.data.AdConfig;
import com.elmefen.psj.data.AdInfo;
import com.elmefen.psj.factory.AdInfoFactory;
import com.elmefen.psj.push.PushSettings;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 广告详情页面
 * */

public class Detail_Page extends Activity {

	private TextView nameView;
	private TextView remarksView;
	private TextView sizeView;// 大小
	private TextView versionView;// 版本
	private TextView sloganView;
	private TextView amountView;

	private String remarks;
	private String adwords;
	String logos;
	private String version;
	private String tag;
	private String size;
	Bitmap bitmap;

	Gallery gallery;
	private List pictureList;
	private Bitmap pictureBitmap;

	ImageView topImage;

	NotificationManager notificationManager;

	String pendingText = null;
	List items = null;
	BaseApp baseApp;

	/**
	 * Reads as 0 when the extra is absent; a zero id skips event reporting, and a positive id with
	 * no baseApp triggers a second init.
	 */
	int pushId;
	int adId;
	/**
	 * Defaults to fromPush and is overwritten from the "from" extra with the same default; it
	 * picks which event is reported and is passed along with the download event.
	 */
	int from = fromPush;
	private Thread loaderThread;
	private Thread downloadThread;
	String iconUrl;
	String appName;

	Handler handler;
	private Context appContext;
	private Bundle extras;

	String downloadUrl;
	AppManager appManager;

	private int layoutId;// 连接xml文件并设置标识
	private int topImageId;
	private int nameId;
	private int versionId;
	private int sloganId;
	private int sizeId;
	private int amountId;
	private int remarksId;
	private int galleryId;
	private int downloadButtonId;

	int pictureLayoutId;
	int pictureImageId;

	/**
	 * Values of from; onCreate and notifyPush compare against these fields, so changing one
	 * changes which branch reports.
	 */
	public static int fromBanner = 1;
	public static int fromPush = 2;

	/**
	 * The threads and the handler are created once per Activity instance and get a reference to
	 * it; the threads are only started at the end of onCreate.
	 */
	public Detail_Page() {
		loaderThread = new LoaderThread(this);
		downloadThread = new DownloadThread(this);
		handler = new PushHandler(this);
	}

	/**
	 * Opens the URL, decodes the whole buffered stream into a Bitmap and returns it; returns null
	 * when the URL is malformed, the connection or read fails, or the data can't be decoded.
	 */
	static Bitmap downloadBitmap(String url) {

		Bitmap bitmap = null;
		URL aURL = null;
		try {
			aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Shared by all instances for the life of the process; the getter hands out this same set, so
	 * changes made through it are seen everywhere.
	 */
	private static Set pendingDownloads = new HashSet();

	public static Set getPendingDownloads() {
		return pendingDownloads;
	}

	private static void setPendingDownloads(Set pendingDownloads) {
		Detail_Page.pendingDownloads = pendingDownloads;
	}

	/**
	 * Runs the same refresh sequence as the end of onCreate: it updates and saves the config,
	 * reports the view event when pushId is nonzero, re-inits when a positive pushId has no
	 * baseApp, then updates or re-posts the notification. It reads appManager, which is only
	 * assigned in onCreate.
	 */
	private void notifyPush() {
		baseApp = appManager.getBaseApp();
		AdConfig.update(baseApp);
		PushSettings.save(baseApp);

		// pushId不为0时上报事件
		if (pushId != 0) {
			LogUtils.info(AppManager.TAG, "pushId  " + pushId + "   adId  " + adId);
			if (from == fromPush) {
				SuggestEvent suggestion = new SuggestEvent(6, fromPush, adId);
				SuggestManager.getManager().report(suggestion, null, baseApp);
			} else if (from == fromBanner) {
				SuggestEvent suggestion = new SuggestEvent(2, fromBanner, adId);
				SuggestManager.getManager().report(suggestion, null, baseApp);
			}
		}
		// 生成新的baseApp
		if (pushId > 0 && baseApp == null) {
			appContext = this.getApplicationContext();
			appManager.init(appContext);
		}
		// 更新通知状态
		Notification notification = SuggestManager.getNotification(pushId);
		// With no stored notification for pushId, SuggestManager rebuilds it from the ad;
		// otherwise the stored one, with its flags cleared, is re-posted under the same id and
		// replaces the one shown.
		if (notification == null) {
			AdInfo adInfo = AdInfoFactory.getInstance(baseApp).getAdInfo(adId);
			SuggestManager.getManager().updateNotification(adInfo, baseApp, pushId, null);
		} else {
			// 清除常驻通知状态
			notification.flags = 0;
			// Prefers the notification manager held by baseApp and falls back to the system
			// service when that gives null.
			if (appManager.getBaseApp() != null)
				notificationManager = appManager.getBaseApp().getNotificationManager();
			if (notificationManager == null)
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// 根据push的id重新发出通知
			notificationManager.notify(pushId, notification);
		}
	}

	
	/**
	 * Builds the download config from the URL, starts it, then reports the event. Example: a URL
	 * ending in "/app.apk?adid=12&appname=a%20b" gives file name "app.apk", adId 12 and, when
	 * appName is empty, the name "a b".
	 */
	void startDownload(String url) {
		DownloadConfig config = new DownloadConfig();
		config.setUrl(url);
		// 获取存储文件名
		int index = url.lastIndexOf("?");
		// The file name is the text between the last slash and the last "?"; with no slash,
		// lastIndexOf gives -1 and the name starts at index 0.
		if (index >= 0)
			config.setFileName(url.substring(url.lastIndexOf("/") + 1, index));

		else
			config.setFileName(url.substring(url.lastIndexOf("/") + 1));

		// 获取adId
		index = url.indexOf("adid=");
		if (index >= 0) {
			index += 5;
			String rest = url.substring(index);
			int index2 = rest.indexOf("&");
			String adIdText = rest;
			// Because the test is index2 > 0, an "&" right after "adid=" keeps the whole
			// remainder, which then fails to parse.
			if (index2 > 0)
				adIdText = rest.substring(0, index2);

			// A non-numeric value is dropped silently and setAdId is not called.
			try {
				config.setAdId(Integer.parseInt(adIdText));
			} catch (NumberFormatException e) {
			}
		}

		// 获取appName
		if (StringUtils.isEmpty(appName)) {
			index = url.indexOf("appname=");
			if (index >= 0) {
				index += 8;
				String rest = url.substring(index);
				int index2 = rest.indexOf("&");
				String appNameText = rest;
				if (index2 > 0)
					appNameText = rest.substring(0, index2);
				config.setAppName(java.net.URLDecoder.decode(appNameText));
			}
		} else {
			config.setAppName(appName);
		}
		// 设置config的其他属性
		try {
			// Saves under a wap3 folder on external storage; if the canonical path fails, the
			// error is printed and the config goes on without this save path.
			config.setSavePath(Environment.getExternalStorageDirectory()
					.getCanonicalPath() + "/wap3/");
			config.initSavePath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (appManager.getBaseApp() != null)
			notificationManager = appManager.getBaseApp().getNotificationManager();
		if (notificationManager == null)
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// adInfo is looked up by this page's adId, not the one parsed from the URL, and supplies
		// the download notification.
		AdInfo adInfo = AdInfoFactory.getInstance(baseApp).getAdInfo(adId);
		config.setNotification(DownloadManager.createNotification(adInfo));
		DownloadManager.start(config, adInfo);
		
		// Reported after the download is started, carrying the page's from value.
		SuggestManager.getManager().report(
				new SuggestEvent(3, from,
						adId), null, baseApp);
	}


	
	/** 当加载活动时执行这个方法（相当于activity的入口） */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 还没有baseApp时（如进程重启后点开通知）先生成
		AppManager.getInstance().init(getApplicationContext());
		// init runs before getBaseApp, and the id lookups below call app directly, so they rely on
		// init having produced one.
		BaseApp app = AppManager.getInstance().getBaseApp(); // 单例模式

		// Every layout and view id is looked up by name; getIdentifier returns 0 for a missing
		// name, the matching view then comes back null and the setText calls below throw.
		layoutId = app.getApplicationContext().getResources()
				.getIdentifier("elmefen_detail_page", "layout", // 布局xml文件的名字
						app.getApplicationContext().getPackageName());

		pictureLayoutId = app.getApplicationContext().getResources()
				.getIdentifier("elmefen_picture", "layout", // 布局xml文件的名字
						app.getApplicationContext().getPackageName());
		// 获取界面组件
		topImageId = app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_top", // 界面图片的名字
						"id", app.getApplicationContext().getPackageName());

		nameId =  app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_name",
						"id", app.getApplicationContext().getPackageName());

		versionId = app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_version",
						"id", app.getApplicationContext().getPackageName());

		sloganId = app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_slogans",
						"id", app.getApplicationContext().getPackageName());

		sizeId = app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_m",
						"id", app.getApplicationContext().getPackageName());

		amountId = app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_amount",
						"id", app.getApplicationContext().getPackageName());

		remarksId = app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_remarks",
						"id", app.getApplicationContext().getPackageName());

		galleryId = app.getApplicationContext().getResources()
				.getIdentifier(
						"elmefen_detail_page_gallery",
						"id", app.getApplicationContext().getPackageName());

		downloadButtonId = app.getApplicationContext()
				.getResources()
				.getIdentifier(
						"elmefen_detail_page_download_button",
						"id", app.getApplicationContext().getPackageName());

		pictureImageId = app.getApplicationContext()
				.getResources()
				.getIdentifier(
						"elmefen_picture_imageView", // 界面图片的名字
						"id", app.getApplicationContext().getPackageName());

		// The content view must be set before findViewById; the extras are read once here.
		setContentView(layoutId);
		extras = getIntent().getExtras();

		// 设置appContext
		appManager = AppManager.getInstance();
		BaseApp currentApp = appManager.getBaseApp();
		if (currentApp != null)
			appContext = currentApp.getApplicationContext();
		else
			appContext = this.getApplicationContext();
		// init is called again with the base app's context if one exists, else with this
		// application's context.
		appManager.init(appContext);

		// 获取界面控件
		topImage = (ImageView) findViewById(topImageId);

		nameView = (TextView) findViewById(nameId);
		versionView = (TextView) findViewById(versionId);
		sloganView = (TextView) findViewById(sloganId);
		sizeView = (TextView) findViewById(sizeId);
		amountView = (TextView) findViewById(amountId);
		remarksView = (TextView) findViewById(remarksId);
		gallery = (Gallery) findViewById(galleryId);

		// 在此对应下载量的填充做处理方法
		// 模拟下载量方法开始，用随机数作下载量
		amountView.setText(String.valueOf((int) (Math.random() * 99999)));
		// 模拟下载量方法结束

		if (extras != null) {
			size = extras.getString("size");
			tag = extras.getString("tag");
			remarks = extras.getString("remarks");
			adwords = extras.getString("adwords");
			version = extras.getString("version");

			iconUrl = extras.getString("iconUrl");
			appName = extras.getString("appName");
			adId = extras.getInt("adId");
			downloadUrl = extras.getString("downloadUrl");
			logos = extras.getString("logos");
			pushId = extras.getInt("pushId");
			// Missing int extras read as 0, so pushId and adId are 0 without them; from falls back
			// to fromPush.
			from = extras.getInt("from", fromPush);
		}

		// 做一系列赋值操作，将传过来的值填写到对应的textview上

		if (tag != null && !tag.contains("null"))
			nameView.setText(tag);

		// Each text is skipped when it is null or contains "null" anywhere, so text such as
		// "annulled" is left out too.
		if (version != null && !version.contains("null"))

			versionView.setText(" 版本:" + version);

		if (adwords != null && !adwords.contains("null"))
			sloganView.setText(adwords);

		// A size of "12.5" shows as "12.5MB"; a missing size shows " MB".
		if (size != null && !size.contains("null"))
			sizeView.setText(size + "MB");
		else
			sizeView.setText(" MB");

		if (remarks != null && !remarks.contains("null")) {
			// Turns each "<br/>" into a line break and each run of six "&nbsp;" into six spaces.
			remarksView.setText(remarks.replace("<br/>", "\n").replace(
					"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", "      "));
		}

		// 下载按钮监听事件
		this.findViewById(downloadButtonId)
				.setOnClickListener(new ButtonClickListener(this));

		// Nothing in onCreate assigns bitmap, so this shows whatever the field holds at this
		// point.
		topImage.setImageBitmap(bitmap);

		items = new ArrayList();

		pictureList = new ArrayList();

		// The gallery starts with a single drawable taken from the com.valnorix.flydoumusic
		// resources.
		pictureBitmap = BitmapFactory.decodeResource(getResources(),
				com.valnorix.flydoumusic.R.drawable.music4);
		pictureList.add(pictureBitmap);

		// gallery的适配器
		gallery.setAdapter(new Picture_ListAdapter(this, pictureLayoutId,
				pictureImageId, pictureList));

		// baseApp is read again after the init calls above; the steps that follow are the same as
		// in notifyPush.
		baseApp = appManager.getBaseApp();
		// 更新配置信息，并保存
		AdConfig.update(baseApp);
		PushSettings.save(baseApp);

		// pushId不为0时上报事件
		if (pushId != 0) {
			LogUtils.info(AppManager.TAG, "pushId  " + pushId + "   adId  " + adId);
			if (from == fromPush) {
				SuggestEvent suggestion = new SuggestEvent(6, fromPush, adId);
				SuggestManager.getManager().report(suggestion, null, baseApp);
			} else if (from == fromBanner) {
				SuggestEvent suggestion = new SuggestEvent(2, fromBanner, adId);
				SuggestManager.getManager().report(suggestion, null, baseApp);
			}
		}

		// 生成新的baseApp
		if (pushId > 0 && baseApp == null) {
			// Only a positive pushId re-inits here; a negative one still reports events but skips
			// this.
			appContext = this.getApplicationContext();
			appManager.init(appContext);
		}

		// 更新通知状态
		Notification notification = SuggestManager.getNotification(pushId);
		if (notification == null) {
			AdInfo adInfo = AdInfoFactory.getInstance(baseApp).getAdInfo(adId);
			SuggestManager.getManager().updateNotification(adInfo, baseApp, pushId, null);
		} else {
			// 清除常驻通知状态
			notification.flags = 0;
			if (appManager.getBaseApp() != null)
				notificationManager = appManager.getBaseApp().getNotificationManager();
			if (notificationManager == null)
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// 根据push的id重新发出通知
			notificationManager.notify(pushId, notification);
		}

		// Started last, so every field above is filled first; both starts sit in one try, so a
		// failure on the first skips the second and is only printed.
		try {
			loaderThread.start();
			downloadThread.start();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		LogUtils.debug(AppManager.TAG, "PushPageView => onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		LogUtils.debug(AppManager.TAG, "PushPageView => onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		LogUtils.debug(AppManager.TAG, "PushPageView => onStop");
		// The cache is saved on every stop, using the baseApp read in onCreate.
		CacheManager.save(baseApp);
		super.onStop();
	}

}
