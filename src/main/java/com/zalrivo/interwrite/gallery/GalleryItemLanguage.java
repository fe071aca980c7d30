/*
 * One language version of a gallery item, mapped to a Language element holding a code, display
 * name, keywords and a Categories list. toString builds a log line from the three text fields and
 * then appends each category's own toString in list order.
 */
package com.zalrivo.interwrite.gallery;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Language")
class GalleryItemLanguage
{
	@Element
	public String		Code;
	
	@Element
	public String		DisplayName;
	
	@Element
	public String		Keywords;
	
	@ElementList(name="Categories")
	public ArrayList<GalleryItemLanguageCategory>		Category; 
	
	public GalleryItemLanguage()
	{
	}
	
	
	public GalleryItemLanguage(String languageCode,String languageCategory,String displayName,String keywords,ArrayList<GalleryItemLanguageCategory> galleryItemLanguageCategory)
	{
		this.Code = languageCode;
		this.DisplayName = displayName;
		this.Keywords = keywords;
		this.Category = galleryItemLanguageCategory;
	}

	
	 public String toString()
	{
			String toLog = " \n Code = " +
				Code + " , " +
				"DisplayName = " +DisplayName+
				" , Keywords = "+ Keywords;
				
				
				
		return attachGalleryItemLanguageCategory(toLog,Category);
	}
	 
	 /**
	  * Appends each category's text in list order; an empty list returns strGic unchanged and a
	  * null list throws NullPointerException, so toString then fails too.
	  */
	 public String attachGalleryItemLanguageCategory(String strGic,ArrayList<GalleryItemLanguageCategory> gics)
		{
			for(int i=0;i<gics.size();i++)
			{
				strGic = strGic+((GalleryItemLanguageCategory) gics.get(i)).toString();
			}
			return strGic;
		}
	
	
	public String getDisplayName() {
		return DisplayName;
	}


	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
}
