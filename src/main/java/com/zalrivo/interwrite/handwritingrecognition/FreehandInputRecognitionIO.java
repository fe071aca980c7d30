package com.zalrivo.interwrite.handwritingrecognition;

import com.zensatro.myscript.edk.java.equation.ParseTreeToMathML;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.engine.Version;
import com.zensatro.myscript.equation.Equation;
import com.zensatro.myscript.equation.EquationAlphabetKnowledge;
import com.zensatro.myscript.equation.EquationGrammar;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.equation.EquationRecognizer;
import com.zensatro.myscript.shape.ShapeBeautifier;
import com.zensatro.myscript.shape.ShapeCandidate;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeKnowledge;
import com.zensatro.myscript.shape.ShapeModel;
import com.zensatro.myscript.shape.ShapeRecognized;
import com.zensatro.myscript.shape.ShapeRecognizer;
import com.zensatro.myscript.shape.ShapeRejected;
import com.zensatro.myscript.shape.ShapeSegment;
import com.zensatro.myscript.shape.UnmatchedShapeSegmentException;

import java.awt.geom.Point2D;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * FreehandInputRecognitionIO uses the Freehand Input library provided by Vision Objects.
 * It shows how to use equation or shape recognition with the library in a typical order.
 */
public class FreehandInputRecognitionIO {
	/**
	 * The logger is keyed to UnstructuredInputRecognition.class, so this class's messages come out
	 * under that logger's name and level.
	 */
	private static final Logger logger = Logger.getLogger(UnstructuredInputRecognition.class);
    
    /**
     * getMathMLString passes this to ParseTreeToMathML. Only handleEquationRecognitionIO sets it,
     * so it holds the engine of the most recent equation run.
     */
    private static Engine eqnEngine = null;
    
    /**
     * getMathMLString formats this node. Nothing in this class assigns it, so it stays null until
     * set from outside.
     */
    public static EquationNode root = null;
    
    // set the version of the engine to create here
    private static final Version ENGINE_VERSION = new Version(4, 6, 0);
    
    /**
     * These paths are resolved once, when the class is first loaded, from the install folder the
     * program's IW_LEARNING_WORKSPACE property names, so they need no running program.
     */
    private static final String SHAPE_KNOWLEDGE_RES = System.getProperty("IW_LEARNING_WORKSPACE")
    															+ File.separator + "myscript/resources/shape/shk-standard.res";
    private static final String EQUATION_AK_RES = System.getProperty("IW_LEARNING_WORKSPACE") 
																+ File.separator + "myscript/resources/equation/equation-ak.res";
    private static final String EQUATION_GRM_RES =System.getProperty("IW_LEARNING_WORKSPACE") 
																+ File.separator + "myscript/resources/equation/equation-grm-standard.res";
    private static boolean isRecognized = false;
	
	/**
	 * Sample stroke of a hand-drawn circle (interleaved x, y values).
	 */
	final static float[][] CIRCLE = {{6110.47f, 1818.18f, 6029.92f, 1760.64f, 5972.38f, 1737.63f, 5903.34f, 1726.12f
		, 5822.78f, 1726.12f, 5742.23f, 1737.63f, 5650.17f, 1783.66f, 5569.62f, 1852.70f, 5489.07f, 1944.76f, 5408.52f, 2059.84f
		, 5350.98f, 2186.42f, 5293.44f, 2336.02f, 5258.92f, 2474.11f, 5258.92f, 2612.2f, 5281.93f, 2738.78f, 5362.49f, 2853.85f
		, 5466.05f, 2945.91f, 5604.14f, 3014.96f, 5765.25f, 3049.48f, 5914.84f, 3060.99f, 6075.95f, 3037.97f, 6214.04f, 2968.93f
		, 6340.62f, 2876.87f, 6432.68f, 2738.78f, 6501.73f, 2577.68f, 6524.74f, 2393.56f, 6524.74f, 2209.44f, 6501.73f, 2059.84f
		, 6432.68f, 1944.76f, 6352.13f, 1852.70f, 6248.56f, 1795.17f, 6156.50f, 1760.64f, 6064.44f, 1749.14f, 5983.89f, 1749.14f
		, 5903.34f, 1772.15f}};
	/**
	 * Sample stroke of a hand-drawn line (interleaved x, y values).
	 */
	final static float[][] LINE = {{2843.05f, 2695.33f, 2830.80f, 2695.33f, 2855.31f, 2695.33f, 2892.05f, 2683.71f
		, 2953.30f, 2672.09f, 3039.03f, 2660.46f, 3149.27f, 2637.22f, 3284.01f, 2613.97f, 3798.46f, 2555.86f, 3994.43f, 2544.24f
		, 4165.91f, 2520.99f, 4337.39f, 2486.13f, 4484.37f, 2451.26f, 4619.11f, 2416.39f, 4704.85f, 2393.15f, 4790.59f, 2369.90f
		, 4839.58f, 2369.90f}};

