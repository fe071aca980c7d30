/*
 * Models one question attached to a presentation slide as a set of untyped fields, and keeps
 * class-wide static state about every question created: a running count and a list of Integer
 * slide IDs. The constructor adds to both, delete() takes one entry back out, and clear() empties
 * both, so callers have to pair these calls themselves. getPRSSlideIndexArray(ArrayList) rebuilds
 * the list from the slides that currently hold a question and renumbers those questions' slide IDs
 * to match. toString() writes the fields as one comma-separated line, with a localized answer
 * turned back into its English form.
 */
package com.zalrivo.prs;

import com.zalrivo.interwrite.IWImage;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

public final class PRSQuestion
{

    /**
     * Numeric question type codes; getAnswerInEnglish compares type against their decimal strings
     * ("0", "1", "5"), not against Integer values.
     */
    public static final int QUESTION_TYPE_MULTIPLE_CHOICE =  0;
    public static final int QUESTION_TYPE_TRUE_FALSE      =  1;
    public static final int QUESTION_TYPE_SERIES          =  2;
    public static final int QUESTION_TYPE_SHORT_ANSWER    =  3;
    public static final int QUESTION_TYPE_NUMERIC         =  4;
    public static final int QUESTION_TYPE_SURVEY          =  5;

    public static final int CHOICE_TYPE_LETTERS           =  1;
    public static final int CHOICE_TYPE_NUMBERS           =  2;

    public static final int CHOICE_TYPE_DEFAULT           =  CHOICE_TYPE_LETTERS;

    /**
     * Every field is typed as Object and has no validation, so a caller can store a value of any
     * type in any field.
     */
    private Object questionName     =  null;
    private Object type             =  null;
    private Object choices          =  null;
    private Object answer           =  null;
    private Object difficulty       =  null;
    private Object points           =  null;
    private Object chances          =  null;
    private Object time             =  null;
    private Object slideID          =  null;
    private Object slideNumber      =  null;
    private Object choicesType      =  null;
    private Object chartType        =  null;
    private Object reserved         =  null;
    /**
     * Shared by all instances: the constructor adds one and delete() takes one away; the
     * rebuilding getPRSSlideIndexArray leaves it unchanged.
     */
    private static int slideCount = 0;

    private Object questionVesrion  =  null;

    /**
     * Raw list of Integer slide IDs, shared by all instances, in the order they were added or
     * rebuilt; it can hold the same ID more than once.
     */
    private static ArrayList prsSlideIndexArray = new ArrayList(0);


    /**
     * slideID has to be an Integer (or null), because the cast to Integer below throws
     * ClassCastException for any other type.
     */
    public PRSQuestion(Object questionName, Object type, Object choices, Object answer, Object difficulty,
                       Object points, Object chances, Object time, Object slideID, Object slideNumber,
                       Object choicesType, Object chartType, Object reserved, Object questionVesrion)
    {
        this.questionName     =  questionName;
        this.type             =  type;
        this.choices          =  choices;
        this.answer           =  answer;
        this.difficulty       =  difficulty;
        this.points           =  points;
        this.chances          =  chances;
        this.time             =  time;
        this.slideID          =  slideID;
        this.slideNumber      =  slideNumber;
        this.choicesType      =  choicesType;
        this.chartType        =  chartType;
        this.reserved         =  reserved;
        this.questionVesrion  =  questionVesrion;

        slideCount++;
        System.out.println("Slide Count: "+ slideCount);
        // Appending here keeps the static index in step with construction; delete() takes the
        // matching entry back out.
        prsSlideIndexArray.add((Integer)slideID);
        System.out.println(prsSlideIndexArray.toString());
    }


    public void setQuestionName(Object questionName)
    {
        this.questionName =  questionName;
    }


    public void setType(Object type)
    {
        this.type =  type;
    }


    public void setChoices(Object choices)
    {
        this.choices =  choices;
    }


    public void setAnswer(Object answer)
    {
        this.answer =  answer;
    }


    public void setDifficulty(Object difficulty)
    {
        this.difficulty =  difficulty;
    }


    public void setPoints(Object points)
    {
        this.points =  points;
    }


    public void setChances(Object chances)
    {
        this.chances =  chances;
    }


    public void setTime(Object time)
    {
        this.time =  time;
    }


    /**
     * Changes only this object; the static index keeps the old ID until
     * getPRSSlideIndexArray(ArrayList) rebuilds it.
     */
    public void setSlideID(Object slideID)
    {
        this.slideID =  slideID;
    }


    public void setSlideNumber(Object slideNumber)
    {
        this.slideNumber =  slideNumber;
    }


    public void setChoicesType(Object choicesType)
    {
        this.choicesType =  choicesType;
    }


    public void setChartType(Object chartType)
    {
        this.chartType =  chartType;
    }


    public void setReserved(Object reserved)
    {
        this.reserved =  reserved;
    }


    public void setQuestionVesrion(Object questionVesrion)
    {
        this.questionVesrion =  questionVesrion;
    }



    public Object getQuestionName()
    {
        return questionName;
    }


    public Object getType()
    {
        return type;
    }


    public Object getChoices()
    {
        return choices;
    }


    public Object getAnswer()
    {
        return answer;
    }


    public Object getDifficulty()
    {
        return difficulty;
    }


    public Object getPoints()
    {
        return points;
    }


    public Object getChances()
    {
        return chances;
    }


    public Object getTime()
    {
        return time;
    }


    public Object getSlideID()
    {
        return slideID;
    }


    public Object getSlideNumber()
    {
        return slideNumber;
    }


