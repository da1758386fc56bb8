/*
 * Holds one probe result: start and end times in milliseconds since the epoch, as set by Ping, and
 * whether the connection succeeded.
 */
package com.melnovio.ping;

public class ResponseObj {
	
	private long startTime;
	
	private long endTime;
	
	private boolean connected;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	/**
	 * Elapsed milliseconds; for example, start 1000 and end 3500 give 2500.
	 */
	public long getConnectedTime(){
		return (endTime - startTime);
	}

	@Override
	public String toString() {
		return "ResponseObj [startTime=" + startTime + ", endTime=" + endTime + ", connected=" + connected + "]";
	}
	
	
	

}
