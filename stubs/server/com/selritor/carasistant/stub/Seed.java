package com.selritor.carasistant.stub;

import java.util.List;

/**
 * The stand-in's seed data, as stubs/data/seed.json holds it.
 */
class Seed {
	boolean callNeedLogin;
	List<City> cities;
	List<Brand> brands;
	List<Series> series;
	List<Dealer> dealers;
	List<Agent> agents;
	List<Post> posts;
	List<User> users;
	List<Comment> comments;
	List<Target> targets;

	static class City {
		String id;
		String name;
	}

	static class Brand {
		String id;
		String name;
		String cname;
		String img;
		boolean hot;
	}

	static class Series {
		String id;
		String brandId;
		String typeName;
		String price;
		String img;
	}

	static class Dealer {
		String id;
		String cityId;
		String brandId;
		String shortname;
		String address;
		String brandBg;
	}

	static class Agent {
		String id;
		String dealerId;
		String realName;
		String phone;
		String star;
		String avatar;
	}

	static class Post {
		String id;
		String agentId;
		String carId;
		String price;
		String content;
		String inTime;
		List<String> imgs;
	}

	static class User {
		int id;
		String username;
		String phone;
		String password;
		String nickname;
		String avatar;
	}

	static class Comment {
		String id;
		String newsId;
		String fromId;
		String toId;
		String content;
		String inTime;
	}

	static class Target {
		int userId;
		String carId;
		String cityId;
	}
}