	/*handle single shape recognition*/
    private static String handleSingleShapeRecognitionIO(float[][] strokes) {
        // Every call creates and disposes its own Engine, so no recognizer state carries over
        // between calls.
        logger.debug( "1) creating a new Engine initialized with your certificate");
        final Engine engine = Engine.create(ENGINE_VERSION, MyCertificate.getCertificate());
        logger.info(" . Engine created successfully");

        logger.debug( "2) creating a new ShapeRecognizer");
        final ShapeRecognizer shapeRecognizer = ShapeRecognizer.create(engine);
        logger.debug( " . ShapeRecognizer created successfully");

        logger.debug( "3) loading and attaching the ShapeKnowledge to the ShapeRecognizer");
        final ShapeKnowledge shapeKnowledge = (ShapeKnowledge) EngineObject.load(engine, SHAPE_KNOWLEDGE_RES);
        logger.debug( " . ShapeKnowledge resource loaded successfully");
        shapeRecognizer.attach(shapeKnowledge);
        logger.debug( " . ShapeKnowledge resource attached successfully");

        logger.debug( " . disposing of the ShapeKnowledge resource (not needed anymore)");
        // The knowledge is disposed only after the attach call, because a disposed object can no
        // longer be attached.
        shapeKnowledge.dispose();

        logger.debug(" . ShapeKnowledge resource disposed of successfully");

        logger.debug( "4) creating a new ShapeDocument");
        final ShapeDocument shapeDocument = ShapeDocument.create(engine);
        logger.debug(" . ShapeDocument created successfully");

        logger.debug( "5) fueling the ShapeDocument with digital ink");
        // All strokes go into one segment, so getSegmentAt(0) below returns the single segment
        // covering the whole input.
        shapeDocument.startSegment();
        
        for (int idx = 0; idx < strokes.length; idx++) {
        	final float[] currentStroke = strokes[idx];
            // The stroke array holds interleaved points: x values start at offset 0 and y values
            // at offset 1, each with stride 2. The point count is the length / 2. For example,
            // {x0, y0, x1, y1, x2, y2} gives 3 points, and an odd-length array drops its last
            // value.
            shapeDocument.addStroke(currentStroke, 0, 2, currentStroke, 1, 2, currentStroke.length / 2); // consume strokes
        }
        shapeDocument.endSegment();
        logger.debug(" . ShapeDocument successfully fueled with digital ink");

        logger.debug("6) running the shape recognition process");
        shapeRecognizer.process(shapeDocument);
        logger.debug(" . shape recognition performed successfully");
        logger.debug("7) retrieving the recognition result");
        final ShapeSegment shapeSegment = shapeDocument.getSegmentAt(0);
        logger.debug(" . first ShapeSegment retrieved successfully");
        
        System.out.print(" . retrieving the number of ShapeCandidates in the ShapeSegment: ");
        
        // retrieve the number of possibilities that matched the recognition
        final int candidateCount = shapeSegment.getCandidateCount();
        logger.debug(candidateCount);
        
        logger.debug(" . iterating over the ShapeRecognized candidates:");
        final NumberFormat numbFormat = NumberFormat.getInstance();
        numbFormat.setMinimumFractionDigits(4);
        numbFormat.setMaximumFractionDigits(4);
        
        // loop through all the recognition matches and get the possible shape labels
        for (int idx = 0; idx < candidateCount; ++idx) {
            final ShapeCandidate shapeCandidate = shapeSegment.getCandidateAt(idx);
            // Check if the candidateAt is either a match or a rejection.
            if(shapeCandidate instanceof ShapeRecognized) {
                final ShapeModel shapeModel = ((ShapeRecognized)shapeCandidate).getModel();
                final float resemblanceScore = ((ShapeRecognized)shapeCandidate).getResemblanceScore();
                final float normalizedRecognitionScore = ((ShapeRecognized)shapeCandidate).getNormalizedRecognitionScore();
                logger.debug("   . " + shapeModel.getLabel() + " (rs:" + numbFormat.format(resemblanceScore)
                        + " - nrs:" + numbFormat.format(normalizedRecognitionScore) + ')');
                // dispose of the ShapeModel to release memory.
                shapeModel.dispose();
            } else if(shapeCandidate instanceof ShapeRejected) {
            	logger.debug("Shape Rejected");
            	logger.debug(shapeCandidate);
            } else {
            	logger.debug("**" + shapeCandidate.toString());
            }
            // dispose of the ShapeCandidate to release memory.
            shapeCandidate.dispose();
        }

        // 8) cleaning-up: disposing of objects and disposing of the Engine.
        // You should dispose of your objects as soon as you no longer use them to minimize memory usage, then you should dispose of the Engine when you are done with it.
        logger.debug("8) cleaning-up: disposing of objects and disposing of the Engine");
        shapeSegment.dispose();
        shapeDocument.dispose();
        shapeRecognizer.dispose();
        engine.dispose();
        logger.debug(" . clean-up done successfully");

        logger.debug("end of example:");
        logger.debug(" you just learnt how to perform single shape recognition");

    	// This always returns null. Recognition results are only written to the log.
    	return null;
    }

