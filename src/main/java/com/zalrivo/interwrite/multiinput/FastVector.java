package com.zalrivo.interwrite.multiinput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Maps an Integer row key to a Vector holding that row's cells. count is the number of devices
 * added minus the number removed.
 */
public class FastVector {

	public HashMap dataMap;
	int count = 0;

	/**
	 * Constructor - initialize a row vector of the given capacity for each row.
	 * @param rows
	 * @param cols
	 */
	public FastVector(int rows, int cols){
		
		dataMap = new HashMap();
		
		for( int i =0; i<rows; i++) {
			dataMap.put(i, new Vector(cols));			
		}


	}

	/**
	 * Adds elements in sequential order
	 * @param muDevice
	 */
	public void addElement(MUDevice muDevice){
		if(dataMap != null) {
			// Keys are sorted so rows fill in ascending key order, whatever order the HashMap
			// iterates in.
			TreeSet set = new TreeSet(dataMap.keySet()); //Will get the sorted set
		    ArrayList list = new ArrayList(set); //Iteration based upon the list
			for( int i =0; i<list.size(); i++) {
				boolean isAdded = false; 
				Integer keyInt = (Integer)list.get(i);
				if( dataMap.containsKey(keyInt)){
					Vector tempVector = (Vector) dataMap.get(keyInt);
					if(tempVector != null) {
						if(tempVector.size() > 0) {
							int j=0; 
							int checked=0;
							// Only the first three positions of a row are scanned. The device is
							// inserted before the first entry that is not an MUDevice, and later
							// entries shift right.
							while(j<3 && checked < tempVector.size()) {
								if(!(tempVector.elementAt(j) instanceof MUDevice )) {
									tempVector.insertElementAt(muDevice, j);
									dataMap.put(keyInt, tempVector);
									isAdded = true;
									count++;
									break;
								}
								j++;	
								checked++;
							}
						} else {
							tempVector.addElement(muDevice);
							dataMap.put(keyInt, tempVector);  
							isAdded = true;
							count++;
						}
					}
					// The device goes into the first row that accepts it. If no row accepts it,
					// nothing is added and count is unchanged.
					if(isAdded) 
						return;
				}
			}
		}
	}		
		

	/**
	 * Remove Element of particular key and value
	 * @param key
	 * @param value
	 */
	public void removeElement(int key, int value){
		// value is a column index into the row. The remaining devices are then repacked by
		// reArrangeMap.
		Integer keyInt = key;
		if(dataMap != null && dataMap.containsKey(keyInt)) {
			Vector tempVector = (Vector) dataMap.get(keyInt);
			tempVector.removeElementAt(value);
			dataMap.remove(keyInt);
			dataMap.put(keyInt, tempVector);  
			count--;
			reArrangeMap();
		}
	}

		/**
		 * rearranges the map data...
		 */
		public void reArrangeMap(){
			
			// Collects every MUDevice in key order, then refills rows 0, 1 and 2 with three each.
			// For example, 7 devices become rows of 3, 3 and 1. Devices past the ninth are not
			// kept.
			Vector tempVector = new Vector();
			if(dataMap != null && dataMap.size() > 0) {
				TreeSet set = new TreeSet(dataMap.keySet()); //Will get the sorted set
				ArrayList list = new ArrayList(set); //Iteration based upon the list
				for( int i =0; i<list.size(); i++) {
					Integer keyInt = (Integer) list.get(i);
					if( dataMap.containsKey(keyInt)){
						Vector tempVectorInner = (Vector) dataMap.get(keyInt);					
						if(tempVectorInner != null && tempVectorInner.size() > 0) {
							for (int j=0; j<tempVectorInner.size(); j++) {
								Object myObject = tempVectorInner.get(j);
								if(myObject instanceof MUDevice )
									tempVector.addElement(myObject);
							}
						}
					}
				}
			}
			
			// With no devices found, the map is left as it was.
			if(tempVector.size() > 0){
				int sizeOfDataToBeFilled = tempVector.size();						
				Vector newDataVector = new Vector(3);
				Vector newDataVector2 = new Vector(3);			
				Vector newDataVector3 = new Vector(3);
				
				if(sizeOfDataToBeFilled > 0){
					for ( int i=0, j =0; i< sizeOfDataToBeFilled && j < 3; i++, j++) {
						newDataVector.addElement(tempVector.get(i));
					}
				}
				
				if(sizeOfDataToBeFilled > 3){
					for ( int i=3, j =0; i< sizeOfDataToBeFilled && j < 3; i++, j++) {
						newDataVector2.addElement(tempVector.get(i));
					}
				}
				
				if(sizeOfDataToBeFilled > 6){
					for ( int i=6, j =0; i< sizeOfDataToBeFilled && j < 3; i++, j++) {
						newDataVector3.addElement(tempVector.get(i));
					}
				}
				// A new map replaces the old one, so only keys 0 to 2 remain.
				dataMap  = new HashMap();
				dataMap.put(0,newDataVector);
				dataMap.put(1,newDataVector2);
				dataMap.put(2,newDataVector3);
			}
		}
		
		
	

	/**
	 * Adds the element to the underlying dataMap
	 * @param muDevice
	 */
	public void add(MUDevice muDevice){
		addElement(muDevice);
		
	}	

	
	/**
	 * returns the count of elements in the FastVector dataMap
	 * @return
	 */
	public int getElementCount() {
		return count;					
	}
	
	
	/**
	 * remove all elements from the map
	 */
	public void clearElements(){
		ArrayList keys = new ArrayList(dataMap.keySet());
		for (int i = 0; i < keys.size(); i++) {
			dataMap.put(keys.get(i), new Vector());
		}
		count = 0;
	}
	
	/**
	 * return the data vector from the FastVector map.
	 * @return
	 */
	public Vector getDataVector() {
		// Returns the row Vectors themselves, in key order, in the shape
		// DefaultTableModel.setDataVector takes.
		Vector tempVector = new Vector();
		if(dataMap != null ) { 
			tempVector.removeAllElements();
			TreeSet set = new TreeSet(dataMap.keySet()); //Will get the sorted set
		    ArrayList list = new ArrayList(set); //Iteration based upon the list
			for( int i =0; i<list.size(); i++) {
				Integer keyInt = (Integer) list.get(i);
				if(dataMap.containsKey(keyInt))
					tempVector.addElement((Vector)dataMap.get(keyInt));	
			}			
		}
		return tempVector;
	}
}
