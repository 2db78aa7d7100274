/*
 * 替身（stand-in）：微信开放 SDK（登录与支付服务，不重建），只有项目调用的成员。
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
