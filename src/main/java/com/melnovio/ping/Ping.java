/*
 * Checks whether a TCP port accepts connections by opening a non-blocking SocketChannel and
 * polling finishConnect once per second until it connects or the shared timeout elapses. The
 * outcome and the start and end times go into a ResponseObj. Any exception counts as not
 * connected, and the channel is closed in every case.
 */
package com.melnovio.ping;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.util.Date;

/**
 * 一个用来测试目标计算机端口是否打开的Ping 
 * 基于Stream通道的，亦即，只对TCP端口有效 
 */
public class Ping {
	
	/**
	 * Timeout in milliseconds, shared by all Ping instances; setOverTime changes it for every
	 * later probe.
	 */
	private static long overTime = 10*1000;
	
	public ResponseObj executePing(String ip, int port) {
    	ResponseObj obj = new ResponseObj();
		SocketChannel sc = null;
		try {
			// 指定目标主机ip和端口号 创建连接
			InetSocketAddress targetAddress = new InetSocketAddress(InetAddress.getByName(ip), port);
			sc = SocketChannel.open();
			// 设置为非阻塞模式，connect立即返回，再由finishConnect()轮询完成客户端连接
			sc.configureBlocking(false);
			// An exception from name lookup or opening happens before this point and leaves the
			// start time at 0.
			obj.setStartTime(System.currentTimeMillis());
			// 如果socket通道立马建立了连接
			boolean connected = sc.connect(targetAddress);
			if (!connected) {
				// Sleep comes before each check, so an unfinished connect is reported after at
				// least about 1000 ms; with the 10000 ms default the loop makes roughly ten
				// checks.
				do {
					Thread.sleep(1000);
					// 完成客户端连接
					connected = sc.finishConnect();
					obj.setEndTime(new Date().getTime());
				} while ((!connected) && obj.getConnectedTime() < overTime);
			} else {
				obj.setEndTime(new Date().getTime());
			}
			obj.setConnected(connected);
		} catch (Exception e) {
			// A refused connection makes finishConnect throw, and the probe ends here with
			// connected false.
			obj.setEndTime(new Date().getTime());
			obj.setConnected(false);
		} finally {
			try {
				if (sc != null) {
					sc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return obj;
	}
    
    
	public static long getOverTime() {
		return overTime;
	}

	public static void setOverTime(long overTime) {
		Ping.overTime = overTime;
	}
    

}
