/*
 * Holds one post as strings plus its pictures. type is the only field that can be changed after
 * reading and stays 0 until setType is called.
 */
package com.selritor.carasistant.logic.response.reserver;

import java.io.Serializable;
import java.util.List;

/**
 * A post on an agent's page; member is the shop's name here, and type is the list's own row marker.
 */
public class InfoData implements Serializable {
	private static final long serialVersionUID = 5475270654777870840L;
	private String id;
	private String content;
	private String inTime;
	private String member;
	private List<ImgsData> imgs;
	/**
	 * Set by the code that builds the list, not read from the server, so it starts at 0 for every
	 * item that arrives.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getInTime() {
		return inTime;
	}

	public String getMember() {
		return member;
	}

	public List<ImgsData> getImgs() {
		return imgs;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
