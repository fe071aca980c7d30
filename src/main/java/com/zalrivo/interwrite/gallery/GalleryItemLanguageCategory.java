/*
 * One category name under a language entry, mapped to a Category element whose Name is optional;
 * the no-argument constructor starts Name as an empty string, which stays when the element is
 * absent.
 */
package com.zalrivo.interwrite.gallery;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Category")
class GalleryItemLanguageCategory
{
	@Element(name="Name", required=false)
	public String		Name; 
	
	public GalleryItemLanguageCategory()
	{
		this.Name = "";
	}
	
	public GalleryItemLanguageCategory(String strGlc)
	{
		this.Name = strGlc;
	}
	public String toString()
	{
		String toLog =	"\n Name = " +Name;
		return toLog;
		
	}
	
	
	public String getName() {
		return Name;
	}


	public void setName(String name) {
		Name = name;
	}
}
