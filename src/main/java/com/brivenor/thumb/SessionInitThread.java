/*
 * Background thread that UserSession's constructor starts to run loadSession off the caller's
 * thread.
 */
package com.brivenor.thumb;

//session init thread
class SessionInitThread extends Thread {
	final UserSession session;
	SessionInitThread(UserSession session) {
		super();
		this.session = session;
	}
	@Override
	public void run() {
		session.loadSession();
	}
}
