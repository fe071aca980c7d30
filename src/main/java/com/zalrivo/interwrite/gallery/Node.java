package com.zalrivo.interwrite.gallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Every constructor assigns a fresh random UUID. The list-taking constructor keeps the given list
 * as is.
 */
public class Node implements Serializable {
	String name;
	List<Node> nodes;
	UUID id = null;

	public Node() {
		nodes = new ArrayList<Node>();
		id = UUID.randomUUID();
	}

	public Node(String name) 
	{
		nodes = new ArrayList<Node>();
		id = UUID.randomUUID();
		this.name = name;
	}

	public Node(String name, List<Node> nodes) {
		id = UUID.randomUUID();
		this.name = name;
		this.nodes = nodes;		
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<Node> getNodes()
	{
		return nodes;
	}

	public void setNodes(List<Node> nodes)
	{
		this.nodes = nodes;
	}

	public UUID getUuid()
	{
		return id;
	}

	public void setUuid(UUID id)
	{
		this.id = id;
	}

	
	/**
	 * Orders children by name, ignoring case, and skips null children. A null name throws. Names
	 * equal ignoring case keep their list order: for children "b", "A", "a" the result is A, a, b.
	 */
	public ArrayList<Node> getSortedNodesList()
	{
		ArrayList<String> nodeNames = new ArrayList<String>();
		
		for(Node item : nodes) 
		{
			if(item != null)
				nodeNames.add(item.getName().toUpperCase());
		}
		Collections.sort(nodeNames);
		
		ArrayList<Node> sortedNodes = new ArrayList<Node>();
		
		for(String nodeName : nodeNames) 
		{
			for(Node item : nodes) 
			{
			    if(item != null)
			    {
				    if(item.getName().equalsIgnoreCase(nodeName) && !sortedNodes.contains(item))
				    	sortedNodes.add(item);
			    }
			}
		}
		return sortedNodes;
		
	}
	
	public String toString(){
		return "Name : " + name + " ID : " +  this.id + " Number of child nodes : " + this.nodes.size();
	}

}
