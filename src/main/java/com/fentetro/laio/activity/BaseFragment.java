/*
 * Base for fragments that receive server replies as an IResponseListener: the default messageBack
 * only logs the code, and failed requests go through the same handling as those of the hosting
 * screen.
 */
package com.fentetro.laio.activity;

import android.support.v4.app.Fragment;

import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.tcp.IResponseListener;

/**
 * 请求服务端数据的Fragment基类：子类按命令码重写 messageBack，
 * 失败交给所在的 BaseTeaActivity 统一处理（提示、重新登录等）
 */
public class BaseFragment extends Fragment implements IResponseListener {
	protected MyLog mylog = new MyLog(getClass());

	@Override
	public void messageBack(int code, String result) {
		mylog.i("messageBack code: " + code);
	}

	@Override
	public void messageBackFailed(int code, String info) {
		// Failures are forwarded only when the host is a BaseTeaActivity; under any other host
		// they are just logged with this fragment's toString.
		if (getActivity() instanceof BaseTeaActivity) {
			((BaseTeaActivity) getActivity()).messageBackFailed(code, info);
		} else {
			mylog.e(this + ">>> errorCode= " + code + ", error= " + info);
		}
	}

	@Override
	public void messageBack(int socketId, int bussCode, int lenght) {
	}
}
