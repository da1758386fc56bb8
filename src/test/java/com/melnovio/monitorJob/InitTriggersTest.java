/*
 * Runs InitTriggers.init with a servlet config that has no init parameters and no context, so
 * every value checked comes from somewhere other than that config. It then checks the settings
 * init applied: the monitor failure limit and mail flag, the ping timeout, the recipients and SMTP
 * properties of the shared Mail, and a Quartz trigger for monitorJob.
 */
package com.melnovio.monitorJob;

import static org.junit.Assert.*;

import com.melnovio.monitorJob.mail.Mail;
import com.melnovio.ping.Ping;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;

public class InitTriggersTest {

	@Test
	public void initAppliesSettingsAndSchedulesMonitorJob() throws Exception {
		new InitTriggers().init(new ServletConfig() {
			public String getServletName() {
				return "InitTriggers";
			}
			public ServletContext getServletContext() {
				return null;
			}
			public String getInitParameter(String name) {
				return null;
			}
			public Enumeration<String> getInitParameterNames() {
				return Collections.enumeration(Collections.<String>emptyList());
			}
		});
		assertEquals(3, MonitorJob.getFailedMax());
		assertTrue(MonitorJob.isemailnotice());
		assertEquals(500, Ping.getOverTime());
		Mail mail = Mail.getMailInstance();
		assertEquals(Arrays.asList("a@mail.example", "b@mail.example"), mail.getTo());
		assertEquals(Arrays.asList("c@mail.example"), mail.getCc());
		Properties smtp = mail.getProperties();
		assertEquals("localhost", smtp.getProperty("mail.smtp.host"));
		assertEquals("2525", smtp.getProperty("mail.smtp.port"));
		assertEquals("true", smtp.getProperty("mail.smtp.auth"));
		assertEquals("monitor@mail.example", smtp.getProperty("mail.smtp.username"));
		// No sender is set, so getFrom falls back to mail.smtp.username.
		assertEquals("monitor@mail.example", mail.getFrom());
		assertEquals("25000", smtp.getProperty("mail.smtp.timeout"));
		
		// This is expected to be the scheduler that init started; shutting it down in finally
		// stops it from running the job after the test.
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		try {
			assertTrue(scheduler.isStarted());
			SimpleTrigger trigger = (SimpleTrigger) scheduler.getTriggersOfJob("monitorJob", "DEFAULT")[0];
			// The interval is in milliseconds: 7000 means one run every seven seconds, repeated
			// without end.
			assertEquals(7000, trigger.getRepeatInterval());
			assertEquals(SimpleTrigger.REPEAT_INDEFINITELY, trigger.getRepeatCount());
		} finally {
			scheduler.shutdown();
		}
	}

}