    /**
     * Perform multi shapes recognition and beautification.
     */
    
    public static void handleMultiShapeRecognitionIO(List<Point2D.Float[]> listOfXYArrays, ArrayList iwPolylinesArray) 
    {	
        logger.debug( "1) creating a new Engine initialized with your certificate");
        // Create the engine with certificate
        final Engine engine = Engine.create(ENGINE_VERSION, MyCertificate.getCertificate());
        logger.debug(" . Engine created successfully");
        logger.debug("SHK RESOURCE PATH ********* " + SHAPE_KNOWLEDGE_RES);
        logger.debug( "2) creating a new ShapeRecognizer and a new ShapeBeautifier");
        // Create the shape recognizer to do the recognition
        final ShapeRecognizer shapeRecognizer = ShapeRecognizer.create(engine);
        logger.debug(" . ShapeRecognizer created successfully");
        
        // Create the shape beautifier to do the beautifier, maybe not to be done varies based on UI?
        final ShapeBeautifier shapeBeautifier = ShapeBeautifier.create(engine);
        logger.debug(" . ShapeBeautifier created successfully");

        logger.debug( "3) loading and attaching the ShapeKnowledge to the ShapeRecognizer");
        // ShapeRecognizer must attach shape knowledge in order to infer the recognition
        final ShapeKnowledge shapeKnowledge = (ShapeKnowledge) EngineObject.load(engine, SHAPE_KNOWLEDGE_RES);
        logger.debug(" . ShapeKnowledge resource loaded successfully");
        shapeRecognizer.attach(shapeKnowledge);
        logger.debug(" . ShapeKnowledge resource attached successfully to the ShapeRecognizer");
        // The beautifier needs the same knowledge as the recognizer. Both attach calls must come
        // before the dispose below.
        shapeBeautifier.attach(shapeKnowledge);
        logger.debug(" . ShapeKnowledge resource attached successfully to the ShapeBeautifier");
        
        logger.debug( " . disposing of the ShapeKnowledge resource (not needed anymore)");
        shapeKnowledge.dispose();
        logger.debug(" . ShapeKnowledge resource disposed of successfully");
        
        logger.debug ( "4) creating a new ShapeDocument");
        final ShapeDocument shapeDocument = ShapeDocument.create(engine);
        logger.debug(" . ShapeDocument created successfully");

        // fill data ink into the shape document. As soon as Input Tool strokes polylines API,
        // the data needs to be looped and added!
        logger.debug( "5) fueling the ShapeDocument with digital ink");
        
        float pointYMax = 0;
        float pointXMax = 0;
        
		// Unlike the equation path, strokes here are not passed through validateList, so repeated
		// identical strokes are all fed in.
		for (final Iterator iterator = listOfXYArrays.iterator(); iterator.hasNext();) {
			final Point2D.Float[] xyArray = (Point2D.Float[]) iterator.next();
			
			final float[] xArray = new float[xyArray.length];
			final float[] yArray = new float[xyArray.length];
			
			for(int idx = 0; idx < xyArray.length; idx++){
				
				xArray[idx] = xyArray[idx].x;
				yArray[idx] = xyArray[idx].y;
				
				pointXMax = pointXMax > xArray[idx] ? pointXMax : xArray[idx];
				pointYMax = pointYMax > yArray[idx] ? pointYMax : yArray[idx];
			}
            shapeDocument.addStroke(xArray, yArray); // consume strokes
			
		}
        logger.debug(" . ShapeDocument successfully fueled with digital ink");
        // Now the document is ready for recognition and beautification
        logger.debug("6) running the shape recognition process");
        shapeRecognizer.process(shapeDocument);
        logger.debug(" . shape recognition performed successfully");
        logger.debug("7) retrieving the recognition result");
        // A false result from processShape is turned into UnmatchedShapeSegmentException and
        // caught right away. The method then logs it and goes on to beautification instead of
        // returning.
        try {
        	if(!ShapeOutputProcessor.getInstance().processShape( shapeDocument, shapeRecognizer, iwPolylinesArray, listOfXYArrays))
        		throw new UnmatchedShapeSegmentException();
		} catch (UnmatchedShapeSegmentException ex) {
			logger.error(ex.getMessage());
			isRecognized = false;
		};
        
        logger.debug("8) running the shape beautification process");
        // This runs whether or not processShape matched the recognized segments.
        shapeBeautifier.process(shapeDocument);
        logger.debug(" . shape beautification performed successfully");
           
        // 9) Retrieving the beautification result
        logger.debug("9) retrieving the beautification result");                       
        
        logger.debug("10) cleaning-up: disposing of objects and disposing of the Engine");
        shapeDocument.dispose();
        shapeRecognizer.dispose();
        engine.dispose();
        logger.debug(" . clean-up done successfully");
        logger.debug("end of example:");
        logger.debug(" you just learnt how to perform multiple shapes recognition and beautification");
    }

