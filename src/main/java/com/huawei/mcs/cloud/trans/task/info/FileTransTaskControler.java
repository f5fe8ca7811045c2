/*
 * Single shared transfer controller for file tasks, which reports transfer type 1 to the abstract
 * controller logic.
 */
package com.huawei.mcs.cloud.trans.task.info;

public class FileTransTaskControler extends AbsTransTaskControler {
	private static FileTransTaskControler instance = new FileTransTaskControler();

	private FileTransTaskControler() {
	}

	public static synchronized FileTransTaskControler getInstance() {
		return instance;
	}

	@Override
	public int getTransType() {
		return 1;
	}
}
