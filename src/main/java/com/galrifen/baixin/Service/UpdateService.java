/*
 * Checks for a newer app version and installs it. onStartCommand starts getXml, which fetches and
 * parses a version document on a worker thread and stores it in serviceEntity. A message with arg1
 * 3 then makes the main-thread handler call checkVersion. If the server version is higher, a
 * system-alert dialog offers the update, and accepting it runs downloadapp. That method saves the
 * package to external storage and passes it to openapp for installing. Worker threads report back
 * only through handler messages, whose arg1 picks the toast or action.
 */
package com.galrifen.baixin.Service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.galrifen.baixin.application.BaiXinApplication;
import com.galrifen.baixin.entity.ServiceEntity;
import com.galrifen.baixin.utils.HttpUtils;
import com.galrifen.baixin.utils.ParsetXML;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class UpdateService extends Service {

	private AlertDialog alert1;
	private ServiceEntity serviceEntity;
	private BaiXinApplication myApplication;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there even for messages sent
	 * from worker threads; that lets it show toasts and dialogs.
	 */
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null; the service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 == -1) {
					Toast.makeText(UpdateService.this, "联网失败", 0).show();
				} else if (msg.arg1 == 0) {
					Toast.makeText(UpdateService.this, "正在下载，请稍等。", 0).show();
				} else if (msg.arg1 == 1) {
					Toast.makeText(UpdateService.this, "文件已存在，准备安装。", 0).show();
				} else if (msg.arg1 == 2) {
					Toast.makeText(UpdateService.this, "文件下载完成,开始安装。", 0)
							.show();
				} else if (msg.arg1 == 3) {
					checkVersion();
				}
			}

		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getXml();
		// Not sticky: if the process is killed, the system does not recreate the service until
		// something starts it again.
		return START_NOT_STICKY;
	}

	public void downloadapp(String url) {

		final String downloadurl = url;
		new Thread() {
			public void run() {
				HttpURLConnection httpUrlConnection = null;
				InputStream in = null;
				FileOutputStream fileOutputStream = null;
				File file = null;
				Message message = Message.obtain();
				try {
					String str = downloadurl.substring(
							downloadurl.lastIndexOf("/") + 1,
							downloadurl.length());
					File dir = new File(Environment
							.getExternalStorageDirectory() + "/daqingApp");
					if (!dir.exists()) {
						dir.mkdir();
					}
					file = new File(dir + "/" + str);
					URL url = new URL(downloadurl);
					httpUrlConnection = (HttpURLConnection) url
							.openConnection();
					httpUrlConnection.setConnectTimeout(5000);
					httpUrlConnection.connect();
					in = httpUrlConnection.getInputStream();
					fileOutputStream = new FileOutputStream(file);
					byte[] by = new byte[8192];
					int len = 0;
					if (httpUrlConnection.getResponseCode() == 200) {
						if (in != null) {
							message.arg1 = 0;
							handler.sendMessage(message);
							while ((len = in.read(by)) != -1) {
								fileOutputStream.write(by, 0, len);
								fileOutputStream.flush();
							}
							// 已发送的消息不能再次使用
							message = Message.obtain();
						}
						message.arg1 = 2;
						handler.sendMessage(message);
						// Waits two seconds on the worker thread after posting the done message,
						// then hands the file to openapp.
						sleep(2000);
						openapp(file);
					} else {
						message.arg1 = -1;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Closed here, before the partial file is deleted below, and set to null so
					// the finally block does not close it again.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
							fileOutputStream = null;
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					if (file != null && file.exists()) {
						file.delete();
					}
					message = Message.obtain();
					message.arg1 = -1;
					handler.sendMessage(message);
					// Failure ends the service from the worker thread after the error message is
					// queued.
					stopSelf();
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (httpUrlConnection != null) {
						httpUrlConnection.disconnect();
					}
				}
			};
		}.start();
	}

	/**
	 * Called on the download thread, so the missing-file toast is posted through handler to reach
	 * the main thread.
	 */
	public void openapp(final File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// Required because the activity is started from a Service context, which has no task
			// of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			stopSelf();
		} else {
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(UpdateService.this, "文件不存在:" + file.getName(), 0).show();
				}
			});
		}
	}

	public void checkVersion() {
		myApplication = (BaiXinApplication) getApplication();
		int versionCode = BaiXinApplication.localVersion;
		// The server version is trimmed, parsed as an int and compared with the local code. E.g.
		// local 3 and server " 4 " gives 4 > 3, so the dialog is shown. A non-numeric version
		// throws NumberFormatException.
		if (versionCode < Integer.parseInt(serviceEntity.getVersion().trim())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("软件升级")
					.setMessage("发现新版本,建议立即更新使用.")
					.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									downloadapp(serviceEntity.getUrl().trim());
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									stopSelf();
								}
							});
			alert1 = builder.create();
			// A Service has no activity window, so the dialog needs the system alert window type
			// to appear, which needs the overlay permission.
			alert1.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alert1.show();
		} else {
			Toast.makeText(this, "当前是最新版本", 0).show();
			stopSelf();
		}
	}

	public void getXml() {
		new Thread() {
			public void run() {
				try {
					String url = "http://203.0.113.10:8080/BaiXin/appdown/Version.xml";
					HttpEntity httpEntity = HttpUtils.getEntity(url, null, 1);
					InputStream inputStream = HttpUtils
							.getStream(httpEntity);
					// Written on this worker thread, and read in checkVersion only after the arg1
					// 3 message reaches the handler.
					serviceEntity = new ParsetXML().parse(inputStream);
					if (serviceEntity != null) {
						Message message = Message.obtain();
						message.arg1 = 3;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = Message.obtain();
					message.arg1 = -1;
					handler.sendMessage(message);
					stopSelf();
				}
			};
		}.start();
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