	/**
	 * Returns true only when recognition and EquationOutputProcessor both succeed. A false result
	 * makes the caller restore the erased strokes. Exceptions thrown while the engine or resources
	 * are being created are not caught here.
	 */
	public static boolean handleEquationRecognitionIO(List<Point2D.Float[]> listOfXYArrays) 
	{	
	    
		logger.debug( "1) creating a new Engine initialized with your certificate");

		// Create the engine with certificate
		final Engine engine = Engine.create(ENGINE_VERSION, MyCertificate.getCertificate());
		logger.debug(" . Engine created successfully");

		// The engine is kept in the static field so that getMathMLString can reach it after this
		// method returns.
		eqnEngine = engine;

		logger.debug( "2) creating a new EquationRecognizer");
		// Create the Equation recognizer
		final EquationRecognizer equationRecognizer = EquationRecognizer.create(engine);
		logger.debug(" . EquationRecognizer created successfully");

		// The alphabet knowledge and the grammar are each attached before being disposed. Both
		// must be attached before process is called.
		logger.debug( "3) loading and attaching resources to the recognizer");
		// You always have to attach an alphabet knowledge and grammar resource to the 
		// equation recognizer in order to be able to properly recognize the content
		final EquationAlphabetKnowledge equationAlphabetKnowledge = (EquationAlphabetKnowledge) EngineObject.load(engine, EQUATION_AK_RES);
		logger.debug(" . EquationAlphabetKnowledge resource loaded successfully");
		equationRecognizer.attach(equationAlphabetKnowledge);
		logger.debug(" . EquationAlphabetKnowledge resource attached successfully");
		logger.debug(" . disposing of the EquationAlphabetKnowledge resource (not needed anymore)");
		equationAlphabetKnowledge.dispose();
		logger.debug(" . EquationAlphabetKnowledge resource disposed of successfully");
		final EquationGrammar equationGrammar = (EquationGrammar) EngineObject.load(engine, EQUATION_GRM_RES);
		logger.debug(" . EquationGrammar resource loaded successfully");
		equationRecognizer.attach(equationGrammar);
		logger.debug(" . EquationGrammar resource attached successfully");
		logger.debug(" . disposing of the EquationGrammar resource (not needed anymore)");
		equationGrammar.dispose();
		logger.debug(" . EquationGrammar resource disposed of successfully");


		logger.debug("4) creating a new Equation");
		// Now create an Equation document
		final Equation equationDocument = Equation.create(engine);
		logger.debug(" . Equation created successfully");

		// fill data ink into the shape document. As soon as Input Tool strokes polylines API,
		// the data needs to be looped and added!
		logger.debug( "5) fueling the Equation with digital ink");
		float pointYMax = 0;
		float pointXMax = 0;


		// Consecutive identical strokes are dropped before they reach the recognizer.
		for (final Iterator iterator = validateList(listOfXYArrays).iterator(); iterator.hasNext();) 
		{
			final Point2D.Float[] xyArray = (Point2D.Float[]) iterator.next();

			final float[] xArray = new float[xyArray.length];
			final float[] yArray = new float[xyArray.length];

			for(int idx = 0; idx < xyArray.length; idx++){

				xArray[idx] = xyArray[idx].x;
				yArray[idx] = xyArray[idx].y;

				pointXMax = pointXMax > xArray[idx] ? pointXMax : xArray[idx];
				pointYMax = pointYMax > yArray[idx] ? pointYMax : yArray[idx];
			}
			equationDocument.addStroke(xArray, yArray); // consume strokes

		}
		
		// Any exception during processing, including the engine's OutOfMemoryException, is logged
		// and turned into false. This way the clean-up below still runs.
		boolean equationProcessed;
		try {
			
			logger.debug(" . input successfully fueled with the quadratic formula");

			// 6) running the equation recognition process.
			logger.debug("6) running the equation recognition process");
			equationRecognizer.process(equationDocument);
			logger.debug(" . equation recognition performed successfully");

			// 7) retrieving the recognition results.
			logger.debug("7) retrieving the recognition parse tree");
			// The return value comes from the output processor, not from the recognizer.
			equationProcessed = EquationOutputProcessor.getInstance().processEquation( equationDocument);
			
		} catch (Exception ex) {
			 if(ex instanceof OutOfMemoryException )
				 logger.error("Memory error in VO API" + ex);
			 else
			     logger.error("Unable to process the Equation Data Ink " + ex);
			 equationProcessed = false;
		}
		// cleaning-up: disposing of objects and disposing of the Engine.
		logger.debug("9) cleaning-up: disposing of objects and disposing of the Engine");
		equationDocument.dispose();
		equationRecognizer.dispose();
		engine.dispose();
		eqnEngine.dispose();
		logger.debug(" . clean-up done successfully");
		return equationProcessed;
	}
	