    public Object getChoicesType()
    {
        return choicesType;
    }


    public Object getChartType()
    {
        return chartType;
    }


    public Object getReserved()
    {
        return reserved;
    }


    /**
     * Counts constructions minus delete() calls since the last clear(), not the slides currently
     * holding a question.
     */
    public static int getSlideCount()
    {
        return slideCount;
    }


    public Object getQuestionVesrion()
    {
        return questionVesrion;
    }


    /**
     * Each element of slidesArray has to be an IWImage, or the cast throws ClassCastException.
     * Worked example: questions on slides at indexes 0 and 2 give [1, 3], and those two questions
     * get slide IDs 1 and 3.
     */
    public static ArrayList getPRSSlideIndexArray(ArrayList slidesArray)
    {
        System.out.println("Slide data: "+ prsSlideIndexArray.toString());

        // The old contents are discarded first, so the result reflects only the slides passed in.
        prsSlideIndexArray.clear();

        PRSQuestion prsQuestion = null;

        // Rebuild the index from the slides that carry a question, renumbering their slide IDs from 1
        for(int i = 0; i < slidesArray.size(); i++)
        {
            prsQuestion  =  ((IWImage)slidesArray.get(i)).getPRSQuestion();

            if(prsQuestion != null)
            {
                // The Integer is unboxed, 1 is added and the sum is boxed again, which makes the
                // IDs 1-based positions in slidesArray.
                prsSlideIndexArray.add(new Integer(i) + 1);
                prsQuestion.setSlideID(new Integer(i) + 1);
            }
        }

        // A shallow copy is returned, so callers cannot change the shared list through it.
        return (ArrayList)prsSlideIndexArray.clone();
    }


    public static ArrayList getPRSSlideIndexArray()
    {
        return (ArrayList)prsSlideIndexArray.clone();
    }


    /**
     * The quoted name comes first, then the other fields separated by commas; null fields print as
     * "null", and questionVesrion is not written out.
     */
    public String toString()
    {
        String answerValue = getAnswerInEnglish(answer);

        return "\"" + questionName +

       "\"" + ","  +"" + type + "," + "" + choices + "," + "" + answerValue + "," +

       "" + difficulty +

       "" + ","  +"" + points + "," + "" + chances + "," + "" + time + "," + "" + slideID + "," +

       "" + slideNumber + "," + "" + choicesType + "," + "" + chartType + "," + "" + reserved;
    }


    /**
     * answer has to be non-null, because toString() is called on it directly. Only
     * multiple-choice, true/false and survey types are translated: each pattern from the
     * default-locale bundle is tried in turn, and the first match is replaced by the en-GB text,
     * or by T/F for true/false.
     */
    private String getAnswerInEnglish(Object answer)
    {
        String answerValue  = answer.toString();

        if((new Integer(QUESTION_TYPE_MULTIPLE_CHOICE).toString().equals(type)) ||
            (new Integer(QUESTION_TYPE_TRUE_FALSE).toString().equals(type)) ||
            (new Integer(QUESTION_TYPE_SURVEY).toString().equals(type)))
        {
            ResourceBundle enblRes =
                    ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES", new Locale("en","GB"));

            ResourceBundle res =
                    ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

            // Values are matched as regular expressions taken from the bundle, and the first match
            // wins, so this order decides the result when patterns overlap.
            if(answerValue.matches(res.getString("ANY")))
            {
                answerValue = enblRes.getString("ANY");
            }
            else if(answerValue.matches(res.getString("NONE")))
            {
                answerValue = enblRes.getString("NONE");
            }
            else if(answerValue.matches(res.getString("TRUE")))
            {
                answerValue = "T";
            }
            else if(answerValue.matches(res.getString("FALSE")))
            {
                answerValue = "F";
            }
            else if(answerValue.matches(res.getString("A")))
            {
                answerValue = enblRes.getString("A");
            }
            else if(answerValue.matches(res.getString("B")))
            {
                answerValue = enblRes.getString("B");
            }
            else if(answerValue.matches(res.getString("C")))
            {
                answerValue = enblRes.getString("C");
            }
            else if(answerValue.matches(res.getString("D")))
            {
                answerValue = enblRes.getString("D");
            }
            else if(answerValue.matches(res.getString("E")))
            {
                answerValue = enblRes.getString("E");
            }
            else if(answerValue.matches(res.getString("F")))
            {
                answerValue = enblRes.getString("F");
            }
            else if(answerValue.matches(res.getString("G")))
            {
                answerValue = enblRes.getString("G");
            }
            else if(answerValue.matches(res.getString("H")))
            {
                answerValue = enblRes.getString("H");
            }
            else if(answerValue.matches(res.getString("I")))
            {
                answerValue = enblRes.getString("I");
            }
            else if(answerValue.matches(res.getString("J")))
            {
                answerValue = enblRes.getString("J");
            }
        }

        // An answer that matches no pattern, or a question of another type, keeps its original
        // string.
        return answerValue;
    }


    /**
     * Removes the first list element equal to this question's slideID, using the object overload
     * because of the Integer cast; the count is reduced even when no element matches.
     */
    public void delete()
    {
        slideCount--;
        System.out.println("Slide Count: "+ slideCount);
        prsSlideIndexArray.remove((Integer)slideID);
        System.out.println(prsSlideIndexArray.toString());
    }


    /**
     * Resets both shared values, as before a new set of questions is built.
     */
    public static void clear()
    {
        prsSlideIndexArray.clear();
        slideCount = 0;
    }
}
