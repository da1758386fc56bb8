/*
 * Stores one entry in a raw HashMap and prints a lookup of key 1.
 */
package com.melnovio.monitorJob.test;

import java.util.HashMap;
import java.util.Map;

public class MailTest {
	
	public static void main(String[] args) throws Exception{
		Map m = new HashMap();
		m.put("a", 1);
		System.out.println(m.get(1));
	}

}
