package com.caldatia.platform;

import com.caldatia.platform.content.post.PayData;
import com.caldatia.platform.content.response.PayResponseContent;
import com.caldatia.platform.content.response.ResponseState;
import com.iapppay.mpay.ifmgr.SDKApi;

/**
 * Once the server has built the order, pays it through the pay SDK, with the activity and the
 * PayData that GameSDK.startPay gave the handler, and reports SUCCESS, CANCEL_PAY or a failure.
 */
public abstract class OnPayListener extends OnListenerBase {

	@Override
	void Process(String result) {
		PayResponseContent res = readResult(result, new PayResponseContent());
		if (res.getState().getCode() == ResponseState.SUCCESS) {
			PayData payData = (PayData) asyncThreadHandler.getState();
			int ret = SDKApi.startPay(asyncThreadHandler.getActivity(), res.getData().getOrderid(),
					payData.getPrice() * payData.getQuantity());
			ResponseState state = ResponseState.GetDefaultState();
			if (ret == SDKApi.PAY_CANCEL) {
				state.setCode(ResponseState.CANCEL_PAY);
				state.setMsg("支付取消");
			} else if (ret != SDKApi.PAY_SUCCESS) {
				state.setCode(99);
				state.setMsg("支付失败");
			}
			res.setState(state);
		}
		finishPay(res);
	}

	public abstract void finishPay(PayResponseContent content);

}
