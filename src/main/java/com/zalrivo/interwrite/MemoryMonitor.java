/*
 * Panel that shows heap usage as a progress bar plus a line of text, refreshed every three
 * seconds. The constructor builds the layout and starts a background thread running run, which
 * loops forever. Each update is handed to the event dispatch thread through invokeLater, so the
 * Swing components are only touched there.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public final class MemoryMonitor extends JPanel implements Runnable
{
	private JProgressBar progressBar;
	private JLabel info;
	private ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	private static Logger logger = Logger.getLogger(MemoryMonitor.class); 
	
	public MemoryMonitor()
	{
		super(new BorderLayout());
		info = new JLabel("", JLabel.CENTER);
		Font font = info.getFont().deriveFont(10.0f);
		info.setFont(font);
	    TitledBorder memBorder = BorderFactory.createTitledBorder(res
	            .getString("MemoryUsage"));
	    memBorder.setTitleFont(font);
	    setBorder(memBorder);
	    progressBar = new JProgressBar();
		add(progressBar, BorderLayout.CENTER);
		add(info, BorderLayout.SOUTH);
		new Thread(this).start();
	}

	public void run()
	{
	    while(true)
	    {
	        SwingUtilities.invokeLater(new Runnable()
	        {
	            public void run()
	            {
	                // totalMemory is the heap currently reserved by the JVM, not its ceiling, so
	                // the bar shows use of the current heap. Example: 50000000 bytes used of
	                // 200000000 gives 50000000 / 2000000.0 = 25 percent.
	                long maxMem = Runtime.getRuntime().totalMemory();
	                long allocatedMem = maxMem -
	                Runtime.getRuntime().freeMemory();
	                progressBar.setValue((int)(allocatedMem / (maxMem / 100.0)));
	                // Integer division by 1024 truncates both figures to whole kilobytes.
	                info.setText(allocatedMem / 1024 + " Kb of " + maxMem / 1024 + " Kb");
	            }
	        });
	        try
	        {
	            // An interrupt during the sleep is only logged, so the loop keeps running.
	            Thread.sleep(3000);
	        }
	        catch(Exception e)
	        {
	        	logger.error("Exception occure in run(): ", e);
	        }
	    }
	}
		
}
