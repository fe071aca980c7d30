// Stand-in for the native recognition engine (plain replacement, not the vendor engine): the shape recogniser: each segment's points give a line, a polyline, a polygon (triangle, rectangle ...) or an ellipse.
package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.IAttachTargetInvoker;
import com.zensatro.myscript.internal.engine.Library;

import java.util.ArrayList;
import java.util.List;

public final class ShapeRecognizer extends EngineObject {
	private static final IAttachTargetInvoker iAttachTargetInvoker = new IAttachTargetInvoker();

	/**
	 * Points a stroke is resampled to, evenly along its length.
	 */
	private static final int SAMPLES = 64;

	/**
	 * Samples before and after a point over which its turn is measured.
	 */
	private static final int REACH = 3;

	ShapeRecognizer(Engine engine, long nativeReference) {
		super(engine, nativeReference);
	}

	public static ShapeRecognizer create(Engine engine) {
		return new ShapeRecognizer(engine, Library.newHandle(engine.getNativeReference(), 0, "shape recognizer"));
	}

	public void attach(EngineObject object) {
		iAttachTargetInvoker.attach(this, object);
	}

	/**
	 * Recognises every segment of the document again.
	 */
	public void process(ShapeDocument document) {
		if (document == null) {
			throw new NullPointerException("invalid document: null is not allowed");
		}
		Library.checkEngine(this, document);
		if (iAttachTargetInvoker.getAttachedCount(this) == 0) {
			throw new IllegalStateException("no shape knowledge attached");
		}
		document.results.clear();
		for (List<float[][]> segment : document.segments) {
			int count = 0;
			for (float[][] stroke : segment) {
				count += stroke[0].length;
			}
			float[] x = new float[count];
			float[] y = new float[count];
			int at = 0;
			for (float[][] stroke : segment) {
				System.arraycopy(stroke[0], 0, x, at, stroke[0].length);
				System.arraycopy(stroke[1], 0, y, at, stroke[1].length);
				at += stroke[0].length;
			}
			document.results.add(recognize(x, y));
		}
	}

