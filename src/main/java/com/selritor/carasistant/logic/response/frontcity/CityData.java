/*
 * Holds a city's id and name as plain strings, with no setters.
 */
package com.selritor.carasistant.logic.response.frontcity;

/**
 * A city that sells cars: id and display name.
 */
public class CityData {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
