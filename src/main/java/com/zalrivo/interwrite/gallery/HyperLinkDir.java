/*
 * Label shown in gallery navigation for a category node, a plain breadcrumb name or a file
 * shortcut. The constructors set linkName and related fields. In breadcrumb mode the text is
 * underlined HTML; otherwise it is plain text with the folder icon. The four-argument constructor
 * instead picks a shortcut icon by fileType: 1 gives an image icon and 2 a folder icon. equals
 * compares two links by node id, and also by name and extension for image links.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.resources.LoadResource;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class HyperLinkDir extends JLabel
{
	private String linkName = ""; 
	private int pos = -1; 
	private Icon hldIcon = GalleryUtils.FOLDER;
	private boolean isBredCrum = false;
	private int fileType = -1;
	private ArrayList<Node>breadCrumListPath = new ArrayList<Node>();
	private String path = "";
	private String fileExt = "";
	
	Node node = null;

	/**
	 * The text comes from the node's name; pos stores the link's position.
	 */
	HyperLinkDir(Node id, int pos, boolean isBredCrum)
	{
		linkName = id.name;
		node = id;
		this.pos = pos;
		setIsBredCrum(isBredCrum);
	}
	
	/**
	 * Not tied to a node, and shown disabled.
	 */
	HyperLinkDir(String name, boolean isBredCrum)
	{
		linkName = name;
		setIsBredCrum(isBredCrum);
	        setEnabled(false);
		
	}
	
	HyperLinkDir(String name,int fileType)
	{
		this.fileType = fileType;
		linkName = name;
		setIsBredCrum(false);
	}
	
	/**
	 * Skips setIsBredCrum, so hldIcon is not applied; any other fileType sets no icon.
	 */
	HyperLinkDir(String name,Node id,int fileType,String fType,String imagePath)
	{
		linkName = name;
		node = id;
		this.fileType = fileType;
		fileExt = fType;
		path = imagePath;
		if(fileType == 1)
			setIcon(LoadResource.loadImageIcon("image_16x16_Shortcut.png"));
		else if(fileType == 2)
			setIcon(LoadResource.loadImageIcon("foldr_16x16_Shortcut.png"));
		setText(name);
	}

	/**
	 * Breadcrumb mode sets only the underlined text and leaves the current icon in place; plain
	 * mode sets the text and hldIcon.
	 */
	public void setIsBredCrum(boolean isBredCrum)
	{
		this.isBredCrum = isBredCrum;
		if (this.isBredCrum)
		{
			setText("<html><u>" + linkName + "</u></html");
		}
		else
		{
			setText(linkName);
			setIcon(hldIcon);
		}
		setHorizontalTextPosition(SwingConstants.RIGHT);
	}
	
	
	/**
	 * Branches on the argument's fileType. Type 1 needs the same node id, name and extension, type
	 * 2 needs only the same node id, and any other type returns false, even for the same object.
	 */
	public boolean equals(HyperLinkDir hyperlink)
	{
	    if(hyperlink.getFileType() == 1)
	    {
	    	return (node.id.compareTo(hyperlink.node.id) == 0) && linkName.equals(hyperlink.getLinkName()) &&
                fileExt.equals(hyperlink.getFileExt());
	    }
	   
	    else if(hyperlink.getFileType() == 2)
	    {
	    	boolean vSameID = (node.id.compareTo(hyperlink.node.id) == 0);
	        return vSameID;
	    }
	    
	    return false;
	
	}

	public boolean getIsBredCrum()
	{
		return isBredCrum;
	}

	public String getLinkName()
	{
		return linkName;
	}

	public void setLinkName(String string)
	{
		linkName = string;
	}

	public void setPos(int pos)
	{
		this.pos = pos;
	}

	public int getPos()
	{
		return pos;
	}

	public Icon getHldIcon()
	{
		return hldIcon;
	}

	public void setHldIcon(Icon hldIcon)
	{
		this.hldIcon = hldIcon;
	}
	
	public int getFileType()
	{
		return fileType;
	}

	public void setFileType(int fileType)
	{
		this.fileType = fileType;
	}

	public ArrayList<Node> getBreadCrumListPath()
	{
		return breadCrumListPath;
	}

	public void setBreadCrumListPath(ArrayList<Node> breadCrumListPath)
	{
		this.breadCrumListPath = breadCrumListPath;
	}

	public String getFileExt()
	{
		return fileExt;
	}

	public void setFileExt(String fileExt)
	{
		this.fileExt = fileExt;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public Node getNode() {
		return node;
	}

	public void setNode(Node node) {
		this.node = node;
	}
	
	public String toString(){
		
		return "linkName = (" + linkName  + "), id = (" +node.id+ ") path : (" + path + "), fileType : (" + fileType+")";
		
	}

}
