package com.selritor.carasistant.stub;

import java.util.List;

/**
 * The stand-in's seed data, as stubs/data/seed.json holds it.
 */
class Seed {
	List<City> cities;

	static class City {
		String id;
		String name;
	}
}
