/*
 * Running main always throws an Error with a fixed message and does nothing more.
 */
package com.melnovio.test;

public class XmlTest {
	
	public static void main(String[] args) throws Exception{
		throw new Error("Unresolved compilation problems: \n\tSyntax error on tokens, delete these tokens\n\tSyntax error, insert \";\" to complete Statement\n");
	}

}
