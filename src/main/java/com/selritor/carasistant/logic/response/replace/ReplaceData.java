/*
 * Holds one post with its pictures; the read count and time stay text, and imgs holds this
 * package's ImgsData, not the reserver one.
 */
package com.selritor.carasistant.logic.response.replace;

import java.util.List;

/**
 * One's own post with its read count and pictures.
 */
public class ReplaceData {
	private String id;
	private String content;
	private String inTime;
	private String readCount;
	private List<ImgsData> imgs;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getInTime() {
		return inTime;
	}

	public String getReadCount() {
		return readCount;
	}

	public List<ImgsData> getImgs() {
		return imgs;
	}
}
