/*
 * Running main always throws an Error with a fixed message, so nothing else happens.
 */
package com.melnovio.test;

public class TestConvert {
	
	public static void main(String[] args) throws Exception{
		throw new Error("Unresolved compilation problem: \n\tThe method getFileContent(InputStream) in the type XStreamHelper is not applicable for the arguments (File)\n");
	}

}
