/*
 * Holds one post with its dealer, agent and picture list, and StaticValues.reserveData keeps a
 * single shared instance. It is Serializable, as all its field types are.
 */
package com.selritor.carasistant.logic.response.reserver;

import java.io.Serializable;
import java.util.List;

/**
 * A car offer post (资讯) with its dealer, agent and pictures.
 */
public class ReserveData implements Serializable {
	private static final long serialVersionUID = 3741603982383516983L;
	private String id;
	private String content;
	private String inTime;
	private String brand;
	private Dealer dealer;
	private Member member;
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

	public String getBrand() {
		return brand;
	}

	public Dealer getDealer() {
		return dealer;
	}

	public Member getMember() {
		return member;
	}

	/**
	 * The only setter: the member can be replaced after reading, while every other field keeps its
	 * read value.
	 */
	public void setMember(Member member) {
		this.member = member;
	}

	public List<ImgsData> getImgs() {
		return imgs;
	}
}
