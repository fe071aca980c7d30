/*
 * Holds the points of a polyline stroke drawn from multi-user input: its start and end, the ends
 * of the current drag segment, where the next drag segment begins, and an int pointer value.
 */
package com.zalrivo.interwrite.multiinput;

import java.awt.Point;

public class MUPolyline {
	private Point startPoint = new Point();
	private Point endPoint = new Point();
	private Point nextDragStartPoint = new Point();
	private Point dragStartPoint = new Point();
	private Point dragEndPoint = new Point();

	private int currentPolylinePointer;

	public void setStartPoint(int x, int y) {
		startPoint.setLocation(x, y);
	}

	public void setEndPoint(int x, int y) {
		endPoint.setLocation(x, y);
	}

	public void setDragStartPoint(int x, int y) {
		dragStartPoint.setLocation(x, y);
	}

	/**
	 * Copies the coordinates of p; p itself is not kept, so later changes to it have no effect
	 * here.
	 */
	public void setDragStartPoint(Point p) {
		dragStartPoint.setLocation(p);
	}

	public void setDragEndPoint(int x, int y) {
		dragEndPoint.setLocation(x, y);
	}

	public void setNextDragStartPoint(int x, int y) {
		nextDragStartPoint.setLocation(x, y);
	}

	public void setNextDragStartPoint(Point p) {
		nextDragStartPoint.setLocation(p);
	}

	public void setCurrentPolylinePointer(int currentPolylinePointer) {
		this.currentPolylinePointer = currentPolylinePointer;
	}

	public int getcurrentPolylinePointer() {
		return currentPolylinePointer;
	}

	/**
	 * Getters return the stored Point objects themselves, so a caller that changes a returned
	 * point changes this polyline's state.
	 */
	public Point getStartPoint() {
		return this.startPoint;
	}

	public Point getEndPoint() {
		return this.endPoint;
	}

	public Point getDragStartPoint() {
		return this.dragStartPoint;
	}

	public Point getDragEndPoint() {
		return this.dragEndPoint;
	}

	public Point getNextDragStartPoint() {
		return this.nextDragStartPoint;
	}

}
