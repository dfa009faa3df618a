/*
 * Lets the user search for songs and choose which to download. A search click shows a progress
 * dialog and starts a thread that calls getJujingDownloadList with the URL-encoded query. The
 * thread posts the result list to the handler, which builds a MyAdapter on the UI thread and
 * dismisses the dialog. Item clicks toggle a row's checkbox and record it in MyAdapter.isSelected.
 * The download button turns the checked rows into maps, returns them through setResult and
 * finishes the activity. The list field is written by the worker thread and read by the UI
 * listeners.
 */
package com.valnorix.flydoumusic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mydownload extends Activity {
	private EditText input;
	private Button searchbutton;
	private Button downloadbutton;
	ListView listview;
	Thread thread;
	Handler handler;
	// 数据容器
	MyAdapter downloadadpter;
	Baidusongsserch jujingsearch = new Baidusongsserch();
	private ProgressDialog dialog;
	// 存放音乐信息对象
	private List<Songinfo> list = null;
	// 存放音乐数据
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();
	// 存放下载音乐数据
	private ArrayList<HashMap<String, Object>> downloadarraylist = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysearch);
		// 获得控件
		downloadbutton = (Button) findViewById(R.id.downloadbutton);
		searchbutton = (Button) findViewById(R.id.search);
		input = (EditText) findViewById(R.id.input);
		input.clearFocus();
		listview = (ListView) findViewById(R.id.downloadlistview);

		// 得到UI线程
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 适配器
				downloadadpter = new MyAdapter(Mydownload.this,
						(List<Songinfo>) msg.obj);
				// 设置适配器到ListView
				listview.setAdapter(downloadadpter);
				// 取消dialog
				dialog.dismiss();
				super.handleMessage(msg);
			}
		};
		// 另启线程
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// UTF-8 is a charset every Java platform must support, so the encode call does not
				// fail in practice.
				try {
					// 存放音乐信息
					list = jujingsearch
							.getJujingDownloadList("http://www.top100.cn/search/?act=allsong&keyword="
									+ URLEncoder.encode(input.getText()
											.toString(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The message's what value 0 is not read; only obj, the result list, is used.
				handler.obtainMessage(0, list).sendToTarget();
			}
		};
		searchbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadarraylist.clear();
				// 显示ProgressDialog
				dialog = ProgressDialog.show(Mydownload.this, "正在搜索歌曲",
						"请稍等。。马上呈现您想听的歌曲", true, true);
				Mydownload.this.thread = new Thread(runnable);
				Mydownload.this.thread.start();
			}
		});

		listview.setItemsCanFocus(false);
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is the ViewHolder that MyAdapter.getView stored on the row view.
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
				// 改变CheckBox的状态
				holder.cBox.toggle();
				// 将CheckBox的选中状态记录下来
				MyAdapter.isSelected.put(position, holder.cBox.isChecked());
			}
		});
		// 下载按钮监听事件
		downloadbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 将用户选择的歌曲数据传递给主窗口
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						// Index i lines up with adapter position because MyAdapter makes exactly
						// one row per list element, in list order.
						if (MyAdapter.isSelected.get(i)) {
							HashMap<String, Object> hashmap = new HashMap<String, Object>();
							hashmap.put("songname", list.get(i).getSongname());
							hashmap.put("singer", list.get(i).getSinger());
							hashmap.put("downloadstatus", "正在下载");
							hashmap.put("downloadurl", list.get(i)
									.getFinalDownloadUrl());
							arraylist.add(hashmap);
						}
					}
					Intent intent = new Intent(Mydownload.this,
							BaidusongsActivity.class);
					// The list is passed as a Serializable extra under the key "downloadbundle",
					// with each selected song's download URL and a downloading status.
					intent.putExtra("downloadbundle", arraylist);
					Mydownload.this.setResult(RESULT_OK, intent);
				}
				// When no search has produced a list, no result is set and the caller receives
				// RESULT_CANCELED by default.
				Mydownload.this.finish();
			}
		});
	}
}
