// Stand-in for the NetworkBench agent's NBSApplicationStateMonitor: activity start/stop reports go nowhere.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

	private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

	private NBSApplicationStateMonitor() {
	}

	public static NBSApplicationStateMonitor getInstance() {
		return INSTANCE;
	}

	public void activityStarted() {
	}

	public void activityStopped() {
	}
}
