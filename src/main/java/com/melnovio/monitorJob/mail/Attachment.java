/*
 * Holds one mail attachment: the name it is shown under and the path of the local file it is read
 * from, set and read through plain accessors.
 */
package com.melnovio.monitorJob.mail;

/**
 * 邮件附件：显示名称和本地文件路径
 */
public class Attachment {
	
	//	显示名称，没有扩展名时取本地文件的扩展名
	private String name;
	
	private String localPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

}
