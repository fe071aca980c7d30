/*
 * Mutable holder of a category path and its language code; the no-argument constructor leaves both
 * null until the setters fill them.
 */
package com.zalrivo.interwrite.gallery;

/**
 * A "/"-separated category path of a gallery item (e.g. "Math/Shapes") in one database language.
 */
public class Category {

	private String name;

	private String languageCode;

	public Category() {
	}

	public Category(String name, String languageCode) {
		this.name = name;
		this.languageCode = languageCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
}
