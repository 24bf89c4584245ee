/*
 * Stand-in for the shop's server (and its image upload and image hosts), for running and testing
 * the app on this machine.
 *
 * The shop's records, kept in memory by ShopServer.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

final class ShopData {
	private ShopData() {
	}

	static class User {
		int id, money;
		String phone, password, nickName, avatarKey;
	}

	static class Good {
		int id, price;
		String title;
		List<String> pictures = new ArrayList<String>();
		boolean onSale = true;
		List<Term> terms = new ArrayList<Term>();
		Term current;
	}

	static class Term {
		int id, number, allCount, luckyNum;
		Good good;
		List<Integer> free = new ArrayList<Integer>();
		List<Join> joins = new ArrayList<Join>();
		long fullTime, openAt;
		boolean opened;
		User winner;

		/** 0 selling, 1 sold out and waiting to open, 2 opened. */
		int state() {
			return opened ? 2 : free.isEmpty() ? 1 : 0;
		}
	}

	static class Join {
		int id;
		Term term;
		User user;
		List<Integer> numbers = new ArrayList<Integer>();
		long time;
		String ip, location;
	}

	/** A won term. State 0 needs an address, 2 shipped, 4 received, 5 show-order published. */
	static class Order {
		int id, state;
		Term term;
		User user;
		String receiveName, phone, address, expressCompany, expressNum;
	}

	static class Bill {
		int id, money;
		User user;
		String type;
		long time;
	}

	static class ShowOrder {
		int id;
		Order order;
		String content;
		long time;
		List<String> keys = new ArrayList<String>();
		List<String> seedPictures = new ArrayList<String>();
	}

	/** What an upload token allows: one key, for the user's avatar or for a show-order. */
	static class Upload {
		String key;
		User user;
		ShowOrder show;
	}

	/** A refusal: errcode (1 = refused, with a message; 2 = not logged in) and info. */
	static class ApiError extends RuntimeException {
		final int code;

		ApiError(int code, String info) {
			super(info);
			this.code = code;
		}
	}
}
