/*
 * Builds a Swing panel that edits one PRSQuestion in place: its name, question type, choice style,
 * number of choices, points, chances, timer and correct response. The constructor builds the
 * widgets, whose list models are filled from the stored question, then selects the stored values;
 * each selection fires valueChanged, which rebuilds the dependent lists and shows or hides the
 * response widgets for the chosen type. The question type is kept as the index of questionTypeList
 * (0 multiple choice, 1 true/false, 2 answer series, 3 short answer, 4 numeric, 5 survey), and the
 * choice style as 2 for numbers or 1 for letters. validateResponseInput checks the typed response
 * and shows an error dialog. finalizeChanges writes every widget's value back into the same
 * question object.
 */
package com.zalrivo.prs;

import com.zalrivo.interwrite.Constants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class NewPRSQuestionDialog extends JPanel {

    /**
     * Shown as the caption of the titled border set in initComponents.
     */
    private String title = "";
    /**
     * The question being edited; finalizeChanges writes into this same object, so the caller sees
     * changes without a return value.
     */
    private PRSQuestion question = null;
    /**
     * Supplies every label, option text and error message, and also the NONE, ANY, TRUE and FALSE
     * words that are stored as answers and compared against.
     */
    private ResourceBundle res = null;
    /**
     * Index into the parts of a numeric answer split on "|"; LOW_VALUE picks the part before the
     * bar.
     */
    private static final int LOW_VALUE = 0;
    /**
     * Picks the part after the bar, which exists only when the stored answer holds a "|".
     */
    private static final int HIGH_VALUE = 1;
    /**
     * Localized letters A to J. Their position plus one is the row of that letter in the
     * multiple-choice response list, because row 0 holds NONE.
     */
    private String[] arrayOfLetters;
    /**
     * Kept so the same instance can be removed from the combo editor when the type moves away from
     * short answer.
     */
    private PRSShortAnswerKeyListener prsShortAnswerKeyListener;
    /** Creates new form NewQuestionDialog */
    public NewPRSQuestionDialog(String title, PRSQuestion question) {
        this.title = title;
        // Loaded before the letter array and before initComponents, since both read their texts
        // from it.
        this.res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
        // Initialize correct response list choices
        // i.e. A,B,C,D,E,F,G,H,I,J
        arrayOfLetters = new String[]{res.getString("A"), res.getString("B"), res.getString("C"), res.getString("D"), res.getString("E"),
                    res.getString("F"), res.getString("G"), res.getString("H"), res.getString("I"), res.getString("J")};
        // The check comes after the bundle load, but before any widget is built, because every
        // list model reads the question.
        if (question != null) {
            this.question = question;
            // Widgets must exist before initSelectedValues selects values in them.
            initComponents();
            // Selecting the stored values fires the selection listeners, so the dependent lists
            // are rebuilt from these selections rather than only from the question.
            initSelectedValues();
        } else {
            throw new NullPointerException("PRSQuestion cannot be null!");
        }
    }

    /**
     * Order matters here: the question type is selected first, then the choice style, then the
     * count. Each step triggers valueChanged and rebuilds the response list, so the stored correct
     * response is selected last, into the final list.
     */
    private void initSelectedValues() {
        questionName.setText(question.getQuestionName().toString());

        // The stored type is a numeric string whose value matches the row order of
        // questionTypeList. Any value above 5 falls back to multiple choice; a non-numeric string
        // throws NumberFormatException.
        switch (Integer.parseInt(question.getType().toString())) {
            case 0:
                questionTypeList.setSelectedValue(res.getString("MULTIPLE_CHOICE_OPTION"), true);
                break;
            case 1:
                questionTypeList.setSelectedValue(res.getString("TRUE") + "/" + res.getString("FALSE"), true);
                break;
            case 2:
                questionTypeList.setSelectedValue(res.getString("ANSWER_SERIES_OPTION"), true);
                break;
            case 3:
                questionTypeList.setSelectedValue(res.getString("SHORT_ANSWER_OPTION"), true);
                break;

            case 4:
                questionTypeList.setSelectedValue(res.getString("NUMERIC_OPTION"), true);
                break;
            case 5:
                questionTypeList.setSelectedValue(res.getString("SURVEY_OPTION"), true);
                break;
            default:
                questionTypeList.setSelectedValue(res.getString("MULTIPLE_CHOICE_OPTION"), true);
                break;
        }

        // The stored choice style 1 means letters and 2 means numbers; any other value selects
        // numbers.
        switch (Integer.parseInt(question.getChoicesType().toString())) {
            case 1:
                choicesTypeList.setSelectedValue(res.getString("LETTERS_OPTION"), true);
                break;
            case 2:
                choicesTypeList.setSelectedValue(res.getString("NUMBERS_OPTION"), true);
                break;
            default:
                choicesTypeList.setSelectedValue(res.getString("NUMBERS_OPTION"), true);
                break;
        }
        // JList matches by equals against the items "1" to "10", so nothing is selected unless the
        // stored value is an equal string.
        choicesList.setSelectedValue(question.getChoices(), true);
        pointsList.setSelectedValue(question.getPoints(), true);
        // The combo model holds strings such as "3" or "99", and the timer items look like
        // "01:30", so stored values must use the same text.
        numberOfChancesCombo.setSelectedItem(question.getChances());
        timerCombo.setSelectedItem(question.getTime());

        // Handling for NUMERIC_OPTION
        if (Integer.parseInt(question.getType().toString()) == 4) {
            // The combo is editable, so a low value that is not in its model still shows in the
            // editor. For a stored answer "3|7" the low part is "3".
            correctResponseList.setSelectedItem(parseNumericResponseFor(question.getAnswer().toString(), LOW_VALUE));
            // The high field is filled only for a real range, not when the stored answer is the
            // NONE or ANY word.
            if((correctResponseHigh != null)
                    && !(parseNumericResponseFor(question.getAnswer().toString(), LOW_VALUE)).equals(res.getString("NONE"))
                    && !(parseNumericResponseFor(question.getAnswer().toString(), LOW_VALUE)).equals(res.getString("ANY"))){
                // A split count above 1 means a "|" exists. "3|7" gives 2 parts and the high field
                // gets "7"; a plain "3" gives 1 part and the field is cleared and locked.
                if(getParsedStringLength(question.getAnswer().toString()) > 1){
                    correctResponseHigh.setText(parseNumericResponseFor(question.getAnswer().toString(), HIGH_VALUE));
                } else {
                    correctResponseHigh.setEditable(false);
                    correctResponseHigh.setText("");
                }
            }
        } else if (questionTypeList.getSelectedIndex() == 0) {
            String strAnswer = question.getAnswer().toString();

            // One selected row per answer character, since finalizeChanges joins the chosen items
            // without separators.
            int[] indices = new int[strAnswer.toCharArray().length];
            // Answer is 'NONE' or 'ANY'
            if (strAnswer.equals(res.getString("NONE"))
                    || strAnswer.equals(res.getString("ANY"))) {
                // NONE and ANY are whole words, matched directly as list items instead of being
                // split into characters.
                multipleChoiceCorrectResponseList.setSelectedValue(strAnswer, true);
            } else {
                // The kind of the first character decides the parse for the whole answer. A
                // numbered answer "13" gives rows 1 and 3, which hold "1" and "3" because row 0 is
                // NONE.
                if(String.valueOf(strAnswer.toCharArray()[0]).matches("\\d")){
                    for (int i = 0; i < strAnswer.toCharArray().length; i++) {
                        indices[i] = Integer.parseInt(String.valueOf(strAnswer.toCharArray()[i]));
                    }
                } else {
                    // Lettered answers are looked up in the localized letter list. "AC" gives rows
                    // 0+1=1 and 2+1=3, the rows of A and C.
                    List<String> myList = Collections.unmodifiableList(Arrays.asList(arrayOfLetters));
                    for (int i = 0; i < strAnswer.toCharArray().length; i++) {
                        // Alphabets are indexed from 0, hence +1 is required.
                        indices[i] = myList.indexOf(String.valueOf(strAnswer.toCharArray()[i])) + 1;
                    }
                }
                // Any character not found gives -1+1=0, which selects the NONE row.
                multipleChoiceCorrectResponseList.setSelectedIndices(indices);
            }
        } else {
            // Covers true/false, answer series, short answer and survey, which all keep the
            // response in the combo.
            String tfAnswer = question.getAnswer().toString();
            // A stored shorthand of T or F, in either case, is shown as the localized TRUE or
            // FALSE word so that it matches a combo item.
            if(tfAnswer.equalsIgnoreCase("T")){
                tfAnswer = res.getString("TRUE");
            } else if(tfAnswer.equalsIgnoreCase("F")){
                tfAnswer = res.getString("FALSE");
            }
            correctResponseList.setSelectedItem(tfAnswer);
        }
    }

    /**
     * Builds the "number of choices" items. Both choice styles allow up to ten, giving "1" to
     * "10"; any other style code, including -1 when nothing is selected, gives an empty list.
     */
    private Vector initChoicesListModel() {
        int limitOfInput = 0;    // Default Limit of Input
        int optionsCountOffset = 0;
        int selectedChoicesVal = 0;
        Vector choices = new Vector();
        // During initComponents, choicesList is built before choicesTypeList exists, so the stored
        // style is read from the question instead.
        if(choicesTypeList == null){
            selectedChoicesVal = Integer.parseInt(question.getChoicesType().toString());
        } else {
            selectedChoicesVal = getSelectedChoiceType();
        }
        if (selectedChoicesVal == 2) {
            limitOfInput = 10;
        } else if (selectedChoicesVal == 1) {
            limitOfInput = 10;
        }

        // Populate choices
        for (int i = 1; i <= limitOfInput; i++) {
            choices.add(Integer.valueOf(i + optionsCountOffset).toString());
        }
        return choices;
    }

    /**
     * Builds the response items for the current type. The result starts with NONE (except for
     * survey), continues with the type's own entries, and always ends with ANY. For example,
     * multiple choice with 4 lettered choices gives NONE, A, B, C, D, ANY. When clear is true,
     * stored answers are not reused.
     */
    private Vector initCorrectResponseListModel(boolean clear) {
        // This local vector shadows the combo field of the same name; only the vector is filled
        // here.
        Vector correctResponseList = new Vector();
        int selectedQuestionVal = 0;
        // With no selection, as when initComponents first builds the combo, the stored type is
        // used; after that the list index is used.
        if (questionTypeList.getSelectedValue() == null) {
            selectedQuestionVal = Integer.parseInt((String) question.getType());
        } else {
            selectedQuestionVal = questionTypeList.getSelectedIndex();
        }
        
        // 5: survey
        if(selectedQuestionVal != 5){
            correctResponseList.add(res.getString("NONE"));
                    
            // 0: multiple choice
            if (selectedQuestionVal == 0) {
                int selectedChoicesVal = 0;
                int selectedChoicesTypeVal = 0;
                // The count and style fall back to the question while those lists have no
                // selection yet, as during construction.
                if (choicesList.getSelectedValue() == null) {
                    selectedChoicesVal = Integer.parseInt((String) question.getChoices());
                } else {
                    selectedChoicesVal = Integer.valueOf((String) choicesList.getSelectedValue()).intValue();
                }
                if (choicesTypeList.getSelectedValue() == null) {
                    selectedChoicesTypeVal = Integer.parseInt((String) question.getChoicesType());
                } else {
                    selectedChoicesTypeVal = getSelectedChoiceType();
                }

                // Numbered choices add "1" up to the count; lettered ones add arrayOfLetters[0] up
                // to arrayOfLetters[count-1]. Counts come from choicesList, so they stay within
                // the ten letters.
                for (int i = 1; i <= selectedChoicesVal; i++) {
                    if (selectedChoicesTypeVal == 2) {
                        correctResponseList.add(Integer.valueOf(i).toString());
                    } else if (selectedChoicesTypeVal == 1) {
                        // Letter i sits at array index i-1, since the loop counts from 1.
                        correctResponseList.add(arrayOfLetters[i - 1]);
                    }
                }
            } else if (selectedQuestionVal == 1) {
                // true / false
                correctResponseList.add(res.getString("TRUE"));
                correctResponseList.add(res.getString("FALSE"));
            } else if (selectedQuestionVal == 4 || selectedQuestionVal == 2 || selectedQuestionVal == 3) {
                // numeric, answer series, short answer
                if (clear) {
                    // On a rebuild the numeric high field is emptied and locked until a low value
                    // is chosen in the combo.
                    if (selectedQuestionVal == 4) {
                        correctResponseHigh.setText("");
                        correctResponseHigh.setEditable(false);
                    }
                } else {
                    // Without clear, the stored answer is put back as the only entry between NONE
                    // and ANY.
                    if (selectedQuestionVal == 4) {
                        correctResponseList.add(parseNumericResponseFor(question.getAnswer().toString(), LOW_VALUE));
                        // During initComponents the combo model is built before the high field is
                        // created, so the field can still be null here.
                        if((correctResponseHigh != null)
                                && !(parseNumericResponseFor(question.getAnswer().toString(), LOW_VALUE)).equals(res.getString("NONE"))
                                && !(parseNumericResponseFor(question.getAnswer().toString(), LOW_VALUE)).equals(res.getString("ANY"))){
                            correctResponseHigh.setText(parseNumericResponseFor(question.getAnswer().toString(), HIGH_VALUE));
                        }
                    } else {
                        // Answer series and short answer keep their stored text as a selectable
                        // item.
                        correctResponseList.add(question.getAnswer().toString());
                    }
                }
            }
        }
        // Added for every type, so a survey gets a list holding only ANY.
        correctResponseList.add(res.getString("ANY"));
        return correctResponseList;
    } // Final correctResponseList Generation

    /**
     * 0 to 9 in ones, 10 to 90 in tens, then 100 to 1000 in hundreds: 10 + 9 + 10 = 29 items.
     */
    private Vector initPointsListModel() {
        Vector choices = new Vector();
        for (int i = 0; i <= 9; i++) {
            choices.add(Integer.valueOf(i).toString());
        }
        for (int i = 10; i <= 90; i += 10) {
            choices.add(Integer.valueOf(i).toString());
        }
        for (int i = 100; i <= 1000; i += 100) {
            choices.add(Integer.valueOf(i).toString());
        }
        return choices;
    }

    /**
     * The row order is the stored type code, because finalizeChanges saves the selected index and
     * initSelectedValues reads it back.
     */
    private Vector initQuestionTypeListModel() {
        Vector choices = new Vector();
        choices.add(res.getString("MULTIPLE_CHOICE_OPTION"));
        choices.add(res.getString("TRUE") + "/" + res.getString("FALSE"));
        choices.add(res.getString("ANSWER_SERIES_OPTION"));
        choices.add(res.getString("SHORT_ANSWER_OPTION"));
        choices.add(res.getString("NUMERIC_OPTION"));
        choices.add(res.getString("SURVEY_OPTION"));
        return choices;
    }

    /**
     * Row 0 is numbers and row 1 is letters; getSelectedChoiceType maps these rows to codes 2 and
     * 1.
     */
    private Vector initChoicesTypeListModel() {
        Vector choices = new Vector();
        choices.add(res.getString("NUMBERS_OPTION"));
        choices.add(res.getString("LETTERS_OPTION"));
        return choices;
    }

    /**
     * Chances 1 to 5 plus a single "99" entry, six items in all.
     */
    private Vector initNumberOfChancesListModel() {
        Vector choices = new Vector();
        for (int i = 1; i <= 5; i++) {
            choices.add(Integer.valueOf(i).toString());
        }
        choices.add("99");
        return choices;
    }

    /**
     * Eight preset durations from 30 seconds to 10 minutes, stored as text.
     */
    private Vector initTimerListModel() {
        Vector choices = new Vector();
        choices.add(prsTimeFormat(30));
        choices.add(prsTimeFormat(45));
        choices.add(prsTimeFormat(60));
        choices.add(prsTimeFormat(90));
        choices.add(prsTimeFormat(120));
        choices.add(prsTimeFormat(180));
        choices.add(prsTimeFormat(300));
        choices.add(prsTimeFormat(600));
        return choices;
    }

    // Formats a number of seconds as mm:ss
    private String prsTimeFormat(int seconds) {
        String prsTimeStr = "";
        // Whole minutes come from integer division, and the remainder gives the seconds. For 90
        // this is 1 minute and 30 seconds, so "01:30"; for 600 it is "10:00".
        int minute = seconds / 60;
        NumberFormat nf = NumberFormat.getInstance();
        // Pads each part to at least two digits, so 5 seconds becomes "05" rather than "5".
        nf.setMinimumIntegerDigits(2);
        prsTimeStr = nf.format(minute) + ":" + nf.format(seconds % 60);
        return prsTimeStr;
    }

    /**
     * Rebuilds the response widget for the current type, always with clear set to true, so stored
     * answers are not reused after construction.
     */
    private void updateCorrectResponseList() {
        if (questionTypeList.getSelectedIndex() == 0) {
            // Multiple choice uses the multi-select list, which replaces its model with this data.
            multipleChoiceCorrectResponseList.setListData(initCorrectResponseListModel(true));
        } else if (questionTypeList.getSelectedIndex() == 3) {
            correctResponseList.setModel(new DefaultComboBoxModel(initCorrectResponseListModel(true)));
            // Short answer gets a length-limiting key listener on the combo's text editor. The
            // reference is kept in the field so it can be removed later.
            prsShortAnswerKeyListener = new PRSShortAnswerKeyListener(correctResponseList);
            Component editor = correctResponseList.getEditor().getEditorComponent();
            editor.addKeyListener(prsShortAnswerKeyListener);
        } else {
            Component correctResponseListEditor = correctResponseList.getEditor().getEditorComponent();
            // Leaving short answer removes the length limit before the combo model is replaced.
            correctResponseListEditor.removeKeyListener(prsShortAnswerKeyListener);
            correctResponseList.setModel(new DefaultComboBoxModel(initCorrectResponseListModel(true)));
        }
    }

    /**
     * Starts by enabling points and the combo and hiding every response widget, then reveals only
     * what the selected type uses. Multiple choice shows the list and its scroll pane; numeric
     * shows the combo, the high field and both labels; the others show only the combo.
     */
    private void updateEnabledState() {
        pointsList.setEnabled(true);
        correctResponseList.setEnabled(true);
        lowResponseLabel.setVisible(false);
        highResponseLabel.setVisible(false);
        correctResponseList.setVisible(false);
        correctResponseHigh.setVisible(false);
        multipleChoiceCorrectResponseList.setVisible(false);
        jScrollPane2.setVisible(false);
        switch (questionTypeList.getSelectedIndex()) {
            case 0: // multiple choice
                choicesTypeList.setEnabled(true);
                choicesList.setEnabled(true);
                // Multiple choice is answered through the list, so the hidden combo is also made
                // read-only.
                correctResponseList.setEditable(false);
                multipleChoiceCorrectResponseList.setVisible(true);
                jScrollPane2.setVisible(true);
                break;
            case 1: // true / false
                choicesTypeList.setEnabled(false);
                choicesList.setEnabled(false);
                correctResponseList.setEditable(false);
                correctResponseList.setVisible(true);
                break;
            case 2: // answer series
                choicesTypeList.setEnabled(true);
                choicesList.setEnabled(true);
                // Answer series and short answer allow free text in the combo, checked later by
                // validateResponseInput.
                correctResponseList.setEditable(true);
                correctResponseList.setVisible(true);
                break;
            case 3: // short answer
                choicesTypeList.setEnabled(false);
                choicesList.setEnabled(false);
                correctResponseList.setEditable(true);
                correctResponseList.setVisible(true);
                break;
            case 4: // numeric
                choicesTypeList.setEnabled(false);
                choicesList.setEnabled(false);
                // Numeric takes a typed low value in the combo and a high value in the separate
                // field.
                correctResponseList.setEditable(true);
                lowResponseLabel.setVisible(true);
                highResponseLabel.setVisible(true);
                correctResponseList.setVisible(true);
                correctResponseHigh.setVisible(true);
                break;
            case 5: // survey
                choicesTypeList.setEnabled(true);
                choicesList.setEnabled(true);
                correctResponseList.setEditable(false);
                correctResponseList.setVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the count list after a style change. The previous row is kept if it is 4 or lower
     * (a count up to 5); otherwise the first row, "1", is selected.
     */
    private void updateChoicesList() {
        int curIdx = choicesList.getSelectedIndex();
        choicesList.setListData(initChoicesListModel());
        if (curIdx <= 4) {
            choicesList.setSelectedIndex(curIdx);
        } else {
            choicesList.setSelectedIndex(0);
        }
    }

    /**
     * Checks the combo text for the numeric, answer series and short answer types; other types
     * always pass. Returns false after showing a modal error dialog.
     */
    public boolean validateResponseInput() {
        String regexDecimalPt = "";
        String regexSignedDecimalPt = "";
        String errorMsg = "";
        boolean isValid = true;
        // Trimmed and uppercased first, so all checks below, including the NONE/ANY match, work on
        // the uppercase form.
        String selectedResponse = correctResponseList.getSelectedItem().toString().toUpperCase().trim();
        String correctResponseHighValue = correctResponseHigh.getText();
        int questionType = questionTypeList.getSelectedIndex();
        // The dialog offers a single localized OK button.
        Object[] options = {res.getString("OK")};

        if (questionType == 4) {
            // The localized ANY and NONE words are joined as a regex alternation and skip every
            // other check.
            if (!selectedResponse.matches(res.getString("ANY").toUpperCase() + "|" + res.getString("NONE").toUpperCase())) {
                // The low value must be an optional minus, digits, an optional point and digits.
                // It may not be empty or only "." or "-"; "-2.5" passes and "2a" fails.
                if (selectedResponse.equals("") || selectedResponse.equals(".") || selectedResponse.equals("-") || (!selectedResponse.matches("-?\\d*\\.?\\d*"))) {
                    errorMsg = res.getString("INVALID_CHAR_ERROR") + " [0-9] .";
                    isValid = false;
                } else if (correctResponseHighValue.equals(".") || correctResponseHighValue.equals("-") || (!correctResponseHighValue.matches("-?\\d*\\.?\\d*"))) {
                    errorMsg = res.getString("INVALID_CHAR_ERROR") + " [0-9] .";
                    isValid = false;
                } else if (!correctResponseHighValue.equals("") && Double.valueOf(correctResponseHighValue).compareTo(Double.valueOf(selectedResponse)) < 0) {
                    errorMsg = res.getString("HIGH_VALUE_ERROR") + " .";
                    isValid = false;
                }
            }
        } else if (questionType == 2) {
            if (!selectedResponse.matches(res.getString("ANY").toUpperCase() + "|" + res.getString("NONE").toUpperCase())) {
                // Repeated characters are rejected first, so "ABA" fails here even when its length
                // is right.
                if (containsDuplicateChars(selectedResponse)) {
                    errorMsg = res.getString("DUPLICATE_RESPONSE_ERROR");
                    isValid = false;
                } else if (selectedResponse.length()!= Integer.parseInt(choicesList.getSelectedValue().toString())) {
                    errorMsg = res.getString("NUM_OF_CHARACTERS_ERROR").replaceAll("_", choicesList.getSelectedValue().toString());
                    isValid = false;
                } else if (getSelectedChoiceType() == 2) {
                    // Numbered series may hold digits only.
                    if (!selectedResponse.matches("\\d*")) {
                        errorMsg = res.getString("NUMERIC_RESPONSE_ERROR");
                        isValid = false;
                    } else if (!selectedResponse.matches(choicesList.getSelectedValue().toString().equals("10") ? "[0-9]*" : "[1-" + choicesList.getSelectedValue().toString() + "]*")) {
                        errorMsg = res.getString("RANGE_ERROR") + " [1-" + choicesList.getSelectedValue().toString() + "]";
                        isValid = false;
                    } 
                } else if (getSelectedChoiceType() == 1) {
                    // After uppercasing, only A to Z pass this first letter check.
                    if (!selectedResponse.matches("[A-Z]*")) {
                        errorMsg = res.getString("ALPHA_RESPONSE_ERROR");
                        isValid = false;
                    } else if(!selectedResponse.matches("[" + arrayOfLetters[0] + "-" + arrayOfLetters[choicesList.getSelectedIndex()] + "]*")){
                        errorMsg = res.getString("RANGE_ERROR") + " [" + arrayOfLetters[0] + "-" + arrayOfLetters[choicesList.getSelectedIndex()] +"]";
                        isValid = false;
                    }
                }
            }
        } else if (questionType == 3) {
            System.out.println(selectedResponse);
            // Short answers may hold letters, digits, underscore, dot, hyphen, slash and space, or
            // be exactly the ANY or NONE word.
            if (!selectedResponse.matches(res.getString("ANY").toUpperCase() + "|" + res.getString("NONE").toUpperCase() + "|" + "[a-zA-Z_0-9\\.\\-/ ]*")) {
                errorMsg = res.getString("INVALID_CHAR_ERROR") + " " + res.getString("ALPHA_NUMERIC") + " .";
                isValid = false;
            }
        }
        
        if(isValid == false){
            // The shared flag is raised around the dialog and lowered once the modal call returns.
            Constants.interwrite.isAnyModalDialogVisible = true;
            JOptionPane.showOptionDialog(this,
                                        errorMsg,
                                        res.getString("VALIDATION_ERROR"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.ERROR_MESSAGE,
                                        null,
                                        options,
                                        options[0]);
            Constants.interwrite.isAnyModalDialogVisible = false;
        }
        return isValid;
    }

    /**
     * Compares the first and last position of each character in the uppercased text. For "ABCA",
     * 'A' is found at 0 and 3, so the result is true; the loop stops at the first repeat.
     */
    private boolean containsDuplicateChars(String response){
        boolean isDuplicate = false;
        int dupCount = 0;
        String responseUpperCase = response.toUpperCase();
        for (int i = 0; i < response.length(); i++) {
            if (responseUpperCase.indexOf(responseUpperCase.charAt(i)) == responseUpperCase.lastIndexOf(responseUpperCase.charAt(i))) {
                continue;
            } else {
                isDuplicate = true;
                break;
            }
        }
        return isDuplicate;
    }

    /**
     * Splits a stored numeric answer "low|high". For "3|7", LOW_VALUE gives "3" and HIGH_VALUE
     * gives "7"; any other selector gives an empty string.
     */
    private String parseNumericResponseFor(String answer, int lowORHigh){
        String strAnswer = "";
        String[] ansAry = answer.split("\\|");
        switch(lowORHigh){
            case LOW_VALUE:
                strAnswer = ansAry[0];
                break;
            case HIGH_VALUE:
                strAnswer = ansAry[1];
                break;
        }
        return strAnswer;
    }

    /**
     * Counts the parts of a "|"-separated answer. "3|7" gives 2 and "3" gives 1;
     * initSelectedValues uses a count above 1 to tell that a high part exists.
     */
    public int getParsedStringLength(String answer){
        return answer.split("\\|").length;
    }

    /**
     * Copies every widget back into the question. The type is stored as the selected row index,
     * and the response format depends on the type, matching what initSelectedValues parses.
     */
    public void finalizeChanges() {
        String questionNameStr = questionName.getText();
        question.setQuestionName(questionNameStr);
        // Stores the row index as text, such as "4" for numeric.
        question.setType(Integer.valueOf(questionTypeList.getSelectedIndex()).toString());
        question.setChoices(choicesList.getSelectedValue());
        question.setPoints(pointsList.getSelectedValue());
        question.setChances(numberOfChancesCombo.getSelectedItem());
        question.setTime(timerCombo.getSelectedItem());

        // Stores 2 for numbers and 1 for letters, or -1 if no style row is selected.
        question.setChoicesType(Integer.valueOf(getSelectedChoiceType()).toString());
        if (questionTypeList.getSelectedIndex() == 4) {
            // NONE or ANY is stored as the bare word, without a high part.
            if (correctResponseList.getSelectedItem().equals(res.getString("NONE"))
                    || correctResponseList.getSelectedItem().equals(res.getString("ANY"))) {
                question.setAnswer(correctResponseList.getSelectedItem());
            } else {
                // A range is stored as low, "|", high. For example "3" and "7" become "3|7", and
                // an empty high field gives "3|".
                question.setAnswer(correctResponseList.getSelectedItem().toString() + "|" + correctResponseHigh.getText());
            }
        } else if (questionTypeList.getSelectedIndex() == 0) {
            String strAnswer = "";
            // An empty selection is saved as the localized NONE word.
            if (multipleChoiceCorrectResponseList.getSelectedValues().length == 0) {
                strAnswer = res.getString("NONE");
            } else {
                for (int i = 0; i < multipleChoiceCorrectResponseList.getSelectedValues().length; i++) {
                    // Selected items are joined in list order with no separator. Rows B and D give
                    // "BD", and rows 1 and 3 give "13".
                    strAnswer += multipleChoiceCorrectResponseList.getSelectedValues()[i];
                }
            }
            question.setAnswer(strAnswer);
        } else {
            // True/false, answer series, short answer and survey store the combo's item as is.
            question.setAnswer(correctResponseList.getSelectedItem());
        }
    }

    /**
     * Maps the style row to its stored code: row 0 (numbers) gives 2, row 1 (letters) gives 1, and
     * no selection gives -1.
     */
    private int getSelectedChoiceType(){
        int type = -1;
        switch (choicesTypeList.getSelectedIndex()) {
            case 0:
                // Numbered Choices
                type = 2;
                break;
            case 1:
                // Letter Choices
                type = 1;
                break;
        }
        return type;
    }

    /**
     * Widgets are created in an order the model builders depend on: choicesList is built before
     * choicesTypeList exists, and the response combo after the type, count and style lists but
     * before the high field. Later steps set labels, fonts and listeners and place everything with
     * GroupLayout.
     */
    private void initComponents() {

        questionName = new JTextField();
        newQuestionLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        // choicesTypeList is still null here, so the count items come from the stored style.
        choicesList = new JList(initChoicesListModel());
        jLabel1 = new JLabel();
        numberOfChoicesLabel = new JLabel();
        jScrollPane3 = new JScrollPane();
        pointsList = new JList(initPointsListModel());
        pointsLabel = new JLabel();
        numberOfChancesCombo = new JComboBox(new DefaultComboBoxModel(initNumberOfChancesListModel()));
        numberOfChancesLabel = new JLabel();
        timerCombo = new JComboBox(new DefaultComboBoxModel(initTimerListModel()));
        timerLabel = new JLabel();
        jScrollPane4 = new JScrollPane();
        questionTypeList = new JList(initQuestionTypeListModel());
        jScrollPane5 = new JScrollPane();
        choicesTypeList = new JList(initChoicesTypeListModel());
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        // Uses the stored answer (clear is false), because no list has a selection yet.
        correctResponseList = new JComboBox(initCorrectResponseListModel(false));
        lowResponseLabel = new JLabel();
        correctResponseHigh = new JTextField();
        highResponseLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        // Left empty here; it gets a placeholder model below, which the type selection in
        // initSelectedValues replaces.
        multipleChoiceCorrectResponseList = new JList();

        // Draws a one-pixel rounded black line around the panel, with the title on the left.
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(0, 0, 0), 1, true), title, TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
        questionName.setToolTipText(res.getString("QUESTION_NAME_LABEL"));
        questionName.setName("");

        newQuestionLabel.setText(res.getString("QUESTION_NAME_LABEL"));
        choicesList.setFont(new Font("Dialog", 0, 12));
        choicesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        choicesList.setToolTipText(res.getString("NUMBER_OF_CHOICES_LABEL"));
        // Marks the selection model as adjusting, so events it fires carry that flag; valueChanged
        // skips adjusting events.
        choicesList.setValueIsAdjusting(true);
        // All four lists send their events to one valueChanged method, which branches on the event
        // source.
        choicesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                NewPRSQuestionDialog.this.valueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(choicesList);

        jLabel1.setText(res.getString("CORRECT_RESPONSE_LABEL"));

        numberOfChoicesLabel.setHorizontalAlignment(SwingConstants.LEFT);
        numberOfChoicesLabel.setText(res.getString("NUMBER_OF_CHOICES_LABEL"));

        pointsList.setFont(new Font("Dialog", 0, 12));
        pointsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pointsList.setToolTipText(res.getString("POINTS_LABEL"));
        jScrollPane3.setViewportView(pointsList);

        pointsLabel.setText(res.getString("POINTS_LABEL"));

        numberOfChancesCombo.setBackground(new Color(255, 255, 255));
        numberOfChancesCombo.setFont(new Font("Dialog", 0, 12));
        numberOfChancesCombo.setToolTipText(res.getString("NUMBER_OF_CHOICES_LABEL"));
        numberOfChancesCombo.setMinimumSize(new Dimension(59, 23));
        numberOfChancesCombo.setPreferredSize(new Dimension(59, 23));

        numberOfChancesLabel.setText(res.getString("NUMBER_OF_CHANCES_LABEL"));

        timerCombo.setBackground(new Color(255, 255, 255));
        timerCombo.setFont(new Font("Dialog", 0, 12));
        timerCombo.setToolTipText(res.getString("TIMER_LABEL"));
        timerCombo.setMinimumSize(new Dimension(59, 23));
        timerCombo.setPreferredSize(new Dimension(59, 23));

        timerLabel.setText(res.getString("TIMER_LABEL"));

        questionTypeList.setFont(new Font("Dialog", 0, 12));
        questionTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        questionTypeList.setToolTipText(res.getString("QUESTION_TYPE_LABEL"));
        questionTypeList.setVisibleRowCount(6);
        questionTypeList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                NewPRSQuestionDialog.this.valueChanged(evt);
            }
        });
        jScrollPane4.setViewportView(questionTypeList);

        choicesTypeList.setFont(new Font("Dialog", 0, 12));
        choicesTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        choicesTypeList.setToolTipText(res.getString("CHOICES_TYPE_LABEL"));
        choicesTypeList.setVisibleRowCount(2);
        choicesTypeList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                NewPRSQuestionDialog.this.valueChanged(evt);
            }
        });
        jScrollPane5.setViewportView(choicesTypeList);

        jLabel2.setText(res.getString("QUESTION_TYPE_LABEL"));
        jLabel3.setText(res.getString("CHOICES_TYPE_LABEL"));

        correctResponseList.setBackground(new Color(255, 255, 255));
        correctResponseList.setEditable(true);
        correctResponseList.setFont(new Font("Dialog", 0, 12));
        correctResponseList.setMaximumRowCount(12);
        correctResponseList.setToolTipText(res.getString("CORRECT_RESPONSE_LABEL"));
        // Fires when the combo item changes or editing is committed, and updates the numeric high
        // field to match.
        correctResponseList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CorrectResponseHandler(evt);
            }
        });

        lowResponseLabel.setLabelFor(correctResponseList);
        lowResponseLabel.setText(res.getString("LOW_LABEL"));

        correctResponseHigh.setToolTipText(res.getString("CORRECT_RESPONSE_LABEL"));
        correctResponseHigh.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, null, new Color(0, 0, 0), null, null));

        highResponseLabel.setLabelFor(correctResponseHigh);
        highResponseLabel.setText(res.getString("HIGH_LABEL"));

        multipleChoiceCorrectResponseList.setFont(new Font("Dialog", 0, 12));
        // Five fixed placeholder items, shown only until a real response list is set.
        multipleChoiceCorrectResponseList.setModel(new AbstractListModel() {

            String[] strings = new String[]{"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        multipleChoiceCorrectResponseList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                NewPRSQuestionDialog.this.valueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(multipleChoiceCorrectResponseList);

        // Horizontal layout: the type, style, count and points lists sit in a row, with the
        // response widgets to their right. The chances and timer rows and the name row are stacked
        // in the same column.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                .add(layout.createSequentialGroup()
                .add(45, 45, 45)
                .add(jLabel2)))
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(17, 17, 17)
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(29, 29, 29)
                .add(jLabel3)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(numberOfChoicesLabel))
                .add(layout.createSequentialGroup()
                .add(44, 44, 44)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)))
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(42, 42, 42)
                .add(pointsLabel))
                .add(layout.createSequentialGroup()
                .add(33, 33, 33)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)))
                .add(17, 17, 17)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(lowResponseLabel)
                .add(highResponseLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(correctResponseHigh, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .add(correctResponseList, 0, 175, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jLabel1)
                .add(37, 37, 37)))))
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(numberOfChancesLabel)
                .add(timerLabel))
                .add(19, 19, 19)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(timerCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(numberOfChancesCombo, 0, 100, Short.MAX_VALUE)))
                .add(layout.createSequentialGroup()
                .add(newQuestionLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(questionName, GroupLayout.PREFERRED_SIZE, 365, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(85, Short.MAX_VALUE)));
        // Vertical layout: the name row comes first, then the label row, then the lists. The
        // response combo, the high field and the multi-select list stack on the right.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(newQuestionLabel)
                .add(questionName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(16, 16, 16)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(numberOfChoicesLabel)
                .add(pointsLabel)
                .add(jLabel3)
                .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 202, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(numberOfChancesLabel)
                .add(numberOfChancesCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(timerLabel)
                .add(timerCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                .add(GroupLayout.LEADING, jScrollPane3)
                .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE))))
                .add(layout.createSequentialGroup()
                .add(47, 47, 47)
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(correctResponseList, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(lowResponseLabel))
                .add(16, 16, 16)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(correctResponseHigh, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .add(highResponseLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 107, Short.MAX_VALUE)))
                .addContainerGap()));
    }

    /**
     * When NONE or ANY is chosen there is no range, so the high field is emptied and locked.
     * Otherwise the field is unlocked and, if it is empty, it copies the low value. Choosing "5"
     * thus gives the range 5 to 5.
     */
    private void CorrectResponseHandler(ActionEvent evt) {
        if (evt.getSource().equals(correctResponseList)) {
            if (correctResponseList.getSelectedItem().equals(res.getString("NONE"))
                    || correctResponseList.getSelectedItem().equals(res.getString("ANY"))) {
                correctResponseHigh.setText("");
                correctResponseHigh.setEditable(false);
            } else {
                correctResponseHigh.setEditable(true);
                // An existing high value is kept, so choosing a new low value does not overwrite a
                // typed high value.
                if (correctResponseHigh.getText().equals("")) {
                    correctResponseHigh.setText((String) correctResponseList.getSelectedItem());
                }
            }
        }
    }

    /**
     * Acts only on final events and branches on the source list. A change of type or of style
     * rebuilds the response list, and a style change first rebuilds the count list.
     * Multiple-choice changes only enforce the NONE/ANY rule.
     */
    private void valueChanged(ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting()) {
            if (evt.getSource().equals(choicesList)) {
                updateCorrectResponseList();
            } else if (evt.getSource().equals(questionTypeList)) {
                updateEnabledState();
                updateCorrectResponseList();
            } else if (evt.getSource().equals(choicesTypeList)) {
                updateChoicesList();
                updateCorrectResponseList();
            } else if (evt.getSource().equals(multipleChoiceCorrectResponseList)) {
                // The lead index is the row most recently clicked or set, which is the one kept
                // below.
                int leadIndex = multipleChoiceCorrectResponseList.getLeadSelectionIndex();

                // The first (NONE) and last (ANY) entries cannot be combined with
                // other responses; keep only the most recent selection.
                if (multipleChoiceCorrectResponseList.isSelectedIndex(0)
                        || multipleChoiceCorrectResponseList.isSelectedIndex(multipleChoiceCorrectResponseList.getModel().getSize() - 1)) {
                    // If NONE or ANY is selected together with other rows, everything is cleared
                    // and only the lead row stays selected. For example, clicking B while NONE is
                    // selected leaves just B.
                    if (multipleChoiceCorrectResponseList.getSelectedIndices().length > 1) {
                        multipleChoiceCorrectResponseList.clearSelection();
                        multipleChoiceCorrectResponseList.setSelectedIndex(leadIndex);
                    }
                }
            }
        }
    }

    /**
     * Limits short-answer text in the combo editor. keyTyped blocks new typed characters once the
     * text has 20 or more, and keyReleased cuts text longer than 21 characters to its first 20.
     */
    class PRSShortAnswerKeyListener extends KeyAdapter{
        private JComboBox comboBox;

        PRSShortAnswerKeyListener(JComboBox comboBox){
            this.comboBox = comboBox;
        }

        @Override
        public void keyReleased(KeyEvent e) {
            // The editor component is cast to JTextField to read its text; this assumes the combo
            // uses a text field editor.
            String str = ((JTextField) comboBox.getEditor().getEditorComponent()).getText();
            if(str.length() > 21)
                ((JTextField) comboBox.getEditor().getEditorComponent()).setText(str.substring(0, 20));
        }

        @Override
        public void keyTyped(KeyEvent e) {
            // Consuming the event stops the character from being inserted once the text already
            // has 20 characters.
            if( ((JTextField) comboBox.getEditor().getEditorComponent()).getText().length() > 19 ){
                e.consume();
            }
        }
    }

    // Variables declaration - do not modify
    private JScrollPane jScrollPane1;

    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JLabel jLabel1;
    private JLabel numberOfChoicesLabel;
    private JLabel pointsLabel;
    private JLabel numberOfChancesLabel;
    private JLabel timerLabel;
    private JComboBox numberOfChancesCombo;
    private JComboBox timerCombo;
    private JLabel newQuestionLabel;
    private JTextField questionName;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * The selected row is the stored type code, and finalizeChanges saves this index directly.
     */
    private JList questionTypeList;
    private JList choicesTypeList;
    /**
     * Serves all non-multiple-choice types; for numeric questions it holds the low value.
     */
    private JComboBox correctResponseList;
    private JLabel lowResponseLabel;
    private JLabel highResponseLabel;
    /**
     * The upper bound of a numeric range, shown only for the numeric type.
     */
    private JTextField correctResponseHigh;
    private JScrollPane jScrollPane2;
    private JList choicesList;
    private JList pointsList;
    private JScrollPane jScrollPane3;
    /**
     * Multi-select response list for multiple choice, with NONE first and ANY last.
     */
    private JList multipleChoiceCorrectResponseList;
// End of variables declaration
}
