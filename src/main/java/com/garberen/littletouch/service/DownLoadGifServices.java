/*
 * IntentService that makes sure three connection GIFs exist locally with the expected MD5 digests.
 * A file that is missing or has a different digest is deleted and queued for download from the
 * gif_base_url string resource plus its file name. The queued tasks then run together through
 * FileDownloader with one automatic retry. The shared downloadListener only logs, so no other code
 * learns whether a download succeeded. Any exception while building the queue is caught and
 * logged.
 */
package com.garberen.littletouch.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.garberen.littletouch.R;
import com.garberen.littletouch.util.Constant;
import com.garberen.littletouch.util.FileUtils;
import com.garberen.littletouch.util.LogUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadGifServices extends IntentService {
	private static final String TAG = DownLoadGifServices.class.getSimpleName();


	public DownLoadGifServices() {
		super("DownLoadGifServices");
	}
	/**
	 * One listener serves every task in the queue, and each callback only logs the task URL, its
	 * path or byte counts.
	 */
	final FileDownloadListener downloadListener = new FileDownloadListener() {
		@Override
		protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			Log.d(TAG, "pending----task.getFilename()===" + task.getFilename() + "task.getUrl()===" + task.getUrl() + "task.getTargetFilePath()===" + task.getTargetFilePath());
		}

		@Override
		protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			Log.d(TAG, "progress------" + "task.getUrl()-----" + task.getUrl() + "------soFarBytes=     " + soFarBytes + "-----totalBytes      " + totalBytes);
		}

		@Override
		protected void completed(BaseDownloadTask task) {
			Log.d(TAG, "completed------" + "task.getUrl()-----" + task.getUrl() + "------task.getPath()=     " + task.getPath());
		}

		@Override
		protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			Log.d(TAG, "paused------" + "task.getUrl()-----" + task.getUrl() + "------task.getPath()=     " + task.getPath());
		}

		@Override
		protected void error(BaseDownloadTask task, Throwable e) {
			Log.d(TAG, "error------" + "task.getUrl()-----" + task.getUrl() + "------task.getPath()=     " + task.getPath());
		}

		@Override
		protected void warn(BaseDownloadTask task) {
			Log.d(TAG, "warn------" + "task.getUrl()-----" + task.getUrl() + "------task.getPath()=     " + task.getPath());
		}
	};



	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
			final List<BaseDownloadTask> tasks = new ArrayList<>();
			// A missing file and a digest mismatch both return false, so either case schedules a
			// fresh download.
			if (!checkFileMd5
				(
				Constant.GifPath.connectBoyGif,
				"a20591ad5e0dea7015856efcd4b411ed"
				))
			{
				// An existing file whose digest is wrong is removed before a download is queued
				// for the same path.
				if (FileUtils.fileExists(Constant.GifPath.connectBoyGif))
				{
					FileUtils.deleteRecursively(Constant.GifPath.connectBoyGif);
				}
				// The target path is also used as the task tag.
				tasks.add(FileDownloader.getImpl()
					.create(getString(R.string.gif_base_url) + "connect_boy.gif")
					.setPath(Constant.GifPath.connectBoyGif)
					.setTag(Constant.GifPath.connectBoyGif));
			}

			if (!checkFileMd5
				(
				Constant.GifPath.connectGirlBlue2Gif,
				"2e1a841e8bd13b5d3328495f24860a4b"
				))
			{
				if (FileUtils.fileExists(Constant.GifPath.connectGirlBlue2Gif))
				{
					FileUtils.deleteRecursively(Constant.GifPath.connectGirlBlue2Gif);
				}
				tasks.add(FileDownloader.getImpl()
					.create(getString(R.string.gif_base_url) + "connect_girl_blue_2.gif")
					.setPath(Constant.GifPath.connectGirlBlue2Gif)
					.setTag(Constant.GifPath.connectGirlBlue2Gif));
			}

			if (!checkFileMd5
				(
				Constant.GifPath.connectGirlRed2Gif,
				"e0d1313ba3d065159249d9c285ab03b0"
				))
			{
				if (FileUtils.fileExists(Constant.GifPath.connectGirlRed2Gif))
				{
					FileUtils.deleteRecursively(Constant.GifPath.connectGirlRed2Gif);
				}
				tasks.add(FileDownloader.getImpl()
					.create(getString(R.string.gif_base_url) + "connect_girl_red_2.gif")
					.setPath(Constant.GifPath.connectGirlRed2Gif)
					.setTag(Constant.GifPath.connectGirlRed2Gif));
			}

			// When all three files already match, no queue is started.
			if (tasks.size() > 0)
			{
				// Each failed task is retried once before its error callback fires.
				queueSet.setAutoRetryTimes(1);
				// downloadTogether runs the tasks in parallel rather than one after another, and
				// start must follow the setup calls.
				queueSet.downloadTogether(tasks);
				queueSet.start();
			}
		}
		catch (Exception e)
		{
			LogUtil.logDebug(TAG, e.toString());
		}


	}

	/**
	 * Returns true only when the file exists and the string from FileUtils.md5 equals the expected
	 * digest exactly, case included. Any exception while hashing yields false, which leads to a
	 * re-download.
	 */
	private boolean checkFileMd5(
		String path,
		String md5
	)
	{
		boolean flag = false;
		try
		{
			if (FileUtils.fileExists(path))
			{
				String md5load = FileUtils.md5(new File(path));
				if (md5load.equals(md5))
				{
					flag = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}
}
