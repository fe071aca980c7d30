/*
 * Converts handwritten ink, given as a list of point arrays with one array per stroke, into
 * recognized text using a handwriting recognition engine. convertPolylines first chooses alphabet
 * and linguistic resource files for the default locale, storing both paths and a recognizer-choice
 * flag in static fields. It then runs either an unstructured or a structured recognizer over the
 * strokes. Each recognizer pass creates its own engine, attaches both resources, feeds the
 * strokes, keeps the top candidate label, and disposes its engine objects before returning. When a
 * locale-specific resource file is absent, lookup falls back to en_US files, and that fallback
 * also forces the unstructured path.
 */
package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.localization.SupportedLocales;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.FloatStructuredInput;
import com.zensatro.myscript.engine.FloatUnstructuredInput;
import com.zensatro.myscript.engine.InputUnit;
import com.zensatro.myscript.hwr.CandidateIterator;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.hwr.Resource;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;
import com.zensatro.myscript.hwr.UnstructuredInputRecognizer;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class UnstructuredInputRecognition {

  private static final Logger logger = Logger
      .getLogger(UnstructuredInputRecognition.class);

  public static final void main(final String[] args) {}

  /**
   * Picks the recognizer in convertPolylines: true selects the unstructured pass and false the
   * structured one. getLanguageResources sets it for each locale, and any two- or three-argument
   * resource lookup that falls back to en_US forces it to true.
   */
  private static boolean isLingoLanguage = false;

  /**
   * Path of the alphabet resource file. It is null until getLanguageResources runs, and both
   * recognizer passes load it with EngineObject.load.
   */
  private static String akResource = null;

  /**
   * Path of the linguistic resource file. It is set alongside akResource and loaded the same way
   * by both recognizer passes.
   */
  private static String lkResource = null;

  /**
   * If the input list contains at least one line's point information then
   *  returns the recognized text after recognizing the associated ink.
   * If the input list does not contain any line's point information then
   *  returns an empty string.
   * @param inputList A <code>List</code> of <code>Point2D.Float</code> arrays,
   *  one per line.
   * @return String A <code>String</code> object of the recognized text.
   * @throws Exception
   */
  @SuppressWarnings("rawtypes")
  public static String convertPolylines(List inputList) throws Exception {
    String recognizedString = "";
    // This must run before the branch because it sets both the flag and the paths that the
    // recognizers load. It is redone on every call, so a default-locale change between calls takes
    // effect on the next call.
    getLanguageResources();
    if (isLingoLanguage) {
      recognizedString =
          convertPolylinesUsingUnstructuredInputRecognizer(inputList);
    } else {
      recognizedString =
          convertPolylinesUsingStructuredInputRecognizer(inputList);
    }
    logger.debug("convertPolylines(): returning string: " + recognizedString);
    return recognizedString;
  }

  /**
   * For German/Germany the locale code is de_DE, which gives
   * <install>/myscript/resources/de_DE/de_DE-ak-cur.res. If that file is missing, every occurrence
   * of de_DE is replaced, giving .../en_US/en_US-ak-cur.res. Unlike the two-argument overload, it
   * leaves isLingoLanguage untouched.
   */
  private static String getAlphabetResource() {
    String language = Locale.getDefault().getLanguage().toLowerCase();
    String country = Locale.getDefault().getCountry().toUpperCase();
    // A locale with no country yields a code ending in an underscore, such as "xx_".
    String languageCodes = language + "_" + country;
    String alphabetFile =
        Constants.interwrite.getInstallPath() + "/myscript/resources/"
            + languageCodes + "/" + languageCodes + "-ak-cur.res";
    // Converts the forward slashes to the platform separator before the existence check and before
    // the path is handed to the engine.
    alphabetFile = FilenameUtils.separatorsToSystem(alphabetFile);
    if (!new File(alphabetFile).exists()) {
      alphabetFile = alphabetFile.replace(languageCodes, "en_US");
    }
    return alphabetFile;
  }

  /**
   * Same scheme as the alphabet lookup, using the -lk-text.res suffix and the same en_US
   * substitution.
   */
  private static String getLinguisticResource() {
    String language = Locale.getDefault().getLanguage().toLowerCase();
    String country = Locale.getDefault().getCountry().toUpperCase();
    String languageCodes = language + "_" + country;
    String linguisticFile =
        Constants.interwrite.getInstallPath() + "/myscript/resources/"
            + languageCodes + "/" + languageCodes + "-lk-text.res";
    linguisticFile = FilenameUtils.separatorsToSystem(linguisticFile);
    if (!new File(linguisticFile).exists()) {
      linguisticFile = linguisticFile.replace(languageCodes, "en_US");
    }
    return linguisticFile;
  }

  @SuppressWarnings("rawtypes")
  private static String
      convertPolylinesUsingUnstructuredInputRecognizer(final List inCoords) {
    String str_ClipBoard = "";
    // A fresh engine is created for every call and disposed at the end, so no engine state is
    // shared across conversions.
    Engine engine = Engine.create(4, 6, MyCertificate.getBytes());
    logger
        .debug("convertPolylinesUsingUnstructuredInputRecognizer():"
            + " engine creation successful.");
    UnstructuredInputRecognizer recognizer =
        UnstructuredInputRecognizer.create(engine);
    logger
        .debug("convertPolylinesUsingUnstructuredInputRecognizer():"
            + " recognizer creation successful.");
    // The alphabet resource is released right after it is attached. From then on it is reached
    // only through the recognizer, and the linguistic resource is handled the same way.
    Resource ak = (Resource) EngineObject.load(engine, akResource);
    recognizer.attach(ak);
    ak.dispose();
    logger
        .debug("convertPolylinesUsingUnstructuredInputRecognizer():"
            + " ak creation and attachment to recognizer successful.");
    Resource lk = (Resource) EngineObject.load(engine, lkResource);
    recognizer.attach(lk);
    lk.dispose();
    logger
        .debug("convertPolylinesUsingUnstructuredInputRecognizer():"
            + " lk creation and attachment to recognizer successful.");
    FloatUnstructuredInput input = FloatUnstructuredInput.create(engine);
    logger
        .debug("convertPolylinesUsingUnstructuredInputRecognizer():"
            + " input creation successful.");

    // Each list element is one stroke's points, split into parallel x and y arrays. An element
    // that is not a Point2D.Float[] causes a ClassCastException, and an empty list produces an
    // input with no strokes.
    for (Iterator iter = inCoords.iterator(); iter.hasNext();) {
      Point2D.Float[] pArray = (Point2D.Float[]) iter.next();
      float[] x = new float[pArray.length];
      float[] y = new float[pArray.length];
      for (int i = 0; i < pArray.length; i++) {
        x[i] = pArray[i].x;
        y[i] = pArray[i].y;
      }
      input.addStroke(x, y);
    }

    // The source must be set before run, and the result is read only after run.
    recognizer.setSource(input);
    recognizer.run();

    RecognitionResult result = recognizer.getResult();
    CandidateIterator it = result.getCandidates();
    if (!it.isAtEnd()) {
      // Display the top candidate that was recognized.
      str_ClipBoard = it.getLabel();
      System.out.println("  . input recognized as: \""
          + it.getLabel() + "\"");
      logger.debug("convertPolylinesUsingUnstructuredInputRecognizer():"
          + "   . input recognized as: \"" + it.getLabel() + "\"");
    } else {
      System.out.println("  . sorry, unable to recognize the input");
      logger.debug("convertPolylinesUsingUnstructuredInputRecognizer():"
          + "   . sorry, unable to recognize the input");
    }
    // Objects are released in reverse order of creation, ending with the engine they were all
    // created from. The isDisposed guards skip any object already released.
    if (!it.isDisposed()) {
      it.dispose();
    }
    if (!result.isDisposed()) {
      result.dispose();
    }
    if (!input.isDisposed()) {
      input.dispose();
    }
    if (!recognizer.isDisposed()) {
      recognizer.dispose();
    }
    if (!engine.isDisposed()) {
      engine.dispose();
    }
    return str_ClipBoard;
  }

  /**
   * Identical to the unstructured pass except for the input type and the per-stroke input unit.
   */
  @SuppressWarnings("rawtypes")
  private static String
      convertPolylinesUsingStructuredInputRecognizer(final List inCoords) {
    String str_ClipBoard = "";
    Engine engine = Engine.create(4, 6, MyCertificate.getBytes());
    logger
        .debug("convertPolylinesUsingStructuredInputRecognizer():"
            + " engine creation successful.");
    StructuredInputRecognizer recognizer =
        StructuredInputRecognizer.create(engine);
    logger
        .debug("convertPolylinesUsingStructuredInputRecognizer():"
            + " recognizer creation successful.");
    Resource ak = (Resource) EngineObject.load(engine, akResource);
    recognizer.attach(ak);
    ak.dispose();
    logger
        .debug("convertPolylinesUsingStructuredInputRecognizer():"
            + " ak creation and attachment to recognizer successful.");
    Resource lk = (Resource) EngineObject.load(engine, lkResource);
    recognizer.attach(lk);
    lk.dispose();
    logger
        .debug("convertPolylinesUsingStructuredInputRecognizer():"
            + " lk creation and attachment to recognizer successful.");
    FloatStructuredInput input = FloatStructuredInput.create(engine);
    logger
        .debug("convertPolylinesUsingStructuredInputRecognizer():"
            + " input creation successful.");

    for (Iterator iter = inCoords.iterator(); iter.hasNext();) {
      Point2D.Float[] pArray = (Point2D.Float[]) iter.next();
      // Each list element opens its own CHAR unit, so three point arrays become three
      // single-stroke character units for the recognizer.
      input.startInputUnit(InputUnit.CHAR);
      float[] x = new float[pArray.length];
      float[] y = new float[pArray.length];
      for (int i = 0; i < pArray.length; i++) {
        x[i] = pArray[i].x;
        y[i] = pArray[i].y;
      }
      input.addStroke(x, y);
    }

    recognizer.setSource(input);
    recognizer.run();

    RecognitionResult result = recognizer.getResult();
    CandidateIterator it = result.getCandidates();
    if (!it.isAtEnd()) {
      // Display the top candidate that was recognized.
      str_ClipBoard = it.getLabel();
      System.out.println("  . input recognized as: \""
          + it.getLabel() + "\"");
      logger.debug("convertPolylinesUsingStructuredInputRecognizer():"
          + "   . input recognized as: \"" + it.getLabel() + "\"");
    } else {
      System.out.println("  . sorry, unable to recognize the input");
      logger.debug("convertPolylinesUsingStructuredInputRecognizer():"
          + "   . sorry, unable to recognize the input");
    }
    if (!it.isDisposed()) {
      it.dispose();
    }
    if (!result.isDisposed()) {
      result.dispose();
    }
    if (!input.isDisposed()) {
      input.dispose();
    }
    if (!recognizer.isDisposed()) {
      recognizer.dispose();
    }
    if (!engine.isDisposed()) {
      engine.dispose();
    }
    return str_ClipBoard;
  }

  /**
   * The folder name and the file prefix are both languageCodes, so ("hebrew", "iso") gives
   * <install>/myscript/resources/hebrew/hebrew-ak-iso.res. A missing file switches to the en_US
   * cursive alphabet.
   */
  private static String getAlphabetResource(final String languageCodes,
                                            final String akSuffix) {
    String alphabetFile =
        Constants.interwrite.getInstallPath() + "/myscript/resources/"
            + languageCodes + "/" + languageCodes + "-ak-" + akSuffix + ".res";
    alphabetFile = FilenameUtils.separatorsToSystem(alphabetFile);
    if (!new File(alphabetFile).exists()) {
      // This overrides whatever value the caller assigned before the lookup.
      isLingoLanguage = true;
      alphabetFile =
          Constants.interwrite.getInstallPath() + "/myscript/resources/"
              + "en_US" + "/" + "en_US" + "-ak-cur.res";
      alphabetFile = FilenameUtils.separatorsToSystem(alphabetFile);
    }
    return alphabetFile;
  }

  /**
   * For example, ("thai", "free") gives .../thai/thai-lk-free.res. When that file is absent, the
   * en_US text resource is used and the flag is forced to true.
   */
  private static String getLinguisticResource(final String languageCodes,
                                              final String lkSuffix) {
    String linguisticFile =
        Constants.interwrite.getInstallPath()
            + "/myscript/resources/" + languageCodes
            + "/" + languageCodes + "-lk-" + lkSuffix + ".res";
    linguisticFile = FilenameUtils.separatorsToSystem(linguisticFile);
    if (!new File(linguisticFile).exists()) {
      isLingoLanguage = true;
      linguisticFile =
          Constants.interwrite.getInstallPath()
              + "/myscript/resources/" + "en_US" + "/" + "en_US" + "-lk-"
              + "text" + ".res";
      linguisticFile = FilenameUtils.separatorsToSystem(linguisticFile);
    }
    return linguisticFile;
  }

  /**
   * The folder comes from languageCodes and the file prefix from languageName, so ("devanagari",
   * "hindi", "free") gives .../devanagari/hindi-lk-free.res. The fallback and its flag side effect
   * match the two-argument overload.
   */
  private static String getLinguisticResource(final String languageCodes,
                                              final String languageName,
                                              final String lkSuffix) {
    String linguisticFile =
        Constants.interwrite.getInstallPath()
            + "/myscript/resources/" + languageCodes + "/" + languageName
            + "-lk-" + lkSuffix + ".res";
    linguisticFile = FilenameUtils.separatorsToSystem(linguisticFile);
    if (!new File(linguisticFile).exists()) {
      isLingoLanguage = true;
      linguisticFile =
          Constants.interwrite.getInstallPath()
              + "/myscript/resources/" + "en_US" + "/" + "en_US" + "-lk-"
              + "text" + ".res";
      linguisticFile = FilenameUtils.separatorsToSystem(linguisticFile);
    }
    return linguisticFile;
  }

  /**
   * Maps the default locale to a LOCALE_ID and then sets isLingoLanguage, akResource and
   * lkResource for that locale.
   */
  private static void getLanguageResources() {
    String language = Locale.getDefault().getLanguage().toLowerCase();
    String country = Locale.getDefault().getCountry().toUpperCase();
    String languageCodes = language + "_" + country;
    SupportedLocales.LOCALE_ID id =
        SupportedLocales.LOCALE_ID.valueOfLocale(Locale.getDefault());
    switch (id) {
      // Arabic uses the plain folder "ar" rather than a language_country code.
      case LOCALE_ID_SYS_AR_SA:
        isLingoLanguage = true;
        akResource = getAlphabetResource("ar", "cur");
        lkResource = getLinguisticResource("ar", "text");
        break;

      // These locales use their own code with the hpr alphabet suffix, so ja_JP gives
      // .../ja_JP/ja_JP-ak-hpr.res.
      case LOCALE_ID_SYS_KO_KP:
      case LOCALE_ID_SYS_JA_JP:
      case LOCALE_ID_SYS_ZH_ZN:
      case LOCALE_ID_SYS_ZH_TW:
        isLingoLanguage = true;
        akResource = getAlphabetResource(languageCodes, "hpr");
        lkResource = getLinguisticResource(languageCodes, "text");
        break;

      // The flag is assigned before the lookups because either lookup resets it to true when its
      // file is missing. The structured pass therefore runs only if both script files exist, and
      // the same holds for the following three cases.
      case LOCALE_ID_SYS_IW_IA:
        isLingoLanguage = false;
        akResource = getAlphabetResource("hebrew", "iso");
        lkResource = getLinguisticResource("hebrew", "free");
        break;

      case LOCALE_ID_SYS_HI_IN:
        isLingoLanguage = false;
        akResource = getAlphabetResource("devanagari", "iso");
        lkResource = getLinguisticResource("devanagari", "hindi", "free");
        break;

      case LOCALE_ID_SYS_TA_IN:
        isLingoLanguage = false;
        akResource = getAlphabetResource("tamil", "iso");
        lkResource = getLinguisticResource("tamil", "free");
        break;

      case LOCALE_ID_SYS_TH_TH:
        isLingoLanguage = false;
        akResource = getAlphabetResource("thai", "iso");
        lkResource = getLinguisticResource("thai", "free");
        break;

      // Each of these locales uses its own code folder with the cur alphabet and text linguistic
      // files, and always takes the unstructured pass.
      case LOCALE_ID_SYS_CS_CZ:
      case LOCALE_ID_SYS_DE_DE:
      case LOCALE_ID_SYS_DA_DK:
      case LOCALE_ID_SYS_ES_ES:
      case LOCALE_ID_SYS_ES_MX:
      case LOCALE_ID_SYS_EL_GR:
      case LOCALE_ID_SYS_FR_FR:
      case LOCALE_ID_SYS_EN_CA:
      case LOCALE_ID_SYS_EN_US:
      case LOCALE_ID_SYS_EN_GB:
      case LOCALE_ID_SYS_HU_HU:
      case LOCALE_ID_SYS_IT_IT:
      case LOCALE_ID_SYS_KK_KZ:
      case LOCALE_ID_SYS_NL_NL:
      case LOCALE_ID_SYS_NO_NO:
      case LOCALE_ID_SYS_PL_PL:
      case LOCALE_ID_SYS_FI_FI:
      case LOCALE_ID_SYS_PT_BR:
      case LOCALE_ID_SYS_PT_PT:
      case LOCALE_ID_SYS_RU_RU:
      case LOCALE_ID_SYS_SV_SE:
      case LOCALE_ID_SYS_TR_TR:
        isLingoLanguage = true;
        akResource = getAlphabetResource(languageCodes, "cur");
        lkResource = getLinguisticResource(languageCodes, "text");
        break;

      // Unlisted locales go straight to the en_US files rather than trying their own code first.
      default:
        isLingoLanguage = true;
        akResource = getAlphabetResource("en_US", "cur");
        lkResource = getLinguisticResource("en_US", "text");
    }
  }
}
