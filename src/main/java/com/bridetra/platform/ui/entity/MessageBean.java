/*
 * Parcelable record of one chat message: row id, send-direction flag, display time, image URL,
 * user id, text, style, timestamps, status, message id, and a response with its own time.
 * writeToParcel and the CREATOR's readBean must keep exactly the same field order, since Parcel
 * values are read back by position; a new field has to be added at the same place in both.
 * toString lists every field for logging.
 */
package com.bridetra.platform.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBean implements Parcelable {

	private int rowId;
	private String time;
	private String imgUrl;
	private boolean sendMsg;
	private String msg;
	private String css;
	private String userId;
	private long msgTime;
	/**
	 * -1 is the status until one is set, and it survives a parcel round trip because msgStatus is
	 * written like any other field.
	 */
	private int msgStatus = -1;
	private String msgId;
	private String responseMsg;
	private long responseMsgTime;

	@Override
	public int describeContents() {
		return 0;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setSendMsg(boolean isSendMsg) {
		this.sendMsg = isSendMsg;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}

	public void setMessageStyle(String css) {
		this.css = css;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMessageTime(long messageTime) {
		this.msgTime = messageTime;
	}

	public void setResponseMsgTime(long responseMsgTime) {
		this.responseMsgTime = responseMsgTime;
	}

	public void setMsgId(String msgid) {
		this.msgId = msgid;
	}

	public void setResponseMsg(String response) {
		this.responseMsg = response;
	}

	/**
	 * Public no-argument constructor used by readBean; every field keeps its Java default except
	 * msgStatus, which is -1.
	 */
	public MessageBean() {
	
	}
	
	@Override
	public String toString() {
		return "MessageBean [_id=" + rowId + ", isSendMsg=" + sendMsg
				+ ", time=" + time + ", imgURL=" + imgUrl + ", userId="
				+ userId + ", message=" + msg + ", messageStyle=" + css
				+ ", messageTime=" + msgTime + ", msgStatus=" + msgStatus
				+ ", msgId=" + msgId + ", responseMsg=" + responseMsg
				+ ", responseMsgTime=" + responseMsgTime + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(rowId);
		dest.writeBooleanArray(new boolean[] { sendMsg });
		dest.writeString(time);
		dest.writeString(imgUrl);
		dest.writeString(userId);
		dest.writeString(msg);
		dest.writeString(css);
		dest.writeLong(msgTime);
		dest.writeInt(msgStatus);
		dest.writeString(msgId);
		dest.writeString(responseMsg);
		dest.writeLong(responseMsgTime);
	}

	/**
	 * createFromParcel returns a MessageBean and newArray a MessageBean[], which the framework
	 * uses when unparcelling single beans and arrays.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public MessageBean[] newArray(int size) {
			return new MessageBean[size];
		}

		@Override
		public MessageBean createFromParcel(Parcel source) {
			return readBean(source);
		}

		private MessageBean readBean(Parcel source) {
			MessageBean bean = new MessageBean();
			// Reads mirror writeToParcel step for step: int, boolean array, five strings, long,
			// int, two strings, long.
			bean.setRowId(source.readInt());
			// A fresh array of length 1 for each bean: readBooleanArray throws when the length
			// differs from the written length.
			boolean[] flags = new boolean[1];
			source.readBooleanArray(flags);
			bean.setSendMsg(flags[0]);
			bean.setTime(source.readString());
			bean.setImgUrl(source.readString());
			bean.setUserId(source.readString());
			bean.setMessage(source.readString());
			bean.setMessageStyle(source.readString());
			bean.setMessageTime(source.readLong());
			bean.setMsgStatus(source.readInt());
			bean.setMsgId(source.readString());
			bean.setResponseMsg(source.readString());
			bean.setResponseMsgTime(source.readLong());
			return bean;
		}
	};
}
