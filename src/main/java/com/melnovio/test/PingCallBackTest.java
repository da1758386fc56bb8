/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.melnovio.test;

public class PingCallBackTest {

}
