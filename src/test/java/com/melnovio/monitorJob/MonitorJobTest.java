/*
 * Tests the reachability check and the failure notice of MonitorJob. Ping is tried against a
 * listening port, a just-closed port and a listener whose backlog is full, checking both the
 * result and that a silent connect gives up soon after the ping timeout. The job test runs the job
 * against a local GreenMail SMTP server and counts the mails as failures pile up and an address
 * recovers. The tests change static state: the shared Mail instance, MonitorJob.urlList, the
 * failure limit and the notice flag; only the ping timeout is restored.
 */
package com.melnovio.monitorJob;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.melnovio.monitorJob.mail.Mail;
import com.melnovio.monitorJob.mail.MailSenderTest;
import com.melnovio.ping.Ping;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class MonitorJobTest {
	
	/**
	 * Binds a free port and closes it, so the port it returns should refuse connections unless
	 * another process takes it in between.
	 */
	private static int closedPort() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		socket.close();
		return socket.getLocalPort();
	}

	@Test
	public void pingTellsListeningPortFromClosedOne() throws Exception {
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		try {
			assertTrue(new Ping().executePing("127.0.0.1", socket.getLocalPort()).isConnected());
		} finally {
			socket.close();
		}
		assertFalse(new Ping().executePing("127.0.0.1", closedPort()).isConnected());
	}

	@Test(timeout = 20000)
	public void pingGivesUpAfterOverTimeWhenConnectGetsNoAnswer() throws Exception {
		// a listener whose queue is full drops further connection attempts unanswered
		ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		List<Socket> queued = new ArrayList<Socket>();
		long overTime = Ping.getOverTime();
		try {
			try {
				while (true) {
					Socket socket = new Socket();
					queued.add(socket);
					// Keeps connecting until one attempt times out after 1000 ms, which shows the
					// backlog is full; every socket is kept so the queue stays full.
					socket.connect(full.getLocalSocketAddress(), 1000);
				}
			} catch (SocketTimeoutException e) {
			}
			Ping.setOverTime(500);
			long start = System.currentTimeMillis();
			assertFalse(new Ping().executePing("127.0.0.1", full.getLocalPort()).isConnected());
			// 5000 ms leaves slack over the 500 ms timeout and still fails if ping waits much
			// longer.
			assertTrue(System.currentTimeMillis() - start < 5000);
		} finally {
			Ping.setOverTime(overTime);
			for (Socket socket : queued) {
				socket.close();
			}
			full.close();
		}
	}

	@Test
	public void addressIsMailedOnceItFailedMaxTimes() throws Exception {
		GreenMail smtp = MailSenderTest.startLocalSmtp();
		try {
			Mail mail = Mail.getMailInstance();
			MailSenderTest.useLocalSmtp(mail, smtp);
			mail.getTo().add("ops@mail.example");
			int closedPort = closedPort();
			String closed = "127.0.0.1:" + closedPort;
			// an entry without a port comes first: pinging it would end the run before any mail
			MonitorJob.urlList.add("127.0.0.1");
			MonitorJob.urlList.add(closed);
			MonitorJob.setFailedMax(2);
			MonitorJob.setemailnotice(true);
			
			// The job is run directly with a null context. On this first run the closed address
			// fails once, below the limit of 2, so no mail is sent.
			new MonitorJob().execute(null);
			assertEquals(0, smtp.getReceivedMessages().length);
			// The second failure reaches the limit, which gives one mail to ops naming the closed
			// address.
			new MonitorJob().execute(null);
			MimeMessage[] received = smtp.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("ops@mail.example", received[0].getAllRecipients()[0].toString());
			assertEquals("地址为" + closed + "的请求无法连接", received[0].getContent().toString().trim());
			assertEquals(1, MonitorJob.getCountMapInstance().size());
			
			// once the address answers again it is left out of later mails
			ServerSocket recovered = new ServerSocket(closedPort, 1, InetAddress.getByName("127.0.0.1"));
			try {
				new MonitorJob().execute(null);
			} finally {
				recovered.close();
			}
			// Still one mail: the recovered address did not lead to another.
			assertEquals(1, smtp.getReceivedMessages().length);
		} finally {
			smtp.stop();
		}
	}

}
