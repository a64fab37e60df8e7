/*
 * Event object that carries a source plus an extra payload object; it keeps its own copy of the
 * source, so setSource changes what getSource returns.
 */
package com.selritor.carasistant.util;

import java.util.EventObject;

/**
 * 自定义事件对象
 * 
 * E_Event
 *
 */
	public class E_Event extends EventObject {
	private static final long serialVersionUID = 1L;
	private Object source;
	@Override
	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	private Object object;
	public E_Event(Object source,Object obj){
		super(source);
		this.source=source;
		this.setObject(obj);
	}
	public Object getObject() {
		return object;
	}
	public void setObject(Object obj) {
		this.object = obj;
	}
}
