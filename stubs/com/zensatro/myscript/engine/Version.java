// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the engine version asked for.
package com.zensatro.myscript.engine;

public final class Version {
	private final int major;

	private final int minor;

	private final int patch;

	public Version(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public String toString() {
		return major + "." + minor + "." + patch;
	}
}
