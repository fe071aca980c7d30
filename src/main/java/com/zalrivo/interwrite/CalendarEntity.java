/*
 * Builds and drives a Swing dialog for making calendar pages. Radio buttons pick a one-week or
 * one-to-four-month layout, a month combo and a year spinner pick where it starts, and a preview
 * panel shows the result. Each layout method clears prePanel, builds a block of labels with
 * previePanel or oneWeekPanel, then fills that block's day cells with recompute or
 * recomputeOneRow. The fields yy, mm, dd, leadGap, labs and the newest block's panels carry state
 * between those calls. initComponents must run first, since it creates every control the other
 * methods read. On OK, or from createCalendarPageImage with stored settings, the preview is
 * rebuilt with page-sized fonts and painted into an Image.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Also serves as the ActionListener for the layout radio buttons and for OK and Cancel, and
 * actionPerformed dispatches on their action commands.
 */
public class CalendarEntity extends JPanel implements ActionListener {
	/**
	 * Every visible string comes from this bundle, including the month and weekday names.
	 */
	private static ResourceBundle res = 
		ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	private static Logger logger = Logger.getLogger(CalendarEntity.class);
	/**
	 * Localized month names indexed like Calendar.MONTH, so index 0 is January. They fill
	 * cmbMonths and name the previous month in the first entry that fillWeekCombo builds.
	 */
	String[] months = { res.getString("January"), 
			res.getString("February"),
			res.getString("March"),
			res.getString("April"),
			res.getString("May"),
			res.getString("June"),
			res.getString("July"),
			res.getString("August"),
			res.getString("September"),
			res.getString("October"),	
			res.getString("November"),	
			res.getString("December") };


	// Properties
	int pageType = 1;
	// line color is black as initial color
	int lineColor = Color.black.getRGB();
	// text color black in the begin
	int textColor = Color.black.getRGB();
	/**
	 * Passed through with the page properties; the preview grid puts Sunday first whatever its
	 * value.
	 */
	boolean startOnMonday = false;
	
	/**
	 * These start as the static field-number constants Calendar.MONTH and Calendar.YEAR. Every
	 * layout method and both year listeners overwrite them with mm and yy, and OK saves them as
	 * the page's month and year.
	 */
	int month = Calendar.getInstance().MONTH;
	int year = Calendar.getInstance().YEAR;
	/**
	 * Page-type codes kept in pageType and saved with the page. Because they are constant
	 * variables, they also serve as the case labels in createCalendarPageImage.
	 */
	final int PAGETYPE_ONE_MONTH = 1;
	final int PAGETYPE_TWO_MONTH = 2;
	final int PAGETYPE_THREE_MONTH = 3;
	final int PAGETYPE_FOUR_MONTH = 4;
	final int PAGETYPE_ONE_WEEK = 5;
	/**
	 * When true, initComponents makes the dialog undecorated and skips pack, because the dialog is
	 * only used to render a stored page.
	 */
	boolean isFileReadingInProgress = false;
	
	public JDialog calendarDialog = null;
	private JButton btnOk;
	private JButton btnCalcel;
	private JPanel dmPanel;
	private JRadioButton oneWeek;
	private JRadioButton oneMonth;
	private JRadioButton twoMonths;
	private JRadioButton threeMonths;
	private JRadioButton fourMonths;
	private JLabel lblMonthYear;
	private JLabel lblSelectWeek;
	/**
	 * Created by initMonths; its selected index is the zero-based month that every layout method
	 * reads.
	 */
	private JComboBox cmbMonths;
	private JComboBox cmbWeeks;
	/**
	 * Created by initYear. Its value is a full Date, of which only the year is used.
	 */
	private JSpinner txtYear;
	/**
	 * Static, so all instances share one preview hierarchy: topPanel holds gapPanel, which holds
	 * prePanel, which holds the month or week blocks. Each initComponents call replaces all three.
	 */
	public static JPanel prePanel;
	public static JPanel topPanel;
	public static JPanel gapPanel;
	private JButton btnColor;
	private Locale locale;

	/**
	 * Year, zero-based month and day that the next recompute renders. Builders and listeners
	 * rewrite yy and mm, while dd keeps the day set once in initComponents.
	 */
	protected int yy;
	protected int mm;
	protected int dd;
	/**
	 * RGB value that every rebuilt preview panel takes. It is read from preferences in
	 * initComponents, changed by the colour chooser, and written back to preferences when an image
	 * is rendered.
	 */
	protected static int newBkgdColor; // calendar color
	/**
	 * Day cells of the block built last: 6x7 from previePanel, 1x7 from oneWeekPanel. Each builder
	 * replaces the array, so fill methods only reach the newest block.
	 */
	protected JLabel[][] labs;
	/**
	 * Number of cells before day 1, equal to Calendar.DAY_OF_WEEK minus one: 0 for a month
	 * starting on Sunday, 6 for Saturday.
	 */
	protected int leadGap = 0;
	/**
	 * Scratch calendar. The fill methods rebuild it and read only its year for leap tests.
	 */
	Calendar calendar = new GregorianCalendar();
	/**
	 * Today's year and month at construction time; recompute compares the rendered month against
	 * them.
	 */
	protected final int thisYear = calendar.get(Calendar.YEAR);
	protected final int thisMonth = calendar.get(Calendar.MONTH);
	private JLabel b0;
	/**
	 * Stays -1 until a colour is chosen in updateCalendarColor.
	 */
	int rgbColor = (-1);
	/**
	 * Parts of the newest block: basePanel holds the myPanel header, which carries monthVal and
	 * yearVal, above the bp grid of weekday headers and day cells.
	 */
	JLabel monthVal;
	JLabel yearVal;
	JPanel bp;
	JPanel myPanel;
	JPanel basePanel;

	static boolean selection = false;
	/**
	 * Selected month index captured by the last previePanel or oneWeekPanel call. recompute adds 1
	 * to 3 to it to name the later blocks of a multi-month page.
	 */
	static int indexMonth;

	/**
	 * Small fonts for the dialog preview. The three oneWeek fonts stay null until
	 * showCalendarPageFromPreview sets page-sized ones, so identifiers 11 to 15, which select
	 * them, are only passed after that.
	 */
	Font prePanelFont = new Font("Arial", Font.PLAIN, 6);
	Font dmPanelFont = new Font("Arial", Font.PLAIN, 11);
	Font yearMonthFont = new Font("Arial", Font.BOLD, 11);
	Font oneWeekMMYYFont;
	Font oneWeekDaysFont;
	Font oneWeekDateFont;

	int tmpColor;

	/**
	 * Year-only editor on txtYear. Its text field is what the key listener filters and what
	 * getYear parses.
	 */
	JSpinner.DateEditor de = null;
	/**
	 * Runs when the spinner value changes, whether by its arrows or by createCalendarPageImage
	 * setting a year. It refreshes the week list and re-renders the selected layout.
	 */
	ChangeListener listener = new ChangeListener() {

		public void stateChanged(ChangeEvent evt) {
			// mm is not re-read here; updateMonthSettings calls a layout method that takes it from
			// cmbMonths again.
			yy = getYearSpinner();
			// month,year for ToolTip title
			year = yy;
			month = mm;
			logger.debug("stateChanged(): yy= " + yy);
			fillWeekCombo(mm, yy);
			updateMonthSettings();
		}//Method ends here - stateChanged
	}; //ChangeListener ends

	/**
	 * Limits typed years to digits and re-renders after each key release, using the field's raw
	 * text, which can differ from the spinner's committed value.
	 */
	KeyListener keylistener = new KeyListener() {
		public void keyPressed(KeyEvent evt) {
		}

		public void keyReleased(KeyEvent evt) {

			// getYear reads the raw text, so an emptied field gives 0 here. The layout method
			// called next rereads the spinner for its own preview.
			yy = getYear();

			// month,year for ToolTip title
			year = yy;
			month = mm;
			fillWeekCombo(mm, yy);
			updateMonthSettings();
		}

		// A digit is accepted only when part of the text is selected, so it replaces that part, or
		// when fewer than four characters are present; a non-digit is consumed. Example: with 2024
		// and nothing selected, the key is dropped; with 24 selected, typing 5 goes through.
		public void keyTyped(KeyEvent evt) {
			String selectedText = null;
			int selectedLength = 0;
			selectedText = de.getTextField().getSelectedText();

			if (selectedText != null)
				selectedLength = selectedText.length();

			if (selectedLength > 0 || de.getTextField().getText().length() < 4) {
				if (Character.isDigit(evt.getKeyChar())) {
					// Character is either 0 thru 9
				} else {
					// Consume this character
					evt.consume();
				}
			} else {
				evt.consume();
			}
		}

	};


