package com.zalrivo.interwrite;

import java.awt.LayoutManager;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * ToolsPanel used to get a panel to contain tools.
 */
class ToolsPanel extends JPanel {

	//Logger
	private static final Logger logger = Logger.getLogger(ToolsPanel.class);

	String name = "";
	
	//hold Tool
	ArrayList<String> toolList = new ArrayList<String>();
	
	/**
	 * Constructor
	 * @param name
	 * @param mgr
	 * @param nameOfTitle
	 */
	public ToolsPanel(String name, LayoutManager mgr, String nameOfTitle) {
		
		super();
		this.name = name;
		//Set visible to true.
		setVisible(true);
		//Set the layout
		setLayout(mgr);
		//Set the border
		if (nameOfTitle != null) {
			TitledBorder border = null;
			// A blank title is used as it is; any other title is a resource key looked up in
			// ValueOf.res.
			if(nameOfTitle.trim().equals("")){
				border = new TitledBorder(nameOfTitle);
			}else{
				border = new TitledBorder(ValueOf.res.getString(nameOfTitle));
			}
			setBorder(border);
		}
	}
	
	/**
	 * Add in the tool.
	 * @param toolName
	 * @param index
	 */
	public void addInTools(String toolName, int index) {
		// -1 appends. Any other index inserts and shifts later names, and an index outside 0..size
		// throws IndexOutOfBoundsException. Only the name is recorded; no component is added here.
		if(index == -1){
			toolList.add(toolName);
		}else{
			toolList.add(index, toolName);
		}
		//reset Layout
		setLayout(ValueOf.myLayout);
		revalidate();
		repaint();
	}
	
	/**
	 * Remove an tool from this panel.
	 * @param tool
	 */
	public void removeTool(Tool tool) {
		//Check
		if(toolList.contains(tool.getName())){
			this.remove(tool);
			// Removes only the first matching name, so a duplicated name stays listed once more.
			toolList.remove(tool.getName());
			//reset Layout
			setLayout(ValueOf.myLayout);
			repaint();
		}
	}
	
	/**
	 * Method used to remove all the tools from the panel.
	 */
	public void removeAllTools() {
		removeAll();
		toolList.clear();
		//reset Layout
		setLayout(ValueOf.myLayout);
		repaint();
	}

	/**
	 * Inits the toolArrayList List
	 * @param toolArrayList
	 */
	public void setToolList(ArrayList toolArrayList) {
		// Appends without clearing, so calling this twice duplicates names.
		toolList.addAll(toolArrayList);
	}
	
	/**
	 * Judge the tool whether exists on the Panel.
	 * @param toolName
	 * @return
	 */
	public boolean isExist(String toolName) {
		return toolList.contains(toolName);
	}
	
	/**
	 * get the name of the panel
	 */
	public String getName(){
		// Returns the name given to the constructor, not one set through setName.
		return name;
	}
	
	/**
	 * get the index of the Tool.
	 * @param toolName 
	 */
	public int getIndex (String toolName){
		// Every child must be a Tool or the cast throws. The result is the component index, or -1
		// when no name matches.
		int componentCount=getComponentCount();
		Tool tool=null;
		for(int i=0; i<componentCount; i++){
			tool=(Tool)getComponent(i);
			if(tool.getName().equals(toolName)){
				return i;
			}
		}
		return -1;
	}
}
