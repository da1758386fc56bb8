/*
 * Checks each recorded host:port for reachability and, when mail notice is on, mails the addresses
 * that have failed too often. XmlObjConvertImpl fills urlList before its sends. The failure
 * counts, the threshold and the mail flag sit in static fields, which InitTriggers sets at
 * start-up, so they persist across runs. Each run pings every entry, updates the counts, then
 * builds the mail from those updated counts.
 */
package com.melnovio.monitorJob;

import com.melnovio.monitorJob.mail.Mail;
import com.melnovio.monitorJob.mail.MailSender;
import com.melnovio.ping.Ping;
import com.melnovio.ping.ResponseObj;
import com.melnovio.transform.XmlTransform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/** 监控作业：
 * 	系统一开始执行，定时检测
 * 
 */

public class MonitorJob implements Job {
	
	//	扫描的url
	public static List<String> urlList = new ArrayList<String>();
	
	//	日志
	private Logger logger = Logger.getLogger(MonitorJob.class);
	
	//	失败次数超过设置最大的，进行运维通知；失败次数小于设置阈值的，还是执行扫描
	private static int failedMax = 10;
	
	//	是否邮件通知失败
	private static boolean emailnotice = false;
	
	//	对失败次数计数
	private static volatile Map<String, Integer> countMap;
	
	/**
	 * 	获取失败计数表单例实例
	 * @return countMap
	 */
	public static Map<String, Integer> getCountMapInstance(){
		// Lazily builds the single count map with double-checked locking on the volatile field,
		// using the same lock object as XmlObjConvertImpl's transformer.
		if (countMap == null) {
			synchronized (XmlTransform.class) {
				if (countMap == null) {
					countMap = new HashMap<String, Integer>();
				}
			}
		}
		return countMap;
	}
	
	/**
	 * 	执行监控
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		logger.info("正在监控扫描：MonitorJob executing...");
		
		// Nothing runs until some send has recorded an address. Any exception from a ping or the
		// mail is printed and swallowed, so the run ends normally.
		if(urlList!=null && urlList.size()>0){
			try {
				//	扫描地址的连通性
				this.monitorPing(urlList);
				//	如果配置邮件通知，才发邮件
				if(MonitorJob.isemailnotice()){
					this.sendMail();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 	ping method when time out count++
	 * 	@param List<String> urlList
	 */
	private void monitorPing(List<String> urlList) throws Exception{
		
		for(int i=0;i<urlList.size();i++){
			
			logger.info("扫描地址：MonitorJob------monitorPing------url:"+urlList.get(i));
			// Entries are "host:port", e.g. "host:8080" gives "host" and "8080"; a bare "host"
			// yields one element and is skipped. A non-numeric port makes parseInt throw, which
			// ends this run's loop and skips the mail.
			String[]urlArr = urlList.get(i).split(":");
			//	没有端口号的地址不扫描
			if(urlArr.length > 1 && !"".equals(urlArr[0]) && !"".equals(urlArr[1])){
				Ping ping = new Ping();
				ResponseObj pingReturn = ping.executePing(urlArr[0], Integer.parseInt(urlArr[1]));
				if(!pingReturn.isConnected()){
					logger.info("扫描地址为"+urlArr[0]+":"+urlArr[1]+"连接超时");
					// The key host:port rebuilds the urlList entry, which lets sendMail look
					// counts up by entry.
					timeOutCount(urlArr[0], urlArr[1]);
				}else{
					logger.info("扫描信息："+urlArr[0]+":"+urlArr[1]+":"+pingReturn.getConnectedTime()+"ms");
					// A successful ping clears the failure count, so a recovered address leaves the mail.
					getCountMapInstance().remove(urlArr[0]+":"+urlArr[1]);
				}
			}

		}
		
	}
	
	private void sendMail() throws Exception{
		Mail mail = Mail.getMailInstance();
		String address = "";
		for(int i=0;i<urlList.size();i++){
			if(getCountMapInstance().get(urlList.get(i))!=null){
				// With failedMax 10 an address goes into every mail from its tenth timeout on, until a
				// ping reaches it again.
				if(getCountMapInstance().get(urlList.get(i))>=MonitorJob.getFailedMax()){
					address = address + urlList.get(i)+";";
				}
			}
		}
		// Trims the final separator, e.g. "a:80;b:81;" becomes "a:80;b:81".
		if(address.endsWith(";")){
			address=address.substring(0, address.length()-1);
		}
		//	不为空则发送邮件
		if(!"".equals(address)){
			mail.setContent("地址为"+address+"的请求无法连接");
			logger.info("发送邮件："+mail.getContent());
			MailSender.send(mail);
		}
	}
	
	/**
	 * The first timeout stores 1 and each later one adds 1. A count only goes away when a ping
	 * succeeds and removes it.
	 */
	private void timeOutCount(String host, String port){
		Map<String, Integer> countMap = getCountMapInstance();
		if(countMap.get(host+":"+port)==null){
			countMap.put(host+":"+port, 1);
		}else{
			countMap.put(host+":"+port, countMap.get(host+":"+port)+1);
		}
	}

	public static int getFailedMax() {
		return failedMax;
	}

	/**
	 * Set from failedmax at start-up, and sendMail compares counts against it with >=.
	 */
	public static void setFailedMax(int failedMax) {
		MonitorJob.failedMax = failedMax;
	}

	public static void setemailnotice(boolean emailnotice) {
		MonitorJob.emailnotice = emailnotice;
	}

	public static boolean isemailnotice() {
		return emailnotice;
	}
	
}
