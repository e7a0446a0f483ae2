/*
 * Immutable pair of channel id and display name, used to build one tab and its page.
 */
package com.talrania.helputil;

/**
 * 新闻栏目：栏目 id 和名称
 */
public class ChannelItem {
	private String id;
	private String name;

	public ChannelItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