	static ShapeResult recognize(float[] x, float[] y) {
		int n = x.length;
		double length = 0;
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				length += Math.hypot(x[i] - x[i - 1], y[i] - y[i - 1]);
			}
			minX = Math.min(minX, x[i]);
			minY = Math.min(minY, y[i]);
			maxX = Math.max(maxX, x[i]);
			maxY = Math.max(maxY, y[i]);
		}
		double size = Math.hypot(maxX - minX, maxY - minY);
		if (n < 2 || size < 2) {
			return rejected();
		}
		double[][] p = resample(x, y, length);
		double gap = Math.hypot(x[n - 1] - x[0], y[n - 1] - y[0]);
		if (gap >= 0.2 * length) {
			return open(p, size);
		}
		List<double[]> corners = corners(p);
		if (corners.size() >= 3 && corners.size() <= 8 && meanDistance(p, corners, true) < 0.04 * size) {
			return polygon(corners, 1 - meanDistance(p, corners, true) / size);
		}
		return ellipse(p, size);
	}

	private static ShapeResult rejected() {
		return new ShapeResult(null, new ArrayList<Object>(), 0);
	}

	/**
	 * SAMPLES points spaced evenly along the stroke.
	 */
	private static double[][] resample(float[] x, float[] y, double length) {
		double[][] p = new double[SAMPLES][];
		double step = length / (SAMPLES - 1);
		int segment = 1;
		double done = 0;
		for (int k = 0; k < SAMPLES; k++) {
			double target = k * step;
			while (segment < x.length - 1 && done + Math.hypot(x[segment] - x[segment - 1], y[segment] - y[segment - 1]) < target) {
				done += Math.hypot(x[segment] - x[segment - 1], y[segment] - y[segment - 1]);
				segment++;
			}
			double d = Math.hypot(x[segment] - x[segment - 1], y[segment] - y[segment - 1]);
			double t = d == 0 ? 0 : Math.min(1, Math.max(0, (target - done) / d));
			p[k] = new double[] {x[segment - 1] + t * (x[segment] - x[segment - 1]), y[segment - 1] + t * (y[segment] - y[segment - 1])};
		}
		return p;
	}

	/**
	 * A stroke that does not come back to its start: a line when no point is further than a tenth of its
	 * length from the chord, else the polyline through its corners.
	 */
	private static ShapeResult open(double[][] p, double size) {
		double[] a = p[0];
		double[] b = p[SAMPLES - 1];
		double chord = Math.hypot(b[0] - a[0], b[1] - a[1]);
		double deviation = 0;
		for (double[] q : p) {
			deviation = Math.max(deviation, distanceToSegment(q, a, b));
		}
		List<Object> primitives = new ArrayList<Object>();
		if (deviation <= 0.1 * chord) {
			primitives.add(line(a, b));
			return new ShapeResult("line", primitives, (float) (1 - deviation / chord));
		}
		List<double[]> vertices = new ArrayList<double[]>();
		vertices.add(a);
		simplify(p, 0, SAMPLES - 1, 0.06 * size, vertices);
		vertices.add(b);
		if (vertices.size() > 7) {
			return rejected();
		}
		for (int i = 1; i < vertices.size(); i++) {
			primitives.add(line(vertices.get(i - 1), vertices.get(i)));
		}
		return new ShapeResult("polyline", primitives, (float) (1 - meanDistance(p, vertices, false) / size));
	}

	/**
	 * Douglas-Peucker: adds, in order, the points between first and last that lie further than tolerance
	 * from the line through the kept points.
	 */
	private static void simplify(double[][] p, int first, int last, double tolerance, List<double[]> kept) {
		int farthest = -1;
		double distance = tolerance;
		for (int i = first + 1; i < last; i++) {
			double d = distanceToSegment(p[i], p[first], p[last]);
			if (d > distance) {
				distance = d;
				farthest = i;
			}
		}
		if (farthest >= 0) {
			simplify(p, first, farthest, tolerance, kept);
			kept.add(p[farthest]);
			simplify(p, farthest, last, tolerance, kept);
		}
	}

	/**
	 * Corners of a closed stroke: points where the direction turns by more than 40 degrees between the
	 * samples before and after, keeping the sharpest point of each turn.
	 */
	static List<double[]> corners(double[][] p) {
		int n = SAMPLES - 1; // the last sample closes the loop onto the first
		double[] turn = new double[n];
		for (int i = 0; i < n; i++) {
			double[] before = p[(i - REACH + n) % n];
			double[] at = p[i];
			double[] after = p[(i + REACH) % n];
			double a1 = Math.atan2(at[1] - before[1], at[0] - before[0]);
			double a2 = Math.atan2(after[1] - at[1], after[0] - at[0]);
			double d = Math.abs(a2 - a1);
			turn[i] = Math.toDegrees(Math.min(d, 2 * Math.PI - d));
		}
		List<double[]> corners = new ArrayList<double[]>();
		for (int i = 0; i < n; i++) {
			boolean sharpest = turn[i] > 40;
			for (int k = 1; k <= REACH && sharpest; k++) {
				sharpest = turn[i] >= turn[(i + k) % n] && turn[i] > turn[(i - k + n) % n];
			}
			if (sharpest) {
				corners.add(p[i]);
			}
		}
		return corners;
	}

	/**
	 * Three corners make a triangle; four a rectangle when each angle is within 20 degrees of a right
	 * angle, else a quadrilateral; more a polygon.
	 */
	private static ShapeResult polygon(List<double[]> corners, double score) {
		int count = corners.size();
		String label = count == 3 ? "triangle" : count == 4 ? "quadrilateral" : "polygon";
		if (count == 4) {
			boolean right = true;
			for (int i = 0; i < 4; i++) {
				double[] a = corners.get((i + 3) % 4);
				double[] b = corners.get(i);
				double[] c = corners.get((i + 1) % 4);
				double angle = Math.toDegrees(Math.abs(Math.atan2(a[1] - b[1], a[0] - b[0]) - Math.atan2(c[1] - b[1], c[0] - b[0])));
				angle = angle > 180 ? 360 - angle : angle;
				right &= Math.abs(angle - 90) <= 20;
			}
			if (right) {
				label = "rectangle";
			}
		}
		List<Object> primitives = new ArrayList<Object>();
		for (int i = 0; i < count; i++) {
			primitives.add(line(corners.get(i), corners.get((i + 1) % count)));
		}
		return new ShapeResult(label, primitives, (float) Math.max(0, score));
	}

	/**
	 * The ellipse along the principal axes of the points, spanning their extent on each axis. Points
	 * further off it than a fifth of the size on average make the segment rejected.
	 */
	private static ShapeResult ellipse(double[][] p, double size) {
		int n = SAMPLES - 1;
		double cx = 0, cy = 0;
		for (int i = 0; i < n; i++) {
			cx += p[i][0] / n;
			cy += p[i][1] / n;
		}
		double sxx = 0, syy = 0, sxy = 0;
		for (int i = 0; i < n; i++) {
			sxx += (p[i][0] - cx) * (p[i][0] - cx);
			syy += (p[i][1] - cy) * (p[i][1] - cy);
			sxy += (p[i][0] - cx) * (p[i][1] - cy);
		}
		double orientation = 0.5 * Math.atan2(2 * sxy, sxx - syy);
		double cos = Math.cos(orientation);
		double sin = Math.sin(orientation);
		double minU = Double.MAX_VALUE, maxU = -Double.MAX_VALUE, minV = Double.MAX_VALUE, maxV = -Double.MAX_VALUE;
		for (int i = 0; i < n; i++) {
			double u = (p[i][0] - cx) * cos + (p[i][1] - cy) * sin;
			double v = -(p[i][0] - cx) * sin + (p[i][1] - cy) * cos;
			minU = Math.min(minU, u);
			maxU = Math.max(maxU, u);
			minV = Math.min(minV, v);
			maxV = Math.max(maxV, v);
		}
		double a = (maxU - minU) / 2;
		double b = (maxV - minV) / 2;
		double midU = (maxU + minU) / 2;
		double midV = (maxV + minV) / 2;
		double centerX = cx + midU * cos - midV * sin;
		double centerY = cy + midU * sin + midV * cos;
		if (a < 1 || b < 1) {
			return rejected();
		}
		double error = 0;
		for (int i = 0; i < n; i++) {
			double u = (p[i][0] - centerX) * cos + (p[i][1] - centerY) * sin;
			double v = -(p[i][0] - centerX) * sin + (p[i][1] - centerY) * cos;
			error += Math.abs(Math.hypot(u / a, v / b) - 1) * Math.min(a, b) / n;
		}
		if (error > 0.2 * size) {
			return rejected();
		}
		double max = Math.max(a, b);
		double min = Math.min(a, b);
		if (b > a) {
			orientation += Math.PI / 2;
		}
		List<Object> primitives = new ArrayList<Object>();
		primitives.add(new ShapeEllipticArcData(new ShapePointData((float) centerX, (float) centerY), (float) min, (float) max,
				(float) orientation, 0f, (float) (2 * Math.PI)));
		return new ShapeResult("ellipse", primitives, (float) Math.max(0, 1 - error / size));
	}

	private static ShapeLineData line(double[] a, double[] b) {
		return new ShapeLineData(new ShapePointData((float) a[0], (float) a[1]), new ShapePointData((float) b[0], (float) b[1]));
	}

	private static double distanceToSegment(double[] q, double[] a, double[] b) {
		double dx = b[0] - a[0];
		double dy = b[1] - a[1];
		double l2 = dx * dx + dy * dy;
		double t = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((q[0] - a[0]) * dx + (q[1] - a[1]) * dy) / l2));
		return Math.hypot(q[0] - a[0] - t * dx, q[1] - a[1] - t * dy);
	}

	/**
	 * Mean distance of the samples to the path through the vertices (closed back to the first if asked).
	 */
	private static double meanDistance(double[][] p, List<double[]> vertices, boolean closed) {
		double sum = 0;
		int edges = closed ? vertices.size() : vertices.size() - 1;
		for (double[] q : p) {
			double best = Double.MAX_VALUE;
			for (int i = 0; i < edges; i++) {
				best = Math.min(best, distanceToSegment(q, vertices.get(i), vertices.get((i + 1) % vertices.size())));
			}
			sum += best;
		}
		return sum / p.length;
	}
}
