/*
 * Holds the db4o core version as one dotted string and as its four separate numeric parts.
 */
package com.db4o;

/**
 * Version information about db4o core.
 */

public class Db4oVersion
{

	public static final String NAME = "7.4.106.13438";

	public static final int MAJOR = 7;

	public static final int MINOR = 4;

	public static final int ITERATION = 106;

	public static final int REVISION = 13438;
}
