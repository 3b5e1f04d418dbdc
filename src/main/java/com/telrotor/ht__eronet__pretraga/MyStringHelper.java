/*
 * String checks that treat null as empty or blank.
 */
package com.telrotor.ht__eronet__pretraga;

public class MyStringHelper
{
	public static boolean isNullOrEmpty(String input)
	{
		return input == null || input.length() == 0;
	}
	
	public static boolean isNullOrWhiteSpace(String input)
	{
		return input == null || input.trim().length() == 0;
	}
}