	/**
	 * Removes a stroke when it equals the stroke just before it in the input: same point count and
	 * exactly equal (==) x and y at every index. The comparison is against the previous input
	 * stroke, not the previous kept one. A, A, A gives A. A, B, A keeps all three. A second empty
	 * stroke right after an empty stroke is also dropped, since 0 duplicates equals length 0. A
	 * null list, or one with at most one element, is returned as-is, not copied.
	 */
	private static List<Point2D.Float[]> validateList(
			List<Point2D.Float[]> listOfXYArrays) {
		
		List<Point2D.Float[]> refinedList = new ArrayList<Point2D.Float[]>();
		float[] xxArray = null; 
		float[] yyArray = null;
		float[] tempXX = null; 
		float[] tempYY = null;
		int prevArrayLength = -1;
		int arrayCount = 0;
		int NO_OF_DUPLES = 0;
		
		if(listOfXYArrays == null || listOfXYArrays.size() <= 1){
			refinedList = listOfXYArrays;
		} else {		
			for (final Iterator iterator = listOfXYArrays.iterator(); iterator.hasNext();) 
			{		
				arrayCount++;
				Point2D.Float[] xyArray = (Point2D.Float[]) iterator.next();	
				
				// keep the previous stroke's points to detect consecutive duplicates
				if(arrayCount > 1){
					// This keeps the previous stroke's coordinates for the comparison below.
					if(xxArray == null){
						tempXX = null;
					} else {
						tempXX = new float[xxArray.length];
						tempXX = xxArray;
					}					
					if(yyArray == null){
						tempYY = null;
					} else {
						tempYY = new float[yyArray.length];
						tempYY = yyArray;
					}				
				}
				xxArray = new float[xyArray.length];				
				yyArray = new float[xyArray.length];
				NO_OF_DUPLES = 0;
				for(int idx = 0; idx < xyArray.length; idx++){				
					// The lengths can only match from the second stroke on, because
					// prevArrayLength starts at -1. By then tempXX and tempYY hold the previous
					// stroke and are non-null.
					if(prevArrayLength == xyArray.length){
						if(tempXX[idx] == xyArray[idx].x && tempYY[idx] == xyArray[idx].y){
							NO_OF_DUPLES++;
						}
					}				
					xxArray[idx] = xyArray[idx].x;
					yyArray[idx] = xyArray[idx].y;
				}
				
				// The first stroke is always kept.
				if(arrayCount == 1){
					refinedList.add(xyArray);
				} else {
					if(NO_OF_DUPLES != xyArray.length){
						refinedList.add(xyArray);
					}
				}							
				
				prevArrayLength = xyArray.length;
			}
		}			
	    return refinedList;
	}

	public static String getMathMLString()
	{
		// The result reflects the static root and the engine from the latest equation run.
		return ParseTreeToMathML.format(eqnEngine, root);
	}
    
    /**
     * The application starts here.
     * It runs single shape recognition on the sample circle stroke.
     * @param args Ignored
     */
	public static void main( final String[] args )
    {
        // Single shape recognition of the sample circle stroke
        handleSingleShapeRecognitionIO(CIRCLE);
    }
	
}
