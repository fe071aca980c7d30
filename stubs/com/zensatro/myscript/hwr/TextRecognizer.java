// Stand-in for the native recognition engine (plain replacement, not the vendor engine): common part of the text recognizers: reads each character as one of the few symbols the engine knows.
package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IInput;
import com.zensatro.myscript.engine.Input;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.equation.EquationNatives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class TextRecognizer extends EngineObject {
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();

	private Input source;

	private RecognitionResult result;

	TextRecognizer(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public final void attach(EngineObject object) {
		iAttachTargetInvoker.attach(this, object);
	}

	public final void setSource(IInput source) {
		getNativeReference();
		this.source = (Input) source;
	}

	/**
	 * The characters of the source, each a list of stroke indexes.
	 */
	abstract List<List<Integer>> characters(Input source);

	/**
	 * Gives one candidate when every character is a known symbol, none otherwise.
	 */
	public final void run() {
		if (source == null) {
			throw new IllegalStateException("no source set");
		}
		if (getAttachedCount() == 0) {
			throw new MissingAlphabetKnowledgeException("no alphabet knowledge attached");
		}
		StringBuilder text = new StringBuilder();
		List<float[][]> strokes = source.getStrokes();
		List<List<Integer>> characters = characters(source);
		for (List<Integer> character : characters) {
			float[][][] ink = new float[character.size()][][];
			for (int i = 0; i < ink.length; i++) {
				ink[i] = strokes.get(character.get(i).intValue());
			}
			String label = EquationNatives.classify(ink);
			if (label == null) {
				text = null;
				break;
			}
			text.append(label);
		}
		List<String> labels = text == null || characters.isEmpty() ? Collections.<String>emptyList()
				: Collections.singletonList(text.toString());
		result = new RecognitionResult(getEngine(), Library.newHandle(getEngine().getNativeReference(), 0, labels), labels);
	}

	final int getAttachedCount() {
		return iAttachTargetInvoker.getAttachedCount(this);
	}

	public final RecognitionResult getResult() {
		if (result == null) {
			throw new IllegalStateException("recognizer has not run");
		}
		return result;
	}

	static List<List<Integer>> units(Input source) {
		List<List<Integer>> characters = new ArrayList<List<Integer>>();
		List<Integer> starts = source.getUnitStarts();
		for (int u = 0; u < starts.size(); u++) {
			int end = u + 1 < starts.size() ? starts.get(u + 1).intValue() : source.getStrokes().size();
			List<Integer> character = new ArrayList<Integer>();
			for (int s = starts.get(u).intValue(); s < end; s++) {
				character.add(Integer.valueOf(s));
			}
			if (!character.isEmpty()) {
				characters.add(character);
			}
		}
		return characters;
	}
}
