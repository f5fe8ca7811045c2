/*
 * Parses a result response through Simple XML into a code, a message, a task result code and a
 * nested block of display texts. Every element is optional, and because strict is false any
 * unknown element is ignored. Both classes implement Parcelable so the parsed result can be passed
 * between Android components.
 */
package com.chinamobile.mcloud.sdk.base.data.sms;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class MarketTaskNotifyOutput implements Parcelable {

	@Element(name = "code", required = false )
	public String code;

	@Element(name = "msg", required = false )
	public String msg;

	@Element(name = "taskResCode", required = false )
	public String taskResCode;

	@Element(name = "taskResInfo", required = false )
	public TaskResInfo taskResInfo;
	
	/**
	 * Nested taskResInfo element with five optional strings.
	 */
	public static class TaskResInfo implements Parcelable {
		@Element(name = "title", required = false )
		public String title;
		
		@Element(name = "content", required = false )
		public String content;
		
		@Element(name = "btntxt", required = false )
		public String btntxt;
		
		@Element(name = "tips", required = false )
		public String tips;
		
		@Element(name = "prizeid", required = false )
		public String prizeid;

		@Override
		public String toString()
		{
			return "TaskResInfo{" +
					"title='" + title + '\'' +
					", content='" + content + '\'' +
					", btntxt='" + btntxt + '\'' +
					", tips='" + tips + '\'' +
					", prizeid='" + prizeid + '\'' +
					'}';
		}

		@Override
		public int describeContents() {return 0;}

		/**
		 * Writes the five strings in a fixed order that the Parcel constructor reads back in the
		 * same order, so adding a field means changing both methods.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.title);
			dest.writeString(this.content);
			dest.writeString(this.btntxt);
			dest.writeString(this.tips);
			dest.writeString(this.prizeid);
		}

		public TaskResInfo() {
		}

		protected TaskResInfo(Parcel in) {
			this.title = in.readString();
			this.content = in.readString();
			this.btntxt = in.readString();
			this.tips = in.readString();
			this.prizeid = in.readString();
		}

		/**
		 * Android rebuilds instances from a Parcel through this public static CREATOR, which
		 * delegates to the protected constructor.
		 */
		public static final Creator<TaskResInfo> CREATOR = new Creator<TaskResInfo>() {
			@Override
			public TaskResInfo createFromParcel(Parcel source) {return new TaskResInfo(source);}
			@Override
			public TaskResInfo[] newArray(int size) {return new TaskResInfo[size];}
		};
	}
	
	@Override
	public String toString()
	{
		// taskResInfo is shown through its own toString, inside quotes.
		return "result{" + "code='" + code + '\'' + ", msg='" + msg + '\'' + ", taskResCode='"
				+ taskResCode + '\'' + ", taskResInfo='" + taskResInfo + '\'' + '}';
	}

	@Override
	public int describeContents() {return 0;}

	/**
	 * writeParcelable records the nested object's class name and accepts null. That is why the
	 * matching read below needs a class loader.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.msg);
		dest.writeString(this.taskResCode);
		dest.writeParcelable(this.taskResInfo, flags);
	}

	public MarketTaskNotifyOutput() {
	}

	protected MarketTaskNotifyOutput(Parcel in) {
		this.code = in.readString();
		this.msg = in.readString();
		this.taskResCode = in.readString();
		// TaskResInfo's own class loader resolves the recorded class name, and a null that was
		// written reads back as null.
		this.taskResInfo = in.readParcelable(MarketTaskNotifyOutput.TaskResInfo.class.getClassLoader());
	}

	public static final Creator<MarketTaskNotifyOutput> CREATOR = new Creator<MarketTaskNotifyOutput>() {
		@Override
		public MarketTaskNotifyOutput createFromParcel(Parcel source) {return new MarketTaskNotifyOutput(source);}
		@Override
		public MarketTaskNotifyOutput[] newArray(int size) {return new MarketTaskNotifyOutput[size];}
	};
}
