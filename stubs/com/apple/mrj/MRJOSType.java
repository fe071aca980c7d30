// Stand-in for Apple's MRJ toolkit (com.apple.mrj, Mac OS only): a four-character Mac OS file type or creator code.
package com.apple.mrj;

/**
 * A four-character code such as "JPEG" or "PNGf". Codes compare by their characters.
 */
public class MRJOSType {

	private final String code;

	public MRJOSType(String code) {
		this.code = code;
	}

	public boolean equals(Object o) {
		return (o instanceof MRJOSType) && ((MRJOSType) o).code.equals(code);
	}

	public int hashCode() {
		return code.hashCode();
	}

	public String toString() {
		return code;
	}
}
