/*
 * Holds one drawing layer: its display lists, visibility flag, name, a screen-sized thumbnail, and
 * the Swing widgets that show and rename it. Renaming runs through java.util.Timer tasks. Each key
 * release in the name field restarts a five-second countdown whose UpdateText task commits the
 * name through layerNameEdit and stops all timers, while Enter commits at once. A separate
 * RequestFocus task asks for focus on the name field every second while the main window is not
 * iconified.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class IWLayer {
	
	private static Logger logger = Logger.getLogger(IWLayer.class);
	String layerName = "Layer ";
	boolean isVisible = true;
	ArrayList<DisplayList> dlArray = new ArrayList<DisplayList>();
	JLabel layerLabel = new JLabel();
	JTextField nameField = new JTextField(11);
	JButton showHideLayerButton = new JButton(Constants.interwrite.checkLayerIcon);
	/**
	 * The thumbnail is 12% of the usable screen width and 10% of its height, so a 1000 by 800 area
	 * gives 120 by 80 pixels.
	 */
	int iW = (int)( (Constants.interwrite.currentWindow.GetUsableScreenWidth()* 0.12 ));
	int iH = (int)((Constants.interwrite.currentWindow.GetUsableScreenHeight()* 0.1 ));
	BufferedImage layerThumb = new BufferedImage(iW, iH,BufferedImage.TYPE_INT_RGB);
	private Timer focusTimer;
	private Timer scheduler;
	private RequestFocus requestFocus;
	private UpdateText updateText;
	
	public IWLayer() {
		isVisible = true;
		addKeyListenerToNameField(nameField);
		showHideLayerButton.setPreferredSize(new Dimension(22, 20));
		showHideLayerButton.setSize(new Dimension(22, 20));
		logger.debug("IWLayer(): Done!");
	}
	
	/**
	 * Copies name, visibility and thumbnail pixels from another layer, but not its display lists,
	 * and matches the button icon to visibility. No key listener is attached to this copy's name
	 * field.
	 */
	public IWLayer(IWLayer newLayer) {
		layerName = newLayer.layerName;
		isVisible = newLayer.isVisible;
		Graphics2D g2d = layerThumb.createGraphics();
		g2d.drawImage(newLayer.layerThumb, 0, 0, null);
		nameField.setText(layerName);
		if(isVisible==true){
		showHideLayerButton.setIcon(Constants.interwrite.checkLayerIcon );
		}
		else{
			showHideLayerButton.setIcon(Constants.interwrite.uncheckLayerIcon );
		}
		showHideLayerButton.setPreferredSize(new Dimension(22, 20));
		showHideLayerButton.setSize(new Dimension(22, 20));
		logger.debug("IWLayer(layer): Done!");
	
	}

	public ArrayList getDlArray() {
		return dlArray;
	}
	public void setDlArray(ArrayList aray) {
		this.dlArray = aray;
	}
	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public String getLayerName() {
		return layerName;
	}
	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}
	
	public JTextField getNameField() {
		return nameField;
	}
	
	/**
	 * Commits the edited name whenever the field loses focus.
	 */
	void addFocusListenerToNameField( JTextField nameField ) {
		nameField.addFocusListener( new FocusAdapter() {
			public void focusLost( FocusEvent focusEvent ) {
						layerNameEdit();
			}
			public void focusGained( FocusEvent focusEvent ){
			}
		});
		logger.debug("addFocusListenersTonameField(): Done!");
	}
	
	void addKeyListenerToNameField(JTextField nameField) {
		nameField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Every key release restarts the countdown, Enter included, which also commits
				// immediately.
				reschedule();
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
					layerNameEdit();
			}
		});
		logger.debug("addKeyListenerToNameField(): Done!");
	}
	/**
	 * Acts only while the field is editable, and in every case ends with the field locked.
	 */
	void layerNameEdit() {
		JTextField textfield = nameField;
		String s = textfield.getText();
		if (textfield.isEditable()) {
			// empty or duplicate names are rejected and the old name is restored
			if (s.equals("") || Constants.DRAWINGSLATE.currentImage.isLayerNameAlreadyExist(s))
				textfield.setText(layerName);
			else
		    	layerName = s;
		    textfield.setEditable(false);
		}
	}
	
	/**
	 * Any earlier focus timer is cancelled first, so only one repeating request runs. The first
	 * request fires after 10 ms, then every second.
	 */
	public void initFocusTimer(){
		if( focusTimer != null ){
			focusTimer.cancel();
			focusTimer = null;
		}
		if( requestFocus != null ){
			requestFocus.cancel();
			requestFocus = null;
		}
		
		focusTimer = new Timer();
		
		int tenMillis = 10;
		int oneSecond = 1000;
		
		requestFocus = new RequestFocus();
		focusTimer.schedule( requestFocus , tenMillis , oneSecond );
		
	}
	/**
	 * Cancelling the previous task means only the latest release counts: releases at 0 s and 3 s
	 * give one commit, at 8 s.
	 */
	public void reschedule() {
		if( scheduler != null ){
			scheduler.cancel();
			scheduler = null;
		}
		if( updateText != null ){
			updateText.cancel();
			updateText = null;
		}
		int delay = 1000 * 5;
		scheduler = new Timer();
		updateText = new UpdateText();
		scheduler.schedule( updateText , delay);
		
	}
	/**
	 * Runs on the scheduler's timer thread when the countdown expires.
	 */
	public void updateText(){
		this.layerNameEdit();
		
		// The field turns white on black whenever either timer pair is still set.
		if(scheduler != null && updateText != null ){
			nameField.setBackground(Color.black);
			nameField.setForeground(Color.white);

		}else if( focusTimer != null && requestFocus != null ){
			nameField.setBackground(Color.black);
			nameField.setForeground(Color.white);
		}
		endTimer();
	}
	/**
	 * The focus timer and its task are cancelled but their references are kept; initFocusTimer
	 * cancels them again and replaces them.
	 */
	public void endTimer(){
		
		if( focusTimer != null ){
			focusTimer.cancel();
		}
		if( requestFocus != null ){
			requestFocus.cancel();
		}
		if( scheduler != null ){
			scheduler.cancel();
			scheduler = null;
		}
		if( updateText != null ){
			updateText.cancel();
			updateText = null;
		}
		
	}
	
	private class UpdateText extends TimerTask{

		@Override
		public void run() {
			updateText();
		}
		
	}
	private class RequestFocus extends TimerTask{

		@Override
		public void run() {
			if(!Constants.interwrite.currentWindow.isIconified ){
				nameField.requestFocus();
			}
		}
		
	}

}
