/*
 * Groups the enums and default numbers used by the network package. The state, signal, quality,
 * dither, type and subtype enums are public, while the report, action and model enums and the
 * numeric defaults are package-private. The enum comments give each constant's ordinal position.
 */
package com.huawei.mcs.ability.net;

public final class NetConstant {
	static enum NetReport {
		Default, Basic, Any,
	}

	static enum NetAction {
		Success, Cancel, Progress, Fail,
	}

	static enum NetModel {
		Tcp, Icmp, Http, System, Dummy,
	}

	static final int NET_PORT_MIN = 0;

	static final int NET_PORT_MAX = 65535;

	/**
	 * Equals NET_PORT_MIN, so "no port" is 0, the bottom of the 0 to 65535 range.
	 */
	static final int NET_PORT_NONE = 0;

	static final int NET_PORT_HTTP_DEFAULT = 80;

	static final String NET_ADDR_NONE = "";

	static final NetModel NET_MODEL_DEFAULT = NetModel.Tcp;

	static final int NET_DETECT_TIMEOUT_DEFAULT = 2000;

	static final int NET_PING_CYCLE_DEFAULT = 1;

	static final int NET_PING_THREADS_PER_CYCLE_DEFAULT = 5;

	static final int NET_PING_PACKET_PER_THREAD_DEFAULT = 1;

	static final int NET_DEALY_DEFAULT = 100;

	/**
	 * The normal threshold of -70 lies above the poor threshold of -95, so a larger value means a
	 * stronger signal.
	 */
	static final int NET_SIGNAL_NORMAL_DEFAULT = -70;

	static final int NET_SIGNAL_POOR_DEFAULT = -95;

	static final int NET_SIGNAL_DBM_VALUE_NONE = -100000;

	static final int NET_SNIFFER_RETRY_DEFAULT = 8;

	/**
	 * Holds eight delays, matching the NET_SNIFFER_RETRY_DEFAULT count of 8; they rise from 500 to
	 * 600000.
	 */
	static final int[] NET_SNIFFER_DELAYS_DEFAULT = { 500, 2000, 5000, 30000, 60000, 120000, 300000, 600000 };

	static final String NET_URL_NONE = "";

	static final int NET_SLEEP_INTERVAL = 100;

	// 网络状态
	public static enum NetState {
		/**
		 * ConnectMgr acts only on Stable and Disconnected; Unstable and Unknow leave tasks
		 * unchanged.
		 */
		Disconnected, // 0 - 不通
		Unstable, // 1 - 不稳定
		Stable, // 2 - 良好
		Unknow, // 3 - 未知
	}

	// 网络信号强度
	public static enum NetSignal {
		None, // 0 - 无信号
		Poor, // 1 - 弱
		Normal, // 2 - 一般
		Strong, // 3 - 强
		Unknow, // 4 - 未知
	}

	// 网络质量
	public static enum NetQuality {
		/**
		 * In ordinal order, Busy3 ranks below Busy1, which sits just under Normal.
		 */
		Lost, // 0
		Bad, // 1
		Low, // 2
		Busy3, // 3
		Busy2, // 4
		Busy1, // 5
		Normal, // 6
		Good, // 7
		Fine, // 8
		Unknow, // 9
	}

	// 网络抖动
	public static enum NetDither {
		None, // 0
		Some, // 1
		Part, // 2
		Many, // 3
		Unknow, //4
	}

	// 网络类型
	public static enum NetType {
		/**
		 * ConnectMgr allows the first six types by default; None and Unknow have no allow entry.
		 */
		WIFI, // 0 - wifi
		Mobile, // 1 - 移动(运营商)
		Bluetooth, // 2 - 蓝牙
		Ether, // 3 - 以太网
		Virtual, // 4 - 虚拟网络
		Other, // 5 - 其它
		None, // 6 - 无
		Unknow, //7
	}

	// 网络子类型
	public static enum NetSubType {
		GPRS,
		EDGE,
		HSDPA,
		HSPA,
		HSUPA,
		CDMA,
		EVDO,
		UMTS,
		Unknow,
	}

	// -----------------------------------------------------------------------------------
	// extended.
	static final int ANDROID_CONNECTIVITY_MANAGER_TYPE_BLUETOOTH = 7;
	/**
	 * These extended values sit beside the bluetooth value 7 as 8 and 9.
	 */
	static final int ANDROID_CONNECTIVITY_MANAGER_TYPE_DUMMY = 8;
	static final int ANDROID_CONNECTIVITY_MANAGER_TYPE_ETHERNET = 9;

}