	/**
	 * Days per month in a common year, indexed by zero-based month. Wherever isLeap holds, one day
	 * is added to February's 28.
	 */
	public static final int[] dom = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };

	/**
	 * Day numbers shown in the one-week row, left to right from Sunday. recomputeOneRow records
	 * them, and OK saves them with a one-week page.
	 */
	int[] weekDayArray = new int[7]; //by default init 0
	
	/**
	 * -1 in both means recomputeOneRow parses the week bounds from the entry text.
	 * createCalendarPageImage sets them from stored week days, so the row is rebuilt from those
	 * values instead.
	 */
	int startDateOfWeek = -1;
	int endDateOfWeek = -1;
	

	/**
	 * Builds nothing; initComponents must be called before any other method, since they all read
	 * controls it creates.
	 */
	public CalendarEntity() {
	}

	/**
	 * Creates the dialog, its controls and the preview, and renders one month for today's date. It
	 * raises isAnyModalDialogVisible, which stays up until the dialog is closed or OK or Cancel is
	 * used.
	 */
	public void initComponents(boolean isFileReadingInProgress) {
		
		Constants.interwrite.isAnyModalDialogVisible = true;
		// setCalendarVisible switches modality when it shows or hides this dialog.
		calendarDialog = new JDialog(Constants.interwrite.parentComponent); //by default JDialog is not modal
		// Closing from the title bar takes neither the OK nor the Cancel path, so the shared flag
		// is lowered here as well.
		calendarDialog.addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent evt) {
					Constants.interwrite.isAnyModalDialogVisible = false;
					calendarDialog.dispose();			
				}
		});

		
		this.isFileReadingInProgress = isFileReadingInProgress;
		calendarDialog.setUndecorated(isFileReadingInProgress);

		btnOk = new JButton();
		btnCalcel = new JButton();
		dmPanel = new JPanel();
		oneWeek = new javax.swing.JRadioButton();
		oneMonth = new javax.swing.JRadioButton();
		twoMonths = new javax.swing.JRadioButton();
		threeMonths = new javax.swing.JRadioButton();
		fourMonths = new javax.swing.JRadioButton();

		lblMonthYear = new javax.swing.JLabel();
		lblSelectWeek = new javax.swing.JLabel();
		prePanel = new JPanel();
		topPanel = new JPanel();
		gapPanel = new JPanel();
		btnColor = new JButton();
		cmbWeeks = new JComboBox();
		// in case of Preferences changes
		newBkgdColor = Constants.interwrite.prefs.getCalendarBkgdColor();
		logger.debug("initComponents(): newBkgdColor= " + newBkgdColor);

		// create month list
		initMonths();
		// These two calls create cmbMonths and txtYear, which must exist before they are placed in
		// dmPanel below.
		initYear();
		
		//Create a button group for radio buttons
		final javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();

		// Make Default selection of radio-button "One Month"
		oneMonth.setSelected(true);

		calendarDialog.setTitle(res.getString("Create_Calendar_Page_Title"));

		Container contentPane = calendarDialog.getContentPane();
		// Absolute layout: every child is positioned with explicit setBounds calls.
		contentPane.setLayout(null);

		btnOk.setText(res.getString("OK"));
		btnOk.setFont(dmPanelFont);
		contentPane.add(btnOk);
		// Only the height follows the preferred size; position and width are fixed.
		btnOk.setBounds(45, 260, 80, (int) btnOk.getPreferredSize().height);

		// actionPerformed dispatches on these command strings.
		btnOk.setActionCommand("calOK");
		btnOk.addActionListener(this);

		btnCalcel.setText(res.getString("Cancel"));
		btnCalcel.setFont(dmPanelFont);
		contentPane.add(btnCalcel);
		btnCalcel.setBounds(142, 260, 80,
				(int) btnCalcel.getPreferredSize().height);
		btnCalcel.setActionCommand("cancel");
		btnCalcel.addActionListener(this);

		dmPanel.setBorder(new javax.swing.border.TitledBorder(null, 
				res.getString("Dates"), 
				javax.swing.border.TitledBorder.LEADING,
				javax.swing.border.TitledBorder.TOP,
				new java.awt.Font("Arial", 0, 11), Color.black));
		// dmPanel also uses absolute positions; showWeek later adds the week controls at fixed
		// points inside it.
		dmPanel.setLayout(null);

		oneWeek.setText(res.getString("One_Week"));
		oneWeek.setFont(dmPanelFont);
		dmPanel.add(oneWeek);
		oneWeek.setBounds(new Rectangle(new Point(20, 25), oneWeek.getPreferredSize()));
		oneWeek.setActionCommand("oneweek");
		oneWeek.addActionListener(this);

		oneMonth.setText(res.getString("One_Month"));
		oneMonth.setFont(dmPanelFont);
		dmPanel.add(oneMonth);
		oneMonth.setBounds(new Rectangle(new Point(20, 50), oneMonth.getPreferredSize()));
		oneMonth.setActionCommand("onemonth");
		oneMonth.addActionListener(this);

		twoMonths.setText(res.getString("Two_Months"));
		twoMonths.setFont(dmPanelFont);
		dmPanel.add(twoMonths);
		twoMonths.setBounds(new Rectangle(new Point(20, 75), twoMonths.getPreferredSize()));
		twoMonths.setActionCommand("twomonths");
		twoMonths.addActionListener(this);

		threeMonths.setText(res.getString("Three_Months"));
		threeMonths.setFont(dmPanelFont);
		dmPanel.add(threeMonths);
		threeMonths.setBounds(new Rectangle(new Point(20, 100), threeMonths.getPreferredSize()));
		threeMonths.setActionCommand("threemonths");
		threeMonths.addActionListener(this);

		fourMonths.setText(res.getString("Four_Months"));
		fourMonths.setFont(dmPanelFont);
		dmPanel.add(fourMonths);
		fourMonths.setBounds(new Rectangle(new Point(20, 125), fourMonths.getPreferredSize()));
		fourMonths.setActionCommand("fourmonths");
		fourMonths.addActionListener(this);

		lblMonthYear.setText(res.getString("Month_and_Year"));
		lblMonthYear.setFont(dmPanelFont);
		dmPanel.add(lblMonthYear);
		lblMonthYear.setBounds(new Rectangle(new Point(80, 150), lblMonthYear.getPreferredSize()));

		dmPanel.add(cmbMonths);
		cmbMonths.setBounds(new Rectangle(new Point(30, 170), cmbMonths.getPreferredSize()));
		cmbMonths.setFont(dmPanelFont);

		dmPanel.add(txtYear);
		txtYear.setBounds(140, 170, 60,
				(int) txtYear.getPreferredSize().height);

		// adjust size to fit the contained components
		Dimension dim = new Dimension();
		// Grows dim to the farthest right and bottom edge of any child, then adds the right and
		// bottom insets; the left and top insets are already inside each child's x and y.
		for (int i = 0; i < dmPanel.getComponentCount(); i++) {
			Rectangle rect = dmPanel.getComponent(i).getBounds();
			dim.width = Math.max((rect.x + rect.width), dim.width);
			dim.height = Math.max(rect.y + rect.height, dim.height);
		}
		Insets insets = dmPanel.getInsets();
		dim.width += insets.right;
		dim.height += insets.bottom;
		dmPanel.setMinimumSize(dim);
		dmPanel.setPreferredSize(dim);

		contentPane.add(dmPanel);
		// In the null-layout content pane these fixed bounds, not the computed preferred size,
		// decide where the panel sits.
		dmPanel.setBounds(10, 10, 255, 250);
		topPanel.setBorder(new javax.swing.border.TitledBorder(null,
				res.getString("Preview"),
				javax.swing.border.TitledBorder.LEADING,
				javax.swing.border.TitledBorder.TOP,
				new java.awt.Font("Arial", 0, 11), Color.black));

		// adjust size to fit the contained components
		Dimension dim1 = new Dimension();
		// topPanel has no children yet, so this only totals its insets; setBounds below sets its
		// actual size.
		for (int i = 0; i < topPanel.getComponentCount(); i++) {
			Rectangle rect = topPanel.getComponent(i).getBounds();
			dim1.width = Math.max((rect.x + rect.width), dim1.width);
			dim1.height = Math.max(rect.y + rect.height, dim1.height);
		}
		Insets insets1 = topPanel.getInsets();
		dim1.width += insets1.right;
		dim1.height += insets1.bottom;
		topPanel.setMinimumSize(dim1);
		topPanel.setPreferredSize(dim1);
		contentPane.add(topPanel);
		topPanel.setBounds(295, 25, 260, 190);

		// adjust size to fit the contained components
		Dimension dim2 = new Dimension();
		// prePanel is still empty here, so the result is only its insets, and the fixed 245x150
		// set next replaces it.
		for (int i = 0; i < prePanel.getComponentCount(); i++) {
			Rectangle rect = prePanel.getComponent(i).getBounds();
			dim2.width = Math.max((rect.x + rect.width), dim2.width);
			dim2.height = Math.max(rect.y + rect.height, dim2.height);
		}
		Insets insets2 = prePanel.getInsets();
		dim2.width += insets2.right;
		dim2.height += insets2.bottom;
		prePanel.setMinimumSize(dim2);
		prePanel.setPreferredSize(dim2);

		prePanel.setPreferredSize(new java.awt.Dimension(245, 150));

		// topPanel keeps its default FlowLayout, which centres gapPanel inside the titled border.
		topPanel.add(gapPanel);

		Dimension dim3 = new Dimension();
		// gapPanel is empty at this point too; the fixed 245x155 that follows is the size that
		// takes effect.
		for (int i = 0; i < gapPanel.getComponentCount(); i++) {
			Rectangle rect = gapPanel.getComponent(i).getBounds();
			dim3.width = Math.max((rect.x + rect.width), dim3.width);
			dim3.height = Math.max(rect.y + rect.height, dim3.height);
		}
		Insets insets3 = gapPanel.getInsets();
		dim3.width += insets3.right;
		dim3.height += insets3.bottom;
		gapPanel.setMinimumSize(dim3);
		gapPanel.setPreferredSize(dim3);

		gapPanel.setPreferredSize(new java.awt.Dimension(245, 155));
		gapPanel.add(prePanel);

		btnColor.setText(res.getString("Choose_Background_Color"));
		btnColor.setFont(dmPanelFont);

		contentPane.add(btnColor);
		btnColor.setBounds(280, 260, 290, 23);
		// A cancelled chooser returns null; updateCalendarColor then keeps the old colour but
		// still re-renders.
		btnColor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				Color color = JColorChooser.showDialog(calendarDialog,
						"Choose_Background",
						new Color(Constants.interwrite.prefs.getCalendarBkgdColor()));
				updateCalendarColor(color);
			}
		});

		// adjust size to fit the contained components
		Dimension dim4 = new Dimension();
		// Given the fixed bounds above, the widest edge is btnColor at 280+290=570, and the lowest
		// is 260 plus the tallest button, so pack sizes the dialog to roughly that plus insets.
		for (int i = 0; i < contentPane.getComponentCount(); i++) {
			Rectangle rect = contentPane.getComponent(i).getBounds();
			dim4.width = Math.max((rect.x + rect.width), dim4.width);
			dim4.height = Math.max(rect.y + rect.height, dim4.height);
		}
		Insets insets4 = contentPane.getInsets();
		dim4.width += insets4.right;
		dim4.height += insets4.bottom;
		contentPane.setMinimumSize(dim4);
		contentPane.setPreferredSize(dim4);

		// dd is set here only, to today's day.
		setYYMMDD(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));

		// Builds a first month block so that labs, bp and the header labels exist before anything
		// fills them. 11111 is outside 11 to 15, so the small preview fonts apply.
		previePanel("", 11111);

		// The radios become mutually exclusive only once they are in the group; oneMonth was
		// already selected above.
		group.add(oneWeek);
		group.add(oneMonth);
		group.add(twoMonths);
		group.add(threeMonths);
		group.add(fourMonths);
		calendarDialog.setResizable(false);

		// Rebuilds the preview as the one-month layout for the selected month.
		oneMonth(222);
			
		// Skipped when rendering a stored page, where the dialog is shown off-screen only so it
		// can be painted.
		if(!isFileReadingInProgress) {calendarDialog.pack();}

		// Fills the same block a second time; code 1 makes recompute leave the header text alone.
		recompute(null, 1, 111);

	} // Method ends here - initComponents

	// Getters for buttons
	public JButton getOkButtonRef() { return btnOk;}
	public JRadioButton getOneWeekButtonRef() { return oneWeek;}
	public JRadioButton getOneMonthButtonRef() { return oneMonth;}
	public JRadioButton getTwoMonthsButtonRef() { return twoMonths;}
	public JRadioButton getThreeMonthsButtonRef() { return threeMonths;}
	public JRadioButton getFourMonthsButtonRef() { return fourMonths;}
	public JButton getColorButtonRef() { return btnColor;}
	
	/**
	 * Page-type codes for callers that compare against a stored pageType.
	 */
	public int getOneWeekPageType() { return PAGETYPE_ONE_WEEK;}
	public int getOneMonthPageType() { return PAGETYPE_ONE_MONTH;}
	public int getTwoMonthsPageType() { return PAGETYPE_TWO_MONTH;}
	public int getThreeMonthsPageType() { return PAGETYPE_THREE_MONTH;}
	public int getFourMonthsPageType() { return PAGETYPE_FOUR_MONTH;}


	/**
	 * Appends to prePanel a block with a month/year header and a 2x7 grid (weekday names plus one
	 * row of day cells), and replaces labs with a 1x7 array. It does not clear prePanel, so
	 * callers remove old blocks first. Identifiers 11 to 15 select the page-sized fonts.
	 */
	public void oneWeekPanel(int indentifyMM) {

	  indexMonth = cmbMonths.getSelectedIndex();
	  logger.debug("oneWeekPanel(): indexMonth= " +indexMonth);

	  bp = new JPanel();
	  basePanel = new JPanel();

	  // prePanel gets two rows and basePanel three, though only the header and the day grid are
	  // added to basePanel.
	  GridLayout baseLayout = new GridLayout(2, 1);
	  GridLayout baseLayout1 = new GridLayout(3, 1);
	  prePanel.setLayout(baseLayout);
	  basePanel.setLayout(baseLayout1);
	
	  myPanel = new JPanel();
	  myPanel.setLayout(new FlowLayout());
	
	  monthVal = new JLabel(((cmbMonths.getSelectedItem()).toString().toUpperCase()) + "");
	  logger.debug("oneWeekPanel(): monthVal= " +monthVal);
	  if(indentifyMM == 11 || indentifyMM == 12 || indentifyMM == 13 || indentifyMM == 14 || indentifyMM == 15) {
	    monthVal.setFont(oneWeekMMYYFont);
	  } else {
		monthVal.setFont(yearMonthFont);  
	  }
	  
	  yearVal = new JLabel(yy + "");
	
	  if(indentifyMM == 11 || indentifyMM == 12 || indentifyMM == 13 || indentifyMM == 14 || indentifyMM == 15) {
		yearVal.setFont(oneWeekMMYYFont);  
	  } else {
		yearVal.setFont(yearMonthFont);
	  }
	
	  myPanel.setBorder(javax.swing.border.LineBorder.createBlackLineBorder());
	  myPanel.add(monthVal);
	  myPanel.add(yearVal);

	  // createJLabel fills the first of the two rows with weekday names, and the loop below fills
	  // the second with empty day cells, so the order of those steps decides which row is which.
	  bp.setLayout(new GridLayout(2, 7));

	  labs = new JLabel[1][7];
	  createJLabel(indentifyMM);

	  basePanel.add(myPanel);
	  basePanel.add(bp);
	
	  for (int i = 0; i < 1; i++) {
	    for (int j = 0; j < 7; j++) {
		  bp.add(labs[i][j] = new JLabel(""));
		  labs[i][j].setBorder(javax.swing.border.LineBorder.
				 								createBlackLineBorder());
	    }
	  }
	  
	  // Every panel of the block takes newBkgdColor, which is how a chosen colour survives each
	  // rebuild.
	  bp.setBackground(new Color(newBkgdColor));
	  myPanel.setBackground(new Color(newBkgdColor));
	  basePanel.setBackground(new Color(newBkgdColor));
	  prePanel.setBackground(new Color(newBkgdColor));
	  gapPanel.setBackground(new Color(newBkgdColor));
	
	  prePanel.add(basePanel);

	} //Method ends here - oneWeekPanel()


	/**
	 * Appends one month block to prePanel: the selected month's name and the spinner's year above
	 * a 7x7 grid of weekday names and six rows of day cells. labs becomes the new 6x7 array. With
	 * One Month selected, prePanel is a BorderLayout holding one block; otherwise it is a 2x2 grid
	 * with 7-pixel gaps, filled left to right, top to bottom. actMMode is not read.
	 */
	public void previePanel(String actMMode, int indentifyMM) {
		
		indexMonth = cmbMonths.getSelectedIndex();
		logger.debug("previePanel(): indexMonth= " + indexMonth);

		bp = new JPanel();

		basePanel = new JPanel();
		basePanel.setLayout(new BorderLayout());

		if (oneMonth.getModel().isSelected()) {
			prePanel.setLayout(new BorderLayout());
		} else {
			GridLayout baseLayout = new GridLayout(2, 2, 7, 7);
			prePanel.setLayout(baseLayout);
		}

		myPanel = new JPanel();
		myPanel.setLayout(new FlowLayout());

		monthVal = new JLabel(((cmbMonths.getSelectedItem()).toString().
										 toUpperCase()) + "");
		
		// yy is reset from the spinner on every call. recompute relies on this before adding a
		// year for blocks that wrap past December.
		yy = getYearSpinner();
		
		yearVal = new JLabel(yy + "");
		
		if(indentifyMM == 11 || indentifyMM == 12 || indentifyMM == 13 || indentifyMM == 14 || indentifyMM == 15) {
		  monthVal.setFont(oneWeekMMYYFont);
		} else {
		  monthVal.setFont(yearMonthFont);
		}
		
		yearVal = new JLabel(yy + "");
		if(indentifyMM == 11 || indentifyMM == 12 || indentifyMM == 13 || indentifyMM == 14 || indentifyMM == 15) {
		  yearVal.setFont(oneWeekMMYYFont);
		} else {
		  yearVal.setFont(yearMonthFont);
		}
		myPanel.add(monthVal);
		myPanel.add(yearVal);
		
    	myPanel.setBorder(javax.swing.border.LineBorder.createBlackLineBorder());
		
		// Six week rows cover any month: at most 6 leading cells plus 31 days use 37 of the 42
		// cells.
		bp.setLayout(new GridLayout(7, 7));

		labs = new JLabel[6][7];

		createJLabel(indentifyMM);

		// The BorderLayout string constraints put the header above the grid.
		basePanel.add("North", myPanel);
		basePanel.add("Center", bp);

		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				bp.add(labs[i][j] = new JLabel(""));

				// Create black Border
				javax.swing.border.Border blackLine = 
					javax.swing.border.LineBorder.createBlackLineBorder();
				labs[i][j].setBorder(blackLine);
			}
		}

		bp.setBackground(new Color(newBkgdColor));
		myPanel.setBackground(new Color(newBkgdColor));
		basePanel.setBackground(new Color(newBkgdColor));
		prePanel.setBackground(new Color(newBkgdColor));
		gapPanel.setBackground(new Color(newBkgdColor));
	
		prePanel.add(basePanel);

	} // Method Ends -- public void previePanel(String str)


	/**
	 * Adds the seven weekday header labels to the current bp, Sunday first. It must run after bp
	 * has its grid layout and before the day cells are added. Identifiers 11 to 15 use
	 * oneWeekDaysFont; any other value uses the 6-point preview font.
	 */
	public void createJLabel(int indentifyMMM) {

		JLabel b6 = new JLabel(res.getString("MONDAY"), null, SwingConstants.CENTER);
		JLabel b20 = new JLabel(res.getString("TUESDAY"), null, SwingConstants.CENTER);
		JLabel b30 = new JLabel(res.getString("WEDNESDAY"), null, SwingConstants.CENTER);
		JLabel b40 = new JLabel(res.getString("THURSDAY"), null, SwingConstants.CENTER);
		JLabel b50 = new JLabel(res.getString("FRIDAY"), null, SwingConstants.CENTER);
		JLabel b60 = new JLabel(res.getString("SATURDAY"), null, SwingConstants.CENTER);
		JLabel b70 = new JLabel(res.getString("SUNDAY"), null, SwingConstants.CENTER);

		// create black Border
		javax.swing.border.Border blackLine = javax.swing.border
				.LineBorder.createBlackLineBorder();
		
		b6.setBorder(blackLine);
		b20.setBorder(blackLine);
		b30.setBorder(blackLine);
		b40.setBorder(blackLine);
		b50.setBorder(blackLine);
		b60.setBorder(blackLine);
		b70.setBorder(blackLine);
		
		if(indentifyMMM == 11 || indentifyMMM == 12 || indentifyMMM == 13 || indentifyMMM == 14 || indentifyMMM == 15) {
		  b70.setFont(oneWeekDaysFont);
		  b6.setFont(oneWeekDaysFont);
		  b20.setFont(oneWeekDaysFont);
		  b30.setFont(oneWeekDaysFont);
		  b40.setFont(oneWeekDaysFont);
		  b50.setFont(oneWeekDaysFont);
		  b60.setFont(oneWeekDaysFont);
	    } else {
		  b70.setFont(prePanelFont);
		  b6.setFont(prePanelFont);
		  b20.setFont(prePanelFont);
		  b30.setFont(prePanelFont);
		  b40.setFont(prePanelFont);
		  b50.setFont(prePanelFont);
		  b60.setFont(prePanelFont);
		}

		// week starts on Sunday
		bp.add(b70);
		b0 = b6;
		bp.add(b6);
		bp.add(b20);
		bp.add(b30);
		bp.add(b40);
		bp.add(b50);
		bp.add(b60);

	} //Method Ends public void createJLabel()
	

	/**
	 * Creates cmbMonths with the localized month names and today's month selected, then listens
	 * for changes, storing the index in mm and re-rendering.
	 */
	public void initMonths() {

		cmbMonths = new JComboBox();
		cmbMonths.setMaximumRowCount(20);

		locale = Locale.getDefault();
		if(cmbMonths.getItemCount() == 12) {
			cmbMonths.removeAllItems();
		}
		for (int i = 0; i < months.length; i++) {
			cmbMonths.addItem(months[i]);
		}//setting all months

		// Default month -- Current as selected by Systems Date/Time
		cmbMonths.setSelectedIndex(Calendar.getInstance().get(Calendar.MONTH));

		// The listener is added after the default selection, so setting that selection does not
		// trigger a re-render before the other controls exist.
		cmbMonths.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				int id = cmbMonths.getSelectedIndex();

				// -1 means no selection, in which case mm keeps its previous value.
				if (id >= 0) {
					mm = id;
				}

				// Load month and year Settings for rendition
				updateMonthSettings();
     		
			}
		}); //Adding ActionListener for the Month cmbox
	}//Method ends here - public void initMonths()

	
	/**
	 * Creates the year spinner over a date model that starts today with no bounds, shows it
	 * through a year-only editor, and attaches the change and key listeners.
	 */
	public void initYear() {

		Date today = new java.util.Date();
		logger.debug("initYear(): today= " + today);
		txtYear = new JSpinner(new SpinnerDateModel(today, 
														 			null, 
														 			null, 
														 			Calendar.MONTH));
		// Only the year is displayed, but the spinner's value is still a full Date.
		de = new JSpinner.DateEditor(txtYear, "yyyy");
		
		txtYear.setEditor(de);
		txtYear.addChangeListener(listener);
		de.getTextField().addKeyListener(keylistener);
	} //Method ends here - public void initYear()
	

	/**
	 * Parses the editor's current text, not the committed spinner value, and stores the result in
	 * yy; empty text gives 0. Text that is not a whole number makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public int getYear() {
		String txt = de.getTextField().getText();

		if (txt != null && txt.length() > 0) {
			yy = Integer.parseInt(txt);
		} else {
			yy = 0;
		}
		return yy;
	} //Method ends here - getYear()
	

	/**
	 * Reads the committed Date and gets its year by formatting it with the yyyy pattern, storing
	 * the result in yy as well as returning it.
	 */
	public int getYearSpinner() {
		Date date = (Date)txtYear.getValue();
		
		 SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		 
		 yy = Integer.parseInt(formatter.format(date));

		return yy;
	} //Method ends here - getYearSpinner()
	
	
	/**
	 * Re-renders with whichever layout radio is selected, passing that layout's small-font
	 * identifier. Unlike actionPerformed, it leaves lblMonthYear unchanged.
	 */
	private void updateMonthSettings() {
     if(oneWeek.getModel().isSelected()) {
    		 pageType = PAGETYPE_ONE_WEEK;
    		 oneWeek(111);
    	 } else if(oneMonth.getModel().isSelected()) {
    		 pageType = PAGETYPE_ONE_MONTH;
    		 oneMonth(222);
    	 } else if(twoMonths.getModel().isSelected()) {
    		 pageType = PAGETYPE_TWO_MONTH;
    		 twoMonths(333);
    	 } else if(threeMonths.getModel().isSelected()) {
    		 pageType = PAGETYPE_THREE_MONTH;
    		 threeMonths(444);
    	 } else if(fourMonths.getModel().isSelected()) {
    		 pageType = PAGETYPE_FOUR_MONTH;
    		 fourMonths(555);
    	 }
	} //Method ends here - updateMonthSettings()
	
	
	private void setYYMMDD(int y, int m, int d) {
		yy = y;
		mm = m;
		dd = d;
	} //Method ends here - setYYMMDD(int yy, int mm, int dd )


	//Fill Weeks JComboBox - ONECalendar
	protected void fillWeekCombo(int currentMonth, int currentYear) {

		// Rebuilds the week list from scratch. Each entry reads "Month d - Month d", giving the
		// first and last date of one calendar row.
		cmbWeeks.removeAllItems();

		// This calendar only supplies the year for the leap test below.
		calendar = new GregorianCalendar(currentYear, currentMonth, dd);

		// Start weekday of the month
		leadGap = new GregorianCalendar(currentYear, currentMonth, 1).
					get(Calendar.DAY_OF_WEEK) - 1;

		// Number of days this month has
		int numDaysInMonth = dom[currentMonth];

		logger.info("fillWeekCombo(): daysInMonth= " + numDaysInMonth);

		if (isLeap(calendar.get(Calendar.YEAR)) && currentMonth == 1) // February
			++numDaysInMonth;

		int iNumCellsNeeded, numSetRows;

		// Rows needed is the cell count rounded up to whole weeks. Example, March 2024: leadGap 5
		// plus 31 days makes 36 cells, so 6 rows.
		iNumCellsNeeded = leadGap + numDaysInMonth;
		if (iNumCellsNeeded % 7 != 0) {
			numSetRows = (iNumCellsNeeded / 7) + 1;
		} else {
			numSetRows = iNumCellsNeeded / 7;
		}
		logger.debug("fillWeekCombo(): rows= " + numSetRows);

		Object monthVal = cmbMonths.getSelectedItem();
		int selectionIndex = cmbMonths.getSelectedIndex();

		logger.debug("fillWeekCombo(): selectionIndexplusone= " + selectionIndex);
		
		int selectionIndexplusone;

		int daysInMonth1;
		int monthCal;

		// Calculate Month Calendar and Previous Months Days
		if (currentMonth == 0) {
			// previous index is 11 if current month is Jan)
			selectionIndexplusone = 11;
			monthCal = selectionIndexplusone;
			// Minus one
			currentYear--;
		} else {
			// if current month is Feb then previous index is 0(Jan)
			selectionIndexplusone = currentMonth - 1;
			monthCal = selectionIndexplusone;
		}

		// Length of the previous month, used to number the first-row days before the 1st. January
		// looks back to December, so the year was decremented above for that month's leap test.
		daysInMonth1 = dom[selectionIndexplusone];

		logger.info("fillWeekCombo(): daysInMonth1= " + daysInMonth1);
		
		calendar = new GregorianCalendar(currentYear, monthCal, daysInMonth1);

		if (isLeap(calendar.get(Calendar.YEAR)) && monthCal == 1)
			++daysInMonth1;
		
		int fillDate;
		String monthStr = "";
		
		// A month that starts on Sunday has no carry-over, so its first entry begins at day 1 of
		// the month itself.
		if (leadGap == 0) {
			monthStr = monthVal.toString();
			fillDate = 1;

		} else {
			monthStr = months[monthCal];
			// first week starts in the previous month
			fillDate = daysInMonth1 - leadGap + 1;
		}

		// Last date of the first week
		int modifyDate = 7 - leadGap;

		// Build one entry per week row
		for (int i = 1; i <= numSetRows; i++) {

			// Example, March 2024: February has 29 days, so fillDate is 29-5+1=25 and modifyDate
			// is 7-5=2, giving "February 25 - March 2".
			if (i == 1) {
				// First Week
				String val = monthStr + " " + fillDate + " - " + monthVal + " "+ modifyDate + "";
				cmbWeeks.addItem(val);
			} else if (i == numSetRows) {
				// Last Week
				int first = numDaysInMonth - (modifyDate + 1);
				int newNum = 0;
				
				// first is numDaysInMonth minus the row's start date, so the last date shown is 6
				// - first. March 2024 reaches this row with modifyDate 30, giving first 0 and
				// "March 31 - April 6". When first is 6 the row ends on the month's last day:
				// newNum becomes that day and the index steps back so the same month is named
				// twice, as in "February 22 - February 28" for February 2015.
				if (first != 6) {
					newNum = (7 - first) - 1;
				} else {
					newNum = numDaysInMonth;
					selectionIndex = selectionIndex - 1;
				}
				
				// Stepping past December wraps the following month's name around to January, index
				// 0.
				if (selectionIndex + 1 > 11) {
					selectionIndex = -1;
				}
				String val = monthVal + " " + (modifyDate + 1) + " - "
						+ cmbMonths.getItemAt(selectionIndex + 1) + " " + newNum + "";
				cmbWeeks.addItem(val);
			} else if(!(i == 1 || i == numSetRows)) {
				// Middle Weeks
				String val = monthVal + " " + (modifyDate + 1) + " - " + monthVal + " "+ (modifyDate + 7) + "";  
				cmbWeeks.addItem(val);
				modifyDate += 7;				
			}
		}//end for i

		// Choosing a week redraws the one-week preview row from that entry, using the small
		// preview fonts.
		cmbWeeks.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				String val = (String) cmbWeeks.getSelectedItem();
				logger.debug("actionPerformed(): val= " + val);
				int index = cmbWeeks.getSelectedIndex();
				logger.debug("actionPerformed(): index= " + index);
				recomputeOneRow(val, index, 111);
			} // Method Ends --
				// actionPerformed(java.awt.event.ActionEvent evt)
		}); // addActionListener

		repaint();
	} // Method Ends -- fillWeekCombo(int mm, int yy)

	
	/**
	 * Rebuilds the one-week block and fills its row from an entry's first and last dates, or from
	 * startDateOfWeek and endDateOfWeek when those are set, recording the shown numbers in
	 * weekDayArray. The case is chosen from the bounds: a start above the end on the first entry
	 * spills in from the previous month; bounds six apart lie inside the month; an end below the
	 * start on a later entry spills into the next month. Borrowed days are shown disabled.
	 */
	public void recomputeOneRow(String val, int selectedIndex, int identifyMMM) {
		
		// Null means the week list has no selection, so nothing is drawn.
		if (val == null) {
			return;
		}

		String first[] = { "" };
		int fstart = 0;
		int fend = 0;

		if(startDateOfWeek == -1 && endDateOfWeek == -1) {
			try {
				// Splitting "February 25 - March 2" on spaces puts the dates at positions 1 and 4.
				// A parse failure is printed and leaves every bound not yet parsed at 0.
				first = val.split(" ");
	
				fstart = Integer.parseInt(first[1]);
				fend = Integer.parseInt(first[4]);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			fstart = startDateOfWeek;
			fend = endDateOfWeek; 
		}
		
		int start = fstart;

		// prePanel is emptied first, because oneWeekPanel only appends.
		prePanel.removeAll();
		prePanel.repaint();
		
		oneWeekPanel(identifyMMM);
		calendar = new GregorianCalendar(yy, mm, dd);
		// leadGap comes from yy and mm, not from the entry. In the first-week case it is the
		// number of previous-month cells.
		leadGap = new GregorianCalendar(yy, mm, 1).get(Calendar.DAY_OF_WEEK) -1;

		logger.debug("recomputeOneRow(): leadGap= " + leadGap);

		// First Week
		if (start > fend && selectedIndex == 0) {
			
			int j = 0;
			// Example "February 25 - March 2" with leadGap 5: cells 0 to 4 get 25 to 29, disabled,
			// and cells 5 and 6 get 1 and 2.
			for (int i = 0; i < leadGap; i++) {
				
				labs[0][i].setHorizontalAlignment(SwingConstants.RIGHT);
				labs[0][i].setText(" " + (start));
				weekDayArray[i] = start;

				if(identifyMMM == 11 || identifyMMM == 12 || identifyMMM == 13 || identifyMMM == 14 || identifyMMM == 15) {
				  labs[0][i].setFont(oneWeekDateFont);
				} else {
				  labs[0][i].setFont(prePanelFont);
				}
				
				labs[0][i].setEnabled(false);
				start += 1;
			}

			for (int i = leadGap; i < 7; i++) {
				
				labs[0][i].setHorizontalAlignment(SwingConstants.RIGHT);
				labs[0][i].setText("" + (j + 1));
				weekDayArray[i] = (j+1);
				
				if(identifyMMM == 11 || identifyMMM == 12 || identifyMMM == 13 || identifyMMM == 14 || identifyMMM == 15) {
				  labs[0][i].setFont(oneWeekDateFont);
				} else {
				  labs[0][i].setFont(prePanelFont);
				}  
				j += 1;

			}//end inner for
		}

		// MiddleWeek
		if ((fend > start) && ((fend - start) == 6)) {

			// Seven consecutive dates from start. This case also covers a first week that begins
			// on a Sunday, and a last week ending on the month's last day, such as 22 to 28.
			for (int i = 0; i < 7; i++) {
				labs[0][i].setHorizontalAlignment(SwingConstants.RIGHT);
				labs[0][i].setText(" " + start);
				weekDayArray[i] = start;
				
				if(identifyMMM == 11 || identifyMMM == 12 || identifyMMM == 13 || identifyMMM == 14 || identifyMMM == 15) {
				  labs[0][i].setFont(oneWeekDateFont);
				} else {
				  labs[0][i].setFont(prePanelFont);
				}  
				start += 1;
			}//end for
		}//end if

		 // LAST WEEEK
		if ((fend < fstart) && ((fend - fstart) != 6)	&& selectedIndex != 0) {

			// Start
			for (int i = 0; i < (7 - fend); i++) {

				// For "March 31 - April 6" fend is 6, so one cell shows 31 and the next six show 1
				// to 6, disabled.
				labs[0][i].setHorizontalAlignment(SwingConstants.RIGHT);
				labs[0][i].setText(" " + start);
				weekDayArray[i] = start;
				start += 1;
				
				if(identifyMMM == 11 || identifyMMM == 12 || identifyMMM == 13 || identifyMMM == 14 || identifyMMM == 15) {
				  labs[0][i].setFont(oneWeekDateFont);
				} else {
				  labs[0][i].setFont(prePanelFont);
				}  
			}

			int j = 0;
			// End
			for (int i = (7 - fend); i < 7; i++) {
				
				labs[0][i].setHorizontalAlignment(SwingConstants.RIGHT);
				labs[0][i].setText("" + (j + 1));
				weekDayArray[i] = (j + 1);
				
				if(identifyMMM == 11 || identifyMMM == 12 || identifyMMM == 13 || identifyMMM == 14 || identifyMMM == 15) {
				  labs[0][i].setFont(oneWeekDateFont);
				} else {
				  labs[0][i].setFont(prePanelFont);
				}  
				labs[0][i].setEnabled(false);
				j += 1;

			}//end for
		}//end if

		repaint();

	} //Method ends here - public void recomputeOneRow(String val)
	
	
	/** Advances mm to the next month, wrapping December to January. */
	public void setYearText() {
		
		if (mm < 11) {
			mm += 1;
		} else {
			mm = 0;
		}
	} //setYearText() ends here...
	
	
	/**
	 * Writes the last leadGap days of the previous month, disabled, into the first cells of row 0;
	 * January looks back to December of the year before for the leap test. The leadGap parameter
	 * shadows the field, and numDaysInMonth is not read. Example, March 2024 with leadGap 5:
	 * February has 29 days, so cells 0 to 4 show 25 to 29.
	 */
	public void fillBeforeDays(int leadGap, int numDaysInMonth,
			int currentMonth, int currentYear, int identificationMMM) {

		int daysInMonth1;
		int monthCal;

		// Calculate previous month
		if (currentMonth == 0) {
			// previous index is 11 if current month is Jan)
			int nYear = 11;
			monthCal = nYear;
			// Minus one
			currentYear--;
		} else {
			// if current month is Feb then previous index is 0(Jan)
			int pMonth = currentMonth - 1;
			monthCal = pMonth;
		}

		daysInMonth1 = dom[monthCal];

		logger.info("fillBeforeDays(): daysInMonth= " + daysInMonth1);

		calendar = new GregorianCalendar(currentYear, monthCal, daysInMonth1);

		if (isLeap(calendar.get(Calendar.YEAR)) && monthCal == 1)
			++daysInMonth1;

		// fillDate starts one below the first date shown, because the loop writes fillDate + 1
		// before incrementing.
		int fillDate = daysInMonth1 - leadGap;

		logger.debug("fillBeforeDays(): fillDate= " + fillDate);

		// Travers through the cells in the table and puts the numbers
		for (int i = 0; i < leadGap; i++) {
			
			labs[0][i].setHorizontalAlignment(SwingConstants.RIGHT);
			labs[0][i].setText(" " + (fillDate + 1));

			if(identificationMMM == 11 || identificationMMM == 12 || identificationMMM == 13 || identificationMMM == 14 || identificationMMM == 15) {
			  labs[0][i].setFont(oneWeekDateFont);
			} else {
			  labs[0][i].setFont(prePanelFont);
			}  
			labs[0][i].setEnabled(false);
			fillDate += 1;
		}
		
	} // fillBeforeDays() ends here ...
	
	
	/**
	 * Fills the newest block's cells for month mm of year yy: previous-month days, then the
	 * month's own days, then next-month days up to cell 41, with borrowed days disabled. Codes 3
	 * to 6 also relabel the header for the first to fourth block of a multi-month page; other
	 * codes leave it alone. actMode is not read.
	 */
	protected void recompute(String actMode, int selectedIndex, int identificationMM) {
		
		// Code 3 is the starting month, and codes 4, 5 and 6 show one, two and three months later.
		if(selectedIndex == 3) {
		  monthVal.setText(((cmbMonths.getSelectedItem()).toString().toUpperCase()) + "");
		  yearVal.setText(yy + "");
		} else if(selectedIndex == 4) {
		  // Past December the name wraps and yy, just reread from the spinner by previePanel,
		  // gains one. Each of these codes also advances mm by one through setYearText, so mm
		  // follows the blocks when codes 3 to 6 run in order. Example, four months from November
		  // 2024: NOVEMBER 2024, DECEMBER 2024, JANUARY 2025, FEBRUARY 2025.
		  if((indexMonth + 1) >= 12) {
			monthVal.setText((cmbMonths.getItemAt((indexMonth + 1) - 12).toString().toUpperCase()) + "");
			yy = yy + 1;
		  } else {
			monthVal.setText((cmbMonths.getItemAt(indexMonth + 1).toString().toUpperCase()) + "");
		  }
		  setYearText();
		} else if(selectedIndex == 5) {
		  if((indexMonth + 2) >= 12) {
			monthVal.setText((cmbMonths.getItemAt((indexMonth + 2) - 12).toString().toUpperCase()) + "");
			yy = yy + 1;
		  } else {
			monthVal.setText((cmbMonths.getItemAt(indexMonth + 2).toString().toUpperCase()) + "");
		  }
		  setYearText();
		} else if(selectedIndex == 6) {
		  if((indexMonth + 3) >= 12) {
			monthVal.setText((cmbMonths.getItemAt((indexMonth + 3) - 12).toString().toUpperCase()) + "");
			yy = yy + 1;
		  } else {
			monthVal.setText((cmbMonths.getItemAt(indexMonth + 3).toString().toUpperCase()) + "");
		  }
		  setYearText();
		}
		
		// Any mm outside 0 to 11 would index dom out of range, so it is rejected before any cell
		// is written.
		if (mm < 0 || mm > 11) {
			throw new IllegalArgumentException("Month " + mm + " bad, must be 0-11");
		}
        
		// This calendar only provides the year for the leap test; the weekday of the 1st comes
		// from a separate calendar.
		calendar = new GregorianCalendar(yy, mm, dd);

		yearVal.setText(yy + "");
		
		// Start weekday of month
		leadGap = new GregorianCalendar(yy, mm, 1).get(Calendar.DAY_OF_WEEK) -1;

		// Number of days this month has
		int numDaysInMonth = dom[mm]; 

		// Account for February of leap years - 28-->29
		if (isLeap(calendar.get(Calendar.YEAR)) && mm == 1) // February
			++numDaysInMonth;

		// Fill the previous month's last days into the first row
		fillBeforeDays(leadGap, numDaysInMonth, mm, yy, identificationMM);
		
		// Travers through the cells in the table and puts the numbers
		try {
			// Day d goes to flat cell d + leadGap - 1, split into row and column by 7. Example,
			// March 2024 with leadGap 5: day 1 lands in labs[0][5] and day 31 in labs[5][0]. In
			// one-week mode labs has a single row, so the first write past column 6 throws
			// ArrayIndexOutOfBoundsException and the catch ends the filling.
			int day = 1;
			while (day <= numDaysInMonth) {
				
				JLabel labels = labs[(day + leadGap - 1) / 7][(day + leadGap - 1) % 7];
				labels.setHorizontalAlignment(SwingConstants.RIGHT);
				labels.setText(" " + Integer.toString(day));

				if(identificationMM == 11 || identificationMM == 12 || identificationMM == 13 || identificationMM == 14 || identificationMM == 15) {
				  labels.setFont(oneWeekDateFont);
				} else {
				  labels.setFont(prePanelFont);
				}   
				
				day++;

			}//end while

			// Put next month's days at ending...
			int temp = 1;
			// Cells after the last day, up to 41, count the next month from 1. March 2024 uses 36
			// cells, so cells 36 to 41 show 1 to 6.
			for (int i = leadGap + numDaysInMonth; i < 42; i++) {
				
				labs[i / 7][i % 7].setHorizontalAlignment(SwingConstants.RIGHT);
				labs[i / 7][i % 7].setText(" " + temp);
				
				if(identificationMM == 11 || identificationMM == 12 || identificationMM == 13 || identificationMM == 14 || identificationMM == 15) {
				  labs[i / 7][i % 7].setFont(oneWeekDateFont);
				} else {
				  labs[i / 7][i % 7].setFont(prePanelFont);
				} 
				labs[i / 7][i % 7].setEnabled(false);
				temp += 1;
			}

		} catch (Exception arrayindexoutof) {
			// cells beyond the label grid are skipped
		}

		// A repaint is requested only when the month shown is today's month.
		if (thisYear == yy && mm == thisMonth) {
			repaint();
		}
		
	} //recompute() ends here...


	/**
	 * Gregorian rule: every fourth year, except century years not divisible by 400. Example: 2024
	 * and 2000 are leap years, 1900 is not.
	 */
	public boolean isLeap(int y) {

		if (((y % 4 == 0) && (y % 100 != 0)) || (y % 400 == 0)) {
			return true;
		} else {
			return false;
		}
	} //Method ends here...

	/**
	 * Switches to the week layout. It reads year and month, rebuilds the week list and shows its
	 * controls, then builds a one-row block. With code 12, recompute leaves the header alone and
	 * fills only the month's opening row.
	 */
	public void oneWeek(int identifier) {
		
		yy = getYearSpinner();
		logger.debug("oneWeek(): Year yy= " + yy);
		year = yy;

		mm = cmbMonths.getSelectedIndex();
		logger.debug("oneWeek(): Month mm= " + mm);
		month = mm;
		
		fillWeekCombo(mm, yy);

		showWeek();

		// Cleared here because oneWeekPanel only appends.
		prePanel.removeAll();
		prePanel.repaint();
		gapPanel.repaint();
		oneWeekPanel(identifier);
		recompute("oneweek", 12, identifier);

	} //oneWeek() ends here...


	/**
	 * Single-month layout: hides the week controls, then clears prePanel and builds and fills one
	 * block for the selected month. yy is left unchanged here, and previePanel rereads it from the
	 * spinner.
	 */
	public void oneMonth(int identifier) {
		
		yy = Integer.parseInt("" + yy);
		logger.debug("oneMonth(): Year yy = " + yy);
		year = yy;

		mm = cmbMonths.getSelectedIndex();
		logger.debug("oneMonth(): Month mm= " + mm);
		month = mm;

		prePanel.removeAll();
		notShowWeek();
		previePanel("onemonth", identifier);
		recompute("onemonth", 2, identifier);

	} //oneMonth() ends here...


	/**
	 * Two blocks, each built by previePanel and filled by recompute before the next block replaces
	 * labs, so that pairing order matters. The two empty labels take the lower cells of the 2x2
	 * grid, keeping both months in the top row.
	 */
	public void twoMonths(int identifier) {
		
		yy = Integer.parseInt("" + yy);
		logger.debug("twoMonths(): Year yy= " + yy);
		year = yy;

		mm = cmbMonths.getSelectedIndex();
		logger.debug("twoMonths(): Month mm= " + mm);
		month = mm;

		prePanel.removeAll();
		prePanel.repaint();
		notShowWeek();
		previePanel("twomonths", identifier);
		recompute("twomonths", 3, identifier);
		previePanel("twomonths", identifier);
		recompute("twomonths", 4, identifier);

		prePanel.add(new JLabel(""));
		prePanel.add(new JLabel(""));
	} //twoMonths() ends here...


	/**
	 * Three blocks filled as in twoMonths; one empty label completes the 2x2 grid.
	 */
	public void threeMonths(int identifier) {
		
		yy = Integer.parseInt("" + yy);
		logger.debug("threeMonths(): Year yy = " + yy);
		year = yy;

		mm = cmbMonths.getSelectedIndex();
		logger.debug("threeMonths(): Month mm = " + mm);
		month = mm;

		prePanel.removeAll();
		prePanel.repaint();
		notShowWeek();
		previePanel("threemonths", identifier);
		recompute("threemonths", 3, identifier);
		previePanel("threemonths", identifier);
		recompute("threemonths", 4, identifier);
		previePanel("threemonths", identifier);
		recompute("threemonths", 5, identifier);

		prePanel.add(new JLabel(""));

	} //threeMonths() ends here...


	/**
	 * Four blocks fill the 2x2 grid, with codes 3 to 6 naming the start month and the three after
	 * it.
	 */
	public void fourMonths(int identifier) {

		yy = Integer.parseInt("" + yy);
		logger.debug("threeMonths(): Year yy = " + yy);
		year = yy;

		mm = cmbMonths.getSelectedIndex();
		logger.debug("threeMonths(): Month mm = " + mm);
		month = mm;

		prePanel.removeAll();
		prePanel.repaint();
		notShowWeek();
		previePanel("fourmonths", identifier);
		recompute("fourmonths", 3, identifier);
		previePanel("fourmonths", identifier);
		recompute("fourmonths", 4, identifier);
		previePanel("fourmonths", identifier);
		recompute("fourmonths", 5, identifier);
		previePanel("fourmonths", identifier);
		recompute("fourmonths", 6, identifier);

	} //fourMonths() ends here...


	/**
	 * The layout radios set pageType, re-render and relabel the month field. Cancel hides the
	 * dialog. OK either creates a calendar page or, when the current file's NumImages is 100 or
	 * more, disposes the dialog and calls CheckForMaxPages instead.
	 */
	public void actionPerformed(java.awt.event.ActionEvent evt) {

		if (evt.getActionCommand().equals("oneweek")) {

			pageType = PAGETYPE_ONE_WEEK;
			oneWeek(111);

			lblMonthYear.setText(res.getString("Month_and_Year"));

		} else if (evt.getActionCommand().equals("onemonth")) {

			pageType = PAGETYPE_ONE_MONTH;
			oneMonth(222);

			lblMonthYear.setText(res.getString("Month_and_Year"));

		} else if (evt.getActionCommand().equals("twomonths")) {

			pageType = PAGETYPE_TWO_MONTH;
			twoMonths(333);

			lblMonthYear.setText(res.getString("Starting_Month_and_Year"));
			// The longer starting-month label is placed 20 pixels left of the default position.
			lblMonthYear.setBounds(new Rectangle(new Point(60, 150), lblMonthYear.getPreferredSize()));

		} else if (evt.getActionCommand().equals("threemonths")) {

			pageType = PAGETYPE_THREE_MONTH;
			threeMonths(444);

			lblMonthYear.setText(res.getString("Starting_Month_and_Year"));
			lblMonthYear.setBounds(new Rectangle(new Point(60, 150), lblMonthYear.getPreferredSize()));

		} else if (evt.getActionCommand().equals("fourmonths")) {

			pageType = PAGETYPE_FOUR_MONTH;
			fourMonths(555);

			lblMonthYear.setText(res.getString("Starting_Month_and_Year"));
			lblMonthYear.setBounds(new Rectangle(new Point(60, 150), lblMonthYear.getPreferredSize()));

		} else if (evt.getActionCommand().equals("cancel")) {

			Constants.interwrite.isAnyModalDialogVisible = false;
			// Cancel only hides the dialog, whereas the close box and OK dispose it.
			calendarDialog.setVisible(false);

		} else if (evt.getActionCommand().equals("calOK")) {
			
		  if(Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages >= 100) {
			calendarDialog.dispose();
			Utilities.cleanUpGarbageMemory();
			Constants.interwrite.CheckForMaxPages(31457280L);
		  } else {
		   
		    // Rebuilds the preview at page size before capturing it, so the dialog's own preview
		    // changes just before disposal.
		    Image calendarPageImage = showCalendarPageFromPreview();

		    //display newly created page
			Constants.interwrite.newPageCalendar(calendarPageImage, true);
			
			//save calendar data to the page
			Constants.interwrite.currentWindow.drawingSlate.currentImage.updateCalendarProperties(
					pageType, newBkgdColor, lineColor, textColor, 
					startOnMonday, month, year);
			
			// Week pages also store the seven day numbers last drawn by recomputeOneRow.
			if(pageType == PAGETYPE_ONE_WEEK) {
				Constants.interwrite.currentWindow.drawingSlate.
										currentImage.updateCalendarPageWeekInfo(weekDayArray, month);
			}

			calendarDialog.dispose();

			calendarPageImage = null;

			Utilities.cleanUpGarbageMemory();
		  }//end else 
			
			// Lowered on both OK paths.
			Constants.interwrite.isAnyModalDialogVisible = false;
		}//cancel if
		
	}//method ends here...

	
	/**
	 * Saves the background colour to preferences, then rebuilds the selected layout with
	 * page-sized fonts through identifiers 11 to 15. It enlarges the preview to the usable screen
	 * area less margins and paints gapPanel into a new image. Component.createImage returns null
	 * while the component is not displayable, so the dialog must be realized first.
	 */
	private Image showCalendarPageFromPreview() {
		
		Constants.interwrite.prefs.setCalendarBkgdColor(newBkgdColor);
		
		if(oneWeek.getModel().isSelected()) {
	    	  
	    	 pageType = PAGETYPE_ONE_WEEK;
	    	 
	    	  oneWeekMMYYFont = new Font("Arial", Font.PLAIN,70);
	    	  oneWeekDaysFont = new Font("Arial", Font.PLAIN,20);
	    	  oneWeekDateFont = new Font("Arial", Font.PLAIN,25);
	    	  // oneWeekPanel appends a block here, but recomputeOneRow then clears prePanel and
	    	  // builds its own, so only that block is painted.
	    	  oneWeekPanel(11);
	    	  
	    	  String val = (String) cmbWeeks.getSelectedItem();
				logger.debug("calOK(): Week val= " + val);
				int index = cmbWeeks.getSelectedIndex();
				logger.debug("calOK(): Week index= " + index);
				recomputeOneRow(val, index, 11);
	    	  
	     } else if(oneMonth.getModel().isSelected()) {
	    	 
	    	 pageType = PAGETYPE_ONE_MONTH;
	   
	    	 oneWeekMMYYFont = new Font("Arial", Font.PLAIN,50);
	    	 oneWeekDaysFont = new Font("Arial", Font.PLAIN,18);
	    	 oneWeekDateFont = new Font("Arial", Font.PLAIN,23);
	    	 oneMonth(12);
	    	 
	    } else if(twoMonths.getModel().isSelected()) {
	    	 
	    	 pageType = PAGETYPE_TWO_MONTH;
	    	 
	    	 oneWeekMMYYFont = new Font("Arial", Font.PLAIN,40);
	    	 oneWeekDaysFont = new Font("Arial", Font.PLAIN,10);
	    	 oneWeekDateFont = new Font("Arial", Font.PLAIN,10);
	    	 twoMonths(13);
	    	 
	    } else if(threeMonths.getModel().isSelected()) {
	    	 
	    	 pageType = PAGETYPE_THREE_MONTH;
	    	 
	    	 oneWeekMMYYFont = new Font("Arial", Font.PLAIN,20);
	    	 oneWeekDaysFont = new Font("Arial", Font.PLAIN,10);
	    	 oneWeekDateFont = new Font("Arial", Font.PLAIN,10);
	    	 threeMonths(14);
	    	 
	    } else if(fourMonths.getModel().isSelected()) {
	    	 
	    	 pageType = PAGETYPE_FOUR_MONTH;
	    	 
	    	 oneWeekMMYYFont = new Font("Arial", Font.PLAIN,20);
	    	 oneWeekDaysFont = new Font("Arial", Font.PLAIN,10);
	    	 oneWeekDateFont = new Font("Arial", Font.PLAIN,10);
	    	 fourMonths(15);
	    	 
	    }	
		
		int desktopWidth = Constants.interwrite.currentWindow.GetUsableScreenWidth();
		int desktopHeight = Constants.interwrite.currentWindow.GetUsableScreenHeight();
		gapPanel.setSize(new Dimension(desktopWidth, desktopHeight));
		// The width leaves room for the annotation toolbar plus 47 pixels, and the height is
		// reduced by 102 pixels.
		prePanel.setPreferredSize(new Dimension((desktopWidth - (Annotation.TOOLBAR_DEFAULT_WIDTH + 47 )), 
											    	(desktopHeight - (2 + 100)) ));
		
		// The image size follows gapPanel's size, which was just set to the usable screen area.
		Image previewImage = gapPanel.createImage(
				(int)gapPanel.getSize().getWidth(), 
				(int)gapPanel.getSize().getHeight());
		
		Graphics2D g2D = (Graphics2D)previewImage.getGraphics();
		gapPanel.paintAll(g2D);
		
		return previewImage;
	} //showCalendarPageFromPreview() ends here ... 
	
	/**
	 * Places the week label and list in dmPanel below the year controls and makes them visible.
	 * notShowWeek only hides them, so they stay in dmPanel once added.
	 */
	private void showWeek() {
	    	lblSelectWeek.setText(res.getString("SELECT_WEEK"));
			lblSelectWeek.setFont(dmPanelFont);
	    	dmPanel.add(lblSelectWeek);
	    	lblSelectWeek.setBounds(new Rectangle(new Point(80, 200), lblSelectWeek.getPreferredSize()));
	    	dmPanel.add(cmbWeeks);
	    	cmbWeeks.setFont(dmPanelFont);
	    	cmbWeeks.setBounds(new Rectangle(new Point(30, 220), cmbWeeks.getPreferredSize()));
	    	lblSelectWeek.setVisible(true);
	    	cmbWeeks.setVisible(true);
	    } //Method ends here - showWeek()
	    
	 private void notShowWeek() {
	    	lblSelectWeek.setVisible(false);
	    	cmbWeeks.setVisible(false);
	    } //Method ends here - notShowWeek();
	
	 
	 /**
	  * Showing makes the dialog modal and always on top. On a modal dialog, setVisible(true)
	  * blocks the caller until the dialog is hidden or disposed.
	  */
	 public void setCalendarVisible(boolean visibility) {
		 calendarDialog.setModal(visibility);
		 calendarDialog.setAlwaysOnTop(visibility);
		 calendarDialog.setVisible(visibility);
	 } //Method ends here - setCalendarVisible
	 
	 /**
	  * A non-null colour recolours the current panels and becomes newBkgdColor. Either way the
	  * selected layout is rebuilt, and the rebuilt blocks take their colour from newBkgdColor.
	  */
	 private void updateCalendarColor(Color newColor) {
		if (newColor != null) {
			rgbColor = newColor.getRGB();
			prePanel.setBackground(newColor);
			basePanel.setBackground(newColor);
			myPanel.setBackground(newColor);
			bp.setBackground(newColor);
			gapPanel.setBackground(newColor);
			newBkgdColor = rgbColor;
		}//Inner if
				
		updateMonthSettings();	
	} //Method ends here - private void updateCalendarColor(Color newColor)


	/**
	 * Recreates a page image from stored calendar properties by driving the dialog. It sets year,
	 * month and colour, clicks the stored layout's radio and, for week pages, selects the stored
	 * week. It then shows the dialog off-screen and captures the preview. initComponents must have
	 * run first.
	 */
	public Image createCalendarPageImage(int calPageType, int calBkgdColor, 
			int calLineColor, int calTextColor, boolean calStartOnMonday, 
			int calMonth, int calYear, int[] weekDays) {
		
		// Only the year is replaced; the rest of the Date is the current time. Setting it fires
		// the spinner listener, which refreshes the week list and the preview.
		Calendar instance = Calendar.getInstance();
		instance.set(Calendar.YEAR, calYear);
		txtYear.setValue(instance.getTime());  
		// Fires the month listener only if the index changes, which updates mm.
		cmbMonths.setSelectedIndex(calMonth);
		
		updateCalendarColor(new Color(calBkgdColor));
		
		// Cleared so the clicks below parse week entries as usual; the week case sets them after
		// its click.
		startDateOfWeek = -1;
		endDateOfWeek = -1;
		
		//update all given values for calendar in Calendar Dialog
		pageType = calPageType;
		newBkgdColor = calBkgdColor;
		lineColor = calLineColor;
		textColor = calTextColor;
		startOnMonday = calStartOnMonday;
		month = calMonth;
		year = calYear;
		
		switch(calPageType) {
			// doClick selects the radio and fires actionPerformed with its command, the same path
			// a user click takes.
			case PAGETYPE_ONE_MONTH: oneMonth.doClick();
										 break;
			
			case PAGETYPE_TWO_MONTH: twoMonths.doClick();
										 break;
			
			case PAGETYPE_THREE_MONTH: threeMonths.doClick();
										 break;
			
			case PAGETYPE_FOUR_MONTH: fourMonths.doClick();
					 					break;
			
			case PAGETYPE_ONE_WEEK: oneWeek.doClick();
									// Select the week entry "MONTH START - MONTH END"
									// Example : June 20-July 26
								    startDateOfWeek = weekDays[0] & 0xFFFF;
									// Only the low 16 bits of the stored first and last day are
									// used. While these are set, any week-list selection makes
									// recomputeOneRow use them instead of parsing the entry.
									endDateOfWeek = weekDays[6] & 0xFFFF;
									// Entries are matched by substring containment of both
									// numbers. The loop does not stop at a match, so the last
									// matching entry stays selected.
									for(int i = 0; i < cmbWeeks.getItemCount(); i++) {
										String currentVal = (String)cmbWeeks.getItemAt(i);
										if(currentVal.contains(startDateOfWeek + "") && currentVal.contains(endDateOfWeek + "")) {
											cmbWeeks.setSelectedIndex(i);
										}
									}
		 							break;
		}//Switch Statement Ends here...
	
		
		// createImage needs a realized component, and the far-off location keeps the shown dialog
		// out of view.
		calendarDialog.setLocation(9999, 9999); //Set off-screen before making it visible
		calendarDialog.setVisible(true);
		
		//create Image from Calendar dialog
		Image calendarPageImage = showCalendarPageFromPreview();

		// The shared flag is lowered here because this path never reaches OK or Cancel.
		Constants.interwrite.isAnyModalDialogVisible = false;
		calendarDialog.dispose();
		Object dispose = null;
		
		return calendarPageImage;
	}//Method Ends here - createCalendarPageImage()
	
	
}// public class CalendarEntity extends JPanel implements ActionListener
