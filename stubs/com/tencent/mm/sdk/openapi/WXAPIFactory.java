/*
 * 替身（stand-in）：微信开放 SDK（登录与支付服务，不重建），只有项目调用的成员。
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {

	/** 微信回复在 Intent 里的键 */
	public static final String EXTRA_ERR_CODE = "wx_err_code";
	public static final String EXTRA_TYPE = "wx_type";
	public static final String EXTRA_CODE = "wx_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandIn(context, appId);
	}

	/** 替身：只记下发出的请求；没有微信来回答，也就从不回答支付成功 */
	public static final class StandIn implements IWXAPI {
		private final Context context;
		public final String appId;
		public final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();

		StandIn(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only records the request; unlike the real SDK, nothing reaches the WeChat app, so no
			// reply follows.
			sent.add(req);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			final int type = intent.getIntExtra(EXTRA_TYPE, 0);
			BaseResp resp;
			if (type == 1) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				resp = auth;
			} else {
				// Non-auth replies, payment included, become a bare BaseResp, not one of the SDK's
				// typed response classes.
				resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			handler.onResp(resp);
			return true;
		}
	}
}
