/*
 * Pairs the agent with one page of posts. Unlike the Member it holds, this class is not
 * Serializable.
 */
package com.selritor.carasistant.logic.response.reserver;

/**
 * An agent's page: the agent and one page of their posts.
 */
public class InfoResponse {
	private InfoPage page;
	private Member member;

	public InfoPage getPage() {
		return page;
	}

	public Member getMember() {
		return member;
	}
}
