/*
 * Reads the convertMail resource bundle when the servlet initializes and pushes its values into
 * static settings of this class, MonitorJob and Ping. When mail notice is on, it also pushes mail
 * settings into the Mail singleton. If monitoring is enabled, it then starts the default Quartz
 * scheduler and schedules MonitorJob to repeat every monitorrate seconds, and destroy shuts that
 * scheduler down. Configuration is loaded before scheduling, and MonitorJob reads failedMax and
 * the mail flag on each run.
 */
package com.melnovio.monitorJob;

import com.melnovio.monitorJob.mail.Mail;
import com.melnovio.ping.Ping;

import java.util.Date;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 启动监控线程
 *
 */
public class InitTriggers extends HttpServlet {

	//	日志打印
	private Logger logger = Logger.getLogger(InitTriggers.class);
	
	//	是否启动监控线程
	private static boolean ismonitorJob = false;
	
	//	监控线程默认间隔1s取一次
	private static long monitorrate = 1;
	
	/**
	 * initProperties runs before the ismonitorJob check because it sets that flag. A
	 * SchedulerException is only printed, so the servlet still starts, without monitoring.
	 */
	@Override
	public void init(ServletConfig cfg) throws ServletException {
		logger.info("InitTriggers 初始化...");
		super.init(cfg);
		initProperties();
		if(ismonitorJob){
			try{
				Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
				scheduler.start();
				// The trigger fires at once, has no end time, repeats indefinitely and waits
				// monitorrate*1000 ms between firings, e.g. monitorrate 5 gives 5000 ms. If a job
				// named monitorJob already exists in the scheduler, scheduleJob throws and the
				// error is printed.
				logger.info("scheduler start ...");
				//创建任务：
				JobDetail job = new JobDetail("monitorJob","DEFAULT",MonitorJob.class);
				//创建任务的触发器Trigger：
				SimpleTrigger monitorTrigger = new SimpleTrigger("monitorTrigger", "monitorGroup", new Date(), null, SimpleTrigger.REPEAT_INDEFINITELY ,monitorrate*1000);
				//注册任务和定时器：
				scheduler.scheduleJob(job, monitorTrigger);
				
			}catch(SchedulerException e){
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 停止监控线程：web应用卸载或重新部署时关闭调度器，init再次启动时会新建一个
	 */
	@Override
	public void destroy() {
		// The flag is static, so its current value decides whether a scheduler is shut down.
		if(ismonitorJob){
			try{
				StdSchedulerFactory.getDefaultScheduler().shutdown();
				logger.info("scheduler shutdown ...");
			}catch(SchedulerException e){
				e.printStackTrace();
			}
		}
		super.destroy();
	}
	
	private void initProperties(){
		
		// getBundle loads convertMail.properties from the classpath and throws
		// MissingResourceException if it is absent, which makes init fail.
		ResourceBundle configBundle = ResourceBundle.getBundle("convertMail");
		logger.info("##########系统配置信息##########");
		// System settings must load first, because they set the MonitorJob email flag that the
		// next check reads.
		this.initSystemProperties(configBundle);	
		
		if(MonitorJob.isemailnotice()){
			logger.info("##########邮件配置信息##########");
			//	邮件操作
			this.initMailProperties(configBundle);
		}
		
	}
	
	/**
	 * 	预初始化系统属性
	 * 	@param configBundle
	 */
	private void initSystemProperties(ResourceBundle configBundle){
		
		//	是否启动监控线程
		setIsmonitorJob((configBundle.getString("ismonitorjob") == null || "".equals(configBundle.getString("ismonitorjob"))?false:Boolean.parseBoolean(configBundle.getString("ismonitorjob"))));
		// getString throws MissingResourceException for an absent key, so every key read here must
		// exist; only an empty value falls back to a default. parseBoolean treats anything other
		// than "true", in any case, as false.
		logger.info("ismonitorjob==========="+configBundle.getString("ismonitorjob"));
		
		//	监控线程扫描频率
		setMonitorrate((configBundle.getString("monitorrate") == null || "".equals(configBundle.getString("monitorrate"))?1:Long.parseLong(configBundle.getString("monitorrate"))));
		// An empty monitorrate gives 1 second. A non-numeric monitorrate, failedmax or overtime
		// makes the parse throw NumberFormatException, which escapes init.
		logger.info("monitorrate==========="+configBundle.getString("monitorrate"));
		
		//	失败扫描最大次数
		MonitorJob.setFailedMax(configBundle.getString("failedmax")==null || "".equals(configBundle.getString("failedmax"))?10:Integer.parseInt(configBundle.getString("failedmax")));
		// An empty failedmax gives 10 timeouts before an address is mailed.
		logger.info("failedmax==========="+configBundle.getString("failedmax"));
		
		//	是否启动邮件通知监控失败
		MonitorJob.setemailnotice(configBundle.getString("isemailnotice") == null || "".equals(configBundle.getString("isemailnotice"))?false:Boolean.parseBoolean(configBundle.getString("isemailnotice")));
		logger.info("isemailnotice==========="+configBundle.getString("isemailnotice"));
		
		//	system默认初始化连接超时时间
		Ping.setOverTime(configBundle.getString("overtime") == null || "".equals(configBundle.getString("overtime"))?10000:Long.parseLong(configBundle.getString("overtime")));
		logger.info("overtime==========="+configBundle.getString("overtime"));
		
	}
	
	private void initMailProperties(ResourceBundle configBundle){
		// Recipients and SMTP settings accumulate on the Mail singleton, which MonitorJob later
		// fetches and sends.
		Mail mail = Mail.getMailInstance();
		
		//	地址以分号;分隔。地址数组处理，放在容器里
		String toArr = configBundle.getString("to");
		logger.info("to==========="+configBundle.getString("to"));
		// split drops trailing empty strings, so "a;b;" adds two recipients, while "a;;b" adds an
		// empty one between them.
		if(toArr!=null && !"".equals(toArr)){
			String[]tos = toArr.split(";");
			if(tos.length>0){
				for(int i=0;i<tos.length;i++){
					mail.getTo().add(tos[i]);
				}
			}
		}
		
		//	地址以分号;分隔。地址数组处理，放在容器里
		String ccArr = configBundle.getString("cc");
		logger.info("cc==========="+configBundle.getString("cc"));
		// The cc list follows the same split rule as the recipients above.
		if(ccArr!=null && !"".equals(ccArr)){
			String[]ccs = ccArr.split(";");
			if(ccs.length>0){
				for(int i=0;i<ccs.length;i++){
					mail.getCc().add(ccs[i]);
				}
			}
		}
		
		//	邮件服务器配置，未配置时使用默认值
		String host = configBundle.getString("mail.smtp.host");
		String port = configBundle.getString("mail.smtp.port");
		String auth = configBundle.getString("mail.smtp.auth");
		String username = configBundle.getString("mail.smtp.username");
		// The password is read but, unlike the other mail keys, not written to the log.
		String password = configBundle.getString("mail.smtp.password");
		String timeout = configBundle.getString("mail.smtp.timeout");
		logger.info("mail.smtp.host==========="+configBundle.getString("mail.smtp.host"));
		logger.info("mail.smtp.port==========="+configBundle.getString("mail.smtp.port"));
		logger.info("mail.smtp.auth==========="+configBundle.getString("mail.smtp.auth"));
		logger.info("mail.smtp.username==========="+configBundle.getString("mail.smtp.username"));
		logger.info("mail.smtp.timeout==========="+configBundle.getString("mail.smtp.timeout"));
		// Each key falls back to a built-in value when empty, except port, which stays unset.
		if(!"".equals(host) && host!=null){
			mail.getProperties().setProperty("mail.smtp.host", host);
		}else{
			mail.getProperties().setProperty("mail.smtp.host", "192.168.60.10");
		}
		if(!"".equals(port) && port!=null){
			mail.getProperties().setProperty("mail.smtp.port", port);
		}
		if(!"".equals(auth) && auth!=null){
			mail.getProperties().setProperty("mail.smtp.auth", auth);
		}else{
			mail.getProperties().setProperty("mail.smtp.auth", "true");
		}
		if(!"".equals(username) && username!=null){
			mail.getProperties().setProperty("mail.smtp.username", username);
		}else{
			mail.getProperties().setProperty("mail.smtp.username", "monitor@mail.example");
		}
		if(!"".equals(password) && password!=null){
			mail.getProperties().setProperty("mail.smtp.password", password);
		}else{
			mail.getProperties().setProperty("mail.smtp.password", "YOUR_SMTP_PASSWORD");
		}
		if(!"".equals(timeout) && timeout!=null){
			mail.getProperties().setProperty("mail.smtp.timeout", timeout);
		}else{
			mail.getProperties().setProperty("mail.smtp.timeout", "25000");
		}
		
	}

	/**
	 * Static, so the value set during init is the one destroy later sees.
	 */
	public static void setIsmonitorJob(boolean ismonitorJob) {
		InitTriggers.ismonitorJob = ismonitorJob;
	}

	public static boolean isIsmonitorJob() {
		return ismonitorJob;
	}

	public static void setMonitorrate(long monitorrate) {
		InitTriggers.monitorrate = monitorrate;
	}

	public static long getMonitorrate() {
		return monitorrate;
	}
	
}
