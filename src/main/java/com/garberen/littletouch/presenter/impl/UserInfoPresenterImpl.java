/*
 * Presenter for the user-info screen. Each action reads the current uid and token from
 * TokenManager, passes them to a UserInfoInteractor call, and turns the RxSubscribe callback into
 * a call on the attached view. setView must run before any result arrives, because the handlers
 * for user info, birthday, media and voice all dereference view. Tag uploads are the exception:
 * their outcome is only logged. Every subscriber is built with the application context and the
 * flag false.
 */
package com.garberen.littletouch.presenter.impl;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IUserInfoContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class UserInfoPresenterImpl implements IUserInfoContract.Presenter
{
	/**
	 * Assigned only by setView and null until then, so a callback that reaches the view earlier
	 * throws a NullPointerException.
	 */
	private IUserInfoContract.View view;
	private UserInfoInteractor interactor = new UserInfoInteractor();

	@Override
	public void initialize()
	{
	}

	@Override
	public void loadUserInfo()
	{
		// Uid and token are read on each call, so a change of login affects only requests made
		// after it.
		String userId = TokenManager.getInstance().getUid();
		String token = TokenManager.getInstance().getToken();
		interactor.getUserInfo(
			userId,
			token,
			new RxSubscribe<UserInfoBean>(
				MainApplication.getContext(),
				false)
			{
				@Override
				protected void _onNext(UserInfoBean dataListResult)
				{
					handleUserInfo(dataListResult);
				}

				@Override
				protected void _onError(String message)
				{
				}
			}
		);
	}

	private void handleUserInfo(UserInfoBean dataListResult)
	{
		view.showUserInfo(dataListResult);
	}

	@Override
	public void detachView()
	{

	}

	@Override
	public void setView(IUserInfoContract.View view)
	{
		this.view = view;

	}

	@Override
	public void upNewBirthDay(final String birthDay)
	{
		// A null or empty birthday sends no request and gives the view no callback.
		if (!TextUtils.isEmpty(birthDay))
		{
			String userId = TokenManager.getInstance().getUid();
			String token = TokenManager.getInstance().getToken();
			// Every '-' is removed before sending, so a dash-separated value goes out as its parts
			// joined together. The view later gets the original string.
			interactor.updateBirthday(
				userId,
				token,
				birthDay.replace("-", ""),
				new RxSubscribe<ResultBean>(
					MainApplication.getContext(),
					false)
				{
					@Override
					protected void _onNext(ResultBean dataBean)
					{
						// The birthday passed on is the unstripped input, which the anonymous
						// subscriber captures through the final parameter.
						handleBirthDayResult(dataBean, birthDay);
					}

					@Override
					protected void _onError(String message)
					{
						// Birthday failures are shown as a toast on the application context rather
						// than reported to the view.
						Toast.makeText(
							MainApplication.getContext(),
							"上传生日失败", Toast.LENGTH_SHORT
						).show();
					}
				}
			);
		}
	}

	@Override
	public void delMedia(final int index)
	{
		String userId = TokenManager.getInstance().getUid();
		String token = TokenManager.getInstance().getToken();
		// Media removal goes through getListByIndex. The index is captured so that the view learns
		// which item was removed or failed.
		interactor.getListByIndex(
			index,
			userId,
			token,
			new RxSubscribe<ResultBean>(
				MainApplication.getContext(),
				false)
			{
				@Override
				protected void _onNext(ResultBean dataBean)
				{
					handleDeleteMediaResult(dataBean, index);
				}

				@Override
				protected void _onError(String message)
				{
					// Subscriber errors pass their message through, whereas failures reported by
					// the server reach delMeiaFailed with null.
					view.delMeiaFailed(message);
				}
			}
		);
	}

	private void handleBirthDayResult(ResultBean dataBean, String birthDay)
	{
		// Reports success for any delivered ResultBean, without reading its result flag.
		view.upNewBirthDaySucess(birthDay);
	}

	private void handleDeleteMediaResult(ResultBean dataBean, int index)
	{
		// A null body and a false result flag both end in delMeiaFailed(null), so the view cannot
		// tell them apart.
		if (dataBean != null)
		{
			if (dataBean.isResult())
			{
				view.delMediaSuccess(index);
			}
			else
			{
				view.delMeiaFailed(null);
			}
		}
		else
		{
			view.delMeiaFailed(null);
		}
	}

	@Override
	public void upNewTags(String labels)
	{
		// Unlike the other calls, no uid or token is passed here; the interactor receives only the
		// labels string.
		interactor.updateLabels(
			labels,
			new RxSubscribe<ResultBean>(
				MainApplication.getContext(),
				false)
			{
				@Override
				protected void _onNext(ResultBean dataBean)
				{
					handleTagResult(dataBean);
				}

				@Override
				protected void _onError(String message)
				{
					Log.d("Liu", "上传标签 失败");
				}
			}
		);
	}

	private void handleTagResult(ResultBean dataBean)
	{
		Log.d("Liu", "上传标签 " + dataBean.isResult());
	}

	@Override
	public void delVoice()
	{
		String userId = TokenManager.getInstance().getUid();
		String token = TokenManager.getInstance().getToken();
		// Voice removal goes through verifyToken, and the outcome reaches the view through
		// handleDeleteVoiceResult or delVoiceFailed.
		interactor.verifyToken(
			userId,
			token,
			new RxSubscribe<ResultBean>(
				MainApplication.getContext(),
				false)
			{
				@Override
				protected void _onNext(ResultBean dataBean)
				{
					handleDeleteVoiceResult(dataBean);
				}

				@Override
				protected void _onError(String message)
				{
					view.delVoiceFailed();
				}
			}
		);
	}

	private void handleDeleteVoiceResult(ResultBean dataBean)
	{
		// A null body and a false flag both count as failure.
		if (dataBean != null && dataBean.isResult())
		{
			view.delVoiceSuccess();
		}
		else
		{
			view.delVoiceFailed();
		}
	}
}
